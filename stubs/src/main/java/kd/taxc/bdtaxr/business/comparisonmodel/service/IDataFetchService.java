/* Stand-in for the maker's library: fetches the source and target data of one compare sub-task. */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public interface IDataFetchService {

    /** Prepares the task's state; runs before both getters. */
    void initData(DataCompareTaskParams taskParams);

    Object getSrcData(DataCompareTaskParams taskParams);

    Object getDestData(DataCompareTaskParams taskParams);
}
