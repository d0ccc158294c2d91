/*
 * Scheduled task that calculates tax depreciation for the asset tax cards whose ids arrive under
 * pkIds. Cards are loaded and then validated by AssetTaxCardService. Passing cards are saved with
 * status "3", sorted by accounting period and calculated one at a time, each saved as "1" on
 * success. Failures are collected, set to "0" and saved at the end. Progress is reported per card,
 * and the outcome is sent as a serialized OperationResult that AssetTaxCardTaskClick reads back.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.common.helper.OperationResultHelper;

public class AssetTaxCardCalcTask extends AbstractTask {
    /**
     * Map key for the id list; AssetTaxCardTaskUtils uses it when dispatching both the calc and
     * the confirm task.
     */
    public static final String TASK_PARAM_PKIDS = "pkIds";
    private AssetTaxCardService assetTaxCardService = new AssetTaxCardService();
    private static final Log log = LogFactory.getLog(AssetTaxCardCalcTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {

        feedbackProgress (0, ResManager.loadKDString("已经进入任务执行环节，开始执行任务","AssetTaxCardCalcTask_0","taxc-tdm-business", new Object[0]), null);
        @SuppressWarnings("unchecked")
        List<Object> pkIds = (List<Object>) map.get(TASK_PARAM_PKIDS);

        MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("tdm_asset_taxc_card");
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(pkIds.toArray(), mainEntityType);

        //校验
        Map<String, Object> validateMap = assetTaxCardService.calcValidate(dynamicObjects);
        // The validation result holds passing cards under successList and messages under
        // errorMsgList. Messages are appended to that list below, so it must be mutable.
        List<DynamicObject> successList = (List<DynamicObject>) validateMap.get("successList");
        List<String> errorMsgList = (List<String>) validateMap.get("errorMsgList");
        successList.forEach(d -> d.set("depreciationstatus", "3"));
        //校验中状态
        SaveServiceHelper.save(successList.toArray(new DynamicObject[0]));
        //按照会计期区分
        successList.sort(Comparator.comparing(d -> d.getDate("accountingperiod")));

        List<DynamicObject> errorList = new ArrayList<>();
        List<Object> successPkIds = new ArrayList<>();
        int total = successList.size();
        int progress = 0;

        for (DynamicObject dynamicObject : successList) {
            if (isStop()) {
                stop();
            }
            // Each card is saved on its own, so a failure leaves earlier cards saved and only adds
            // this card to errorList.
            try {
                assetTaxCardService.calcDepreciation(dynamicObject);
                dynamicObject.set("depreciationstatus", "1");
                SaveServiceHelper.save(new DynamicObject[]{dynamicObject});
                successPkIds.add(dynamicObject.getPkValue());
            } catch (Exception e) {
                errorList.add(dynamicObject);
                errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%1$s】：%2$s","AssetTaxCardCalcTask_3","taxc-tdm-business", new Object[0]), dynamicObject.getString("number"), e.getMessage()));
            }
            //计算进度
            progress++;
            // Progress is an integer percent: with 8 cards, after the 3rd it reports 300 / 8 = 37.
            // The loop body never runs when total is 0, so there is no division by zero.
            feedbackProgress(progress * 100 / total);
        }
        //有异常状态为校验不通过
        errorList.forEach(d -> d.set("depreciationstatus", "0"));
        SaveServiceHelper.save(errorList.toArray(new DynamicObject[0]));
        String successMsg = ResManager.loadKDString("计算折旧成功。","AssetTaxCardCalcTask_1","taxc-tdm-business", new Object[0]);
        String operateName = ResManager.loadKDString("计算折旧","AssetTaxCardCalcTask_2","taxc-tdm-business", new Object[0]);
        // The total counts every requested id, including cards that failed validation and never
        // entered the loop.
        OperationResult operateResult = OperationResultHelper.getFatalErrorOperateResult(operateName, errorMsgList, successMsg, pkIds.size(), successPkIds);
        feedbackCustomdata(SerializationUtils.toJsonString(operateResult));
    }

    private void feedbackCustomdata(String operateResult){
        Map<String,Object> result = new HashMap<>();
        result.put("operateResult",operateResult);
        super.feedbackCustomdata(result);
    }
}
