/* Stand-in for the maker's library: splits a compare run into sub-tasks and compares one task's data. */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import java.util.List;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public interface IDataCalculateService {

    List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams dataCompareParams, DataCompareResult result);

    /** The scheme's batch of sub-tasks (this stand-in runs the sub-tasks one after another). */
    int getBatchSize();

    Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams);
}
