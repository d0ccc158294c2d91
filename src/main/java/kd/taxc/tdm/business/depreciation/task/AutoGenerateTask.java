/*
 * Runs as a scheduled task that picks one of three asset-card service flows from the "method"
 * entry of its parameter map, then sends the resulting OperationResult back as JSON. For "auto" it
 * generates data from an org map and an accounting period. For "general" and "acceleration" it
 * runs policy identification on the passed ids, merges the errors collected earlier into the
 * service's error list, and builds the result from the total record count. Any other method value
 * does nothing and sends no feedback.
 */
package kd.taxc.tdm.business.depreciation.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.depreciation.AutoGenerateAssetCardService;

public class AutoGenerateTask extends AbstractTask {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        // The literal goes first in each equals check, so a missing "method" entry falls through
        // every branch instead of throwing a NullPointerException.
        String method = (String) map.get("method");
        if ("auto".equals(method)){
            Map<String, String> orgmap = (Map) map.get("orgmap");
            String accountingperiod = (String)map.get("accountingperiod");
            //生成数据
            Map<String, Object> validateMap = AutoGenerateAssetCardService.generateData(orgmap,accountingperiod);
            //构建反馈返回页面的结果
            OperationResult operateResult = AutoGenerateAssetCardService.getOperationResult(validateMap);
            feedbackCustomdata(SerializationUtils.toJsonString(operateResult));
        }
        if ("general".equals(method)){
            // Both lists must be present in the map. Their sizes add up to the total record count
            // given to the result builder, so 3 ids and 2 errors report 5 records.
            List<Object> successPkIds = (List) map.get("successPkIds");
            List<String> errorList = (List) map.get("errorList");
            //识别通用加速折旧生成折旧卡片
            Map<String, Object> validateMap = AutoGenerateAssetCardService.identifyGeneralPolicy(successPkIds);
            // The service's error list is changed in place, so validateMap carries the merged
            // messages into the result builder. The list must be non-null and modifiable.
            List<String> errorMsgList = (List<String>)validateMap.get("errorMsgList");
            //汇总校验失败的信息
            errorMsgList.addAll(errorList);
            //构建反馈返回页面的结果
            OperationResult operateResult = AutoGenerateAssetCardService.getGeneralOperationResult(successPkIds.size()+errorList.size(),validateMap);
            feedbackCustomdata(SerializationUtils.toJsonString(operateResult));
        }
        if ("acceleration".equals(method)){
            List<Object> successPkIds = (List) map.get("successPkIds");
            List<String> errorList = (List) map.get("errorList");
            //识别通用加速折旧生成折旧卡片
            Map<String, Object> validateMap = AutoGenerateAssetCardService.identifyAccelerationPolicy(successPkIds);
            // Same merge as the general branch: errors found before the task ran are appended to
            // the list this policy returned.
            List<String> errorMsgList = (List<String>)validateMap.get("errorMsgList");
            //汇总校验失败的信息
            errorMsgList.addAll(errorList);
            //构建反馈返回页面的结果
            OperationResult operateResult = AutoGenerateAssetCardService.getAccelerationOperationResult(successPkIds.size()+errorList.size(),validateMap);
            feedbackCustomdata(SerializationUtils.toJsonString(operateResult));
        }

    }
    // 回传页面消息
    private void feedbackCustomdata(String operateResult) {
        // Wraps the JSON string in a map for the inherited map-based feedbackCustomdata, and the
        // page reads it back under "operateResult".
        Map<String, Object> result = new HashMap<>(8);
        result.put("operateResult", operateResult);
        feedbackCustomdata(result);
    }
}
