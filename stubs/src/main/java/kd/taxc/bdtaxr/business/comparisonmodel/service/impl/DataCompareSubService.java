/*
 * Stand-in for the maker's library: runs one sub-task of a compare (fetch, calculate, save) between the
 * hooks beforeProcess and doSuccess / doFailure, which schemes override.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service.impl;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public class DataCompareSubService {

    private static final Log LOG = LogFactory.getLog(DataCompareSubService.class);

    /** Runs the task; returns null when it succeeded, else the failure message (after doFailure). */
    public String process(DataCompareTaskParams taskParams, IDataFetchService fetch, IDataCalculateService calculate,
                          IDataResultService resultService) {
        try {
            beforeProcess(taskParams);
            fetch.initData(taskParams);
            Object src = fetch.getSrcData(taskParams);
            Object dest = fetch.getDestData(taskParams);
            Object calculated = calculate.calculate(src, dest, taskParams);
            resultService.saveResult(calculated, taskParams);
            doSuccess(taskParams);
            return null;
        } catch (RuntimeException e) {
            String msg = DataCompareService.message(e);
            LOG.error("compare sub-task failed: {}", msg);
            doFailure(taskParams, msg);
            return msg;
        }
    }

    protected void beforeProcess(DataCompareTaskParams taskParams) {
        LOG.info("compare sub-task starts");
    }

    protected void doSuccess(DataCompareTaskParams taskParams) {
        LOG.info("compare sub-task done");
    }

    protected void doFailure(DataCompareTaskParams taskParams, String msg) {
        LOG.info("compare sub-task failed: {}", msg);
    }
}
