/*
 * Scheduled task that confirms depreciation for the asset tax cards whose ids arrive under pkIds.
 * Cards are validated by confirmValidate, and all passing cards go to confirmDepreciation in a
 * single transaction together with the task itself. feedbackProgress and isStop are overridden as
 * public methods that just delegate to AbstractTask. The result is sent the same way as in
 * AssetTaxCardCalcTask, as a serialized OperationResult under operateResult.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.OperationResultHelper;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;

public class AssetTaxCardConfirmTask extends AbstractTask {
    public static final String TASK_PARAM_PKIDS = "pkIds";
    private AssetTaxCardService assetTaxCardService = new AssetTaxCardService();
    private static final Log log = LogFactory.getLog(AssetTaxCardConfirmTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {

        feedbackProgress (0, ResManager.loadKDString("已经进入任务执行环节，开始执行任务","AssetTaxCardConfirmTask_0","taxc-tdm-business", new Object[0]), null);
        @SuppressWarnings("unchecked")
        List<Object> pkIds = (List<Object>) map.get(TASK_PARAM_PKIDS);
        MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("tdm_asset_taxc_card");
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(pkIds.toArray(), mainEntityType);
        List<DynamicObject> successList;
        List<String> errorMsgList;
        //确认校验
        Map<String, Object> validateMap = assetTaxCardService.confirmValidate(dynamicObjects);
        successList = (List<DynamicObject>) validateMap.get("successList");
        errorMsgList = (List<String>) validateMap.get("errorMsgList");
        // With no passing cards, no transaction is opened and only the validation messages are
        // reported.
        if (EmptyCheckUtils.isNotEmpty(successList)) {
            // The handle is closed by try-with-resources only after the inner catch has had its
            // chance to mark a rollback.
            try (TXHandle h = TX.required()) {
                try {
                    assetTaxCardService.confirmDepreciation(this, successList);
                } catch (Throwable t) {
                    // Any failure rolls back every card in the batch together. The error is
                    // logged, not rethrown, and every card of the batch is reported failed.
                    h.markRollback();
                    log.error("任务失败", t);
                    for (DynamicObject card : successList) {
                        errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%1$s】：%2$s","AssetTaxCardConfirmTask_3","taxc-tdm-business", new Object[0]), card.getString("number"), t.getMessage()));
                    }
                    successList.clear();
                }
            }
        }
        // After a rollback, successList has been cleared, so no id is reported as successful.
        List<Object> successPkIds = successList.stream().map(DataEntityBase::getPkValue).collect(Collectors.toList());
        String successMsg = ResManager.loadKDString("确认折旧成功。","AssetTaxCardConfirmTask_1","taxc-tdm-business", new Object[0]);
        String operateName = ResManager.loadKDString("确认折旧","AssetTaxCardConfirmTask_2","taxc-tdm-business", new Object[0]);
        // The total passed is the requested id count, not the number of cards that reached
        // confirmation.
        OperationResult operateResult = OperationResultHelper.getFatalErrorOperateResult(operateName, errorMsgList, successMsg, pkIds.size(), successPkIds);
        feedbackCustomdata(SerializationUtils.toJsonString(operateResult));
    }

    private void feedbackCustomdata(String operateResult){
        Map<String,Object> result = new HashMap<>();
        result.put("operateResult",operateResult);
        super.feedbackCustomdata(result);
    }

    /**
     * Delegates to AbstractTask unchanged and is declared public here, as isStop is below.
     */
    @Override
    public void feedbackProgress(int i) {
        super.feedbackProgress(i);
    }

    @Override
    public boolean isStop() {
        return super.isStop();
    }
}
