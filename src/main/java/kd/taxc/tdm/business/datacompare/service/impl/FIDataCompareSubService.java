/*
 * Mirrors each comparison subtask's lifecycle onto its result log row: RUN before processing, then
 * SUCCESS or FAIL afterwards, each written after the base class has handled the event. Every task
 * passed in must be an FIDataCompareTaskParams, or the casts fail.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareSubService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.enums.ResultLogStateEnum;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareTaskParams;

/**
 * 财务数据比对子任务服务，处理过程中同步更新明细表日志状态
 */
public class FIDataCompareSubService extends DataCompareSubService {


    @Override
    protected void beforeProcess(DataCompareTaskParams taskParams) {
        super.beforeProcess(taskParams);
        //更新 明细表日志状态
        DataCompareBizBusiness.updateResultLogState((FIDataCompareTaskParams) taskParams, ResultLogStateEnum.RUN);
    }

    @Override
    protected void doSuccess(DataCompareTaskParams taskParams) {
        super.doSuccess(taskParams);
        //更新 明细表日志状态
        DataCompareBizBusiness.updateResultLogState((FIDataCompareTaskParams) taskParams, ResultLogStateEnum.SUCCESS);
    }

    @Override
    protected void doFailure(DataCompareTaskParams taskParams, String msg) {
        super.doFailure(taskParams, msg);
        //更新 明细表日志状态
        DataCompareBizBusiness.updateResultLogState((FIDataCompareTaskParams) taskParams, ResultLogStateEnum.FAIL);
    }
}
