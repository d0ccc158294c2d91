/*
 * Stand-in for the maker's library: runs a compare of one scheme. init creates the result, beforeCompare
 * prepares, the calculate service builds the sub-tasks, each runs through the sub-task service (a failed one
 * records its message and the others go on), then doSuccess; an error of the run itself ends in doFailure.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service.impl;

import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public class DataCompareService {

    private static final Log LOG = LogFactory.getLog(DataCompareService.class);

    protected DataCompareResult result;

    /** The whole run, on the current thread. */
    public void compare(DataCompareParams params, DataCompareConfig config) {
        init(params);
        try {
            beforeCompare(params);
            IDataCalculateService calculate = config.newInstance(config.getCalculateService());
            IDataFetchService fetch = config.newInstance(config.getFetchService());
            IDataResultService resultService = config.newInstance(config.getResultService());
            List<DataCompareTaskParams> tasks = calculate.buildTaskParamsList(params, result);
            if (tasks != null) {
                for (DataCompareTaskParams task : tasks) {
                    DataCompareSubService sub = config.newInstance(config.getSubService());
                    String msg = sub.process(task, fetch, calculate, resultService);
                    if (msg != null) {
                        result.getExceptionList().add(msg);
                    }
                }
            }
            doSuccess(params, result);
        } catch (RuntimeException e) {
            String msg = message(e);
            LOG.error("compare of scheme {} failed: {}", params.getSchemeId(), msg);
            doFailure(params, result, msg);
        }
    }

    protected void init(DataCompareParams params) {
        result = new DataCompareResult();
    }

    public void beforeCompare(DataCompareParams params) {
        LOG.info("compare of scheme {} starts", params.getSchemeId());
    }

    protected void doSuccess(DataCompareParams params, DataCompareResult result) {
        LOG.info("compare of scheme {} done, {} failed sub-tasks", params.getSchemeId(),
                result.getExceptionList().size());
    }

    protected void doFailure(DataCompareParams params, DataCompareResult result, String msg) {
        LOG.info("compare of scheme {} failed: {}", params.getSchemeId(), msg);
    }

    static String message(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
