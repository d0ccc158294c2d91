/*
 * Makes the stored comparison result follow the run. The result object carries the result and
 * scheme ids from the request; the result row is set to RUN before comparing, to FAIL with the
 * message on failure, and is finished through updateResultFinish on success. init must create the
 * FIDataCompareResult before beforeCompare runs, because beforeCompare casts the shared result
 * field.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.util.Map;

import kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.enums.ResultStateEnum;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareResult;
import kd.taxc.tdm.common.util.ObjectUtils;

/**
 * 财务数据比对服务，比对过程中同步更新结果表状态
 */
public class FIDataCompareService extends DataCompareService {

    protected void init(DataCompareParams dataCompareParams) {
        result = new FIDataCompareResult();
        FIDataCompareResult fiResult = (FIDataCompareResult) result;

        Map<String, Object> params = dataCompareParams.getParams();
        Long schemeid = ObjectUtils.toLong(params.get("schemeid"));
        Long resultid = ObjectUtils.toLong(params.get("resultid"));
        fiResult.setResultId(resultid);
        fiResult.setSchemeId(schemeid);

    }

    @Override
    public void beforeCompare(DataCompareParams dataCompareParams) {
        super.beforeCompare(dataCompareParams);
        //更新结果表状态
        FIDataCompareResult fiResult = (FIDataCompareResult) result;
        DataCompareBizBusiness.updateResultState(fiResult.getResultId(), ResultStateEnum.RUN, null);

    }

    @Override
    protected void doFailure(DataCompareParams dataCompareParams, DataCompareResult result, String msg) {
        super.doFailure(dataCompareParams, result, msg);

        //更新结果表状态
        Map<String, Object> params = dataCompareParams.getParams();
        // The result id is read again from the request parameters, not from the result object, so
        // the failure is recorded against the requested result.
        Long resultid = ObjectUtils.toLong(params.get("resultid"));
        DataCompareBizBusiness.updateResultState(resultid, ResultStateEnum.FAIL, msg);
    }

    @Override
    protected void doSuccess(DataCompareParams params, DataCompareResult result) {
        super.doSuccess(params, result);
        // 完成比对结果信息
        DataCompareBizBusiness.updateResultFinish((FIDataCompareResult) result);
    }
}
