/* Stand-in for the maker's library: saves the compared data of one sub-task. */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public interface IDataResultService {

    void saveResult(Object calResult, DataCompareTaskParams taskParams);

    /** Rows written per database batch. */
    default int getBatchSize() {
        return 500;
    }
}
