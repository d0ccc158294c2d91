/*
 * Synchronises export customs declaration records sent by an integration scheme. Stored records
 * are looked up by bill number, and only new bills or bills whose stored status is "A" are passed
 * to ExportDeclarationService for saving. The outcome is a list of result maps with billNo,
 * success and msg keys, one for each rejected item and one for each matched save result. The class
 * also renders Velocity templates and hands gather requests to ExportDeclarationGatherService.
 */
package kd.taxc.tdm.business.declaration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.taxc.tdm.common.util.ExceptionUtil;
import kd.taxc.tdm.common.util.velocity.VmTemplateUtils;

public class ExportDeclarationBusiness {
    public static final Log logger = LogFactory.getLog(ExportDeclarationBusiness.class);

    /**
     * 出口报关同步
     * @param list
     * @return
     */
    public static List<Map<String, Object>> saveByIsc(List<Map<String, Object>> list) {
        List<Map<String, Object>> saveResult = new ArrayList<>(10);
        List<String> tobeAddBillNo = new ArrayList<>(10);
        //查询
        List<String> billNos = list.stream().map(item -> (String)item.get("billno")).collect(Collectors.toList());
        DynamicObject[] dyns = ExportDeclarationService.queryByBillNo(billNos);
        // Collectors.toMap throws on a duplicate key, so two stored records with the same bill
        // number abort the whole call before anything is pushed.
        Map<String, DynamicObject> dynMap = Arrays.stream(dyns).collect(Collectors
            .toMap(item -> (String)item.get("billNo"), item -> item));
        List<Map<String, Object>> tobeAdd = new ArrayList<>(10);
        for (Map<String, Object> item : list) {
            String billNo = (String)item.get("billno");
            // An item without a bill number gets a failure result with an empty billNo and is
            // never sent.
            if (StringUtils.isEmpty(billNo)) {
                saveResult.add(newIscSaveResult("", false, ResManager
                        .loadKDString("出口报关单号为空", "ExportDeclarationBusiness_3", "taxc-tdm-business")));
                continue;
            }
            DynamicObject dyn = dynMap.get(billNo);
            if(dyn == null) {
                tobeAdd.add(item);
                tobeAddBillNo.add(billNo);
            } else {
                // An existing record may be overwritten only when its billstatus is exactly "A".
                // Any other status, including a null one, produces a failure result instead.
                if (filterByBillstatus(dyn, "A")) {
                    tobeAdd.add(item);
                    tobeAddBillNo.add(billNo);
                } else {
                    saveResult.add(newIscSaveResult(billNo, false,
                        ResManager.loadKDString("非暂存状态不允许覆盖", "ExportDeclarationBusiness_0", "taxc-tdm-business")));
                }
            }
        }
        try {
            List<Map<String, Object>> resultList = ExportDeclarationService.saveByIsc(tobeAdd);
            // Results are paired with bill numbers by position, so the push must answer in the
            // order of tobeAdd. For example, sending X then Y and getting [{type:SUCCESS},
            // {type:FAILED, errorMessage:m}] gives X success and Y a failure with m. Surplus
            // results are skipped by the bound check.
            for(int i = 0; i < resultList.size();i ++) {
                Map<String, Object> resultMap = resultList.get(i);
                if (i < tobeAddBillNo.size()) {
                    if ("FAILED".equals(resultMap.get("type"))) {
                        saveResult.add(newIscSaveResult(tobeAddBillNo.get(i), false, (String)resultMap.get("errorMessage")));
                    } else {
                        saveResult.add(newIscSaveResult(tobeAddBillNo.get(i), true, null));
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(ExceptionUtil.toString(e));
            // Every bill sent gets a result too. All results are marked failed with the generic
            // message.
            tobeAddBillNo.forEach(billNo -> saveResult.add(newIscSaveResult(billNo, false, null)));
            // The loop walks the whole result list, so the earlier reasons for rejected items
            // (empty number, non-draft status) are replaced by the same generic message.
            for(Map item : saveResult) {
                item.put ("success", false);
                item.put ("msg",
                    ResManager.loadKDString("集成方案保存失败", "ExportDeclarationBusiness_1", "taxc-tdm-business"));
            }
        }

        return saveResult;

    }

    /**
     * 根据模板返回string
     *
     * @param inputTemplate
     * @param templateName
     * @param contentMap
     * @return
     */
    public static String generateByVm(String inputTemplate, String templateName, Map<?, ?> contentMap) {
        // Renders the named template with the content map and returns the rendered output as a
        // string.
        return VmTemplateUtils.generateFromTemplate(inputTemplate, templateName, contentMap).toString();
    }

    /**
     * Returns true only when the record's billstatus equals the given value. A null status counts
     * as no match.
     */
    private static boolean filterByBillstatus(DynamicObject dyn, String billStatus) {
        String status = dyn.getString("billstatus");
        return status == null ? false : status.equals(billStatus);
    }

    /**
     * Builds one result entry. msg is null for a success and for the failures added in the catch
     * block before their message is filled in.
     */
    private static Map<String, Object> newIscSaveResult(String billNo, Boolean success, String msg) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("billNo", billNo);
        map.put("success", success);
        map.put("msg", msg);
        return map;
    }

    public static void exportDeclarationGather(Map<String, Object> params) {
        ExportDeclarationGatherService.exportDeclarationGather(params);
    }
}
