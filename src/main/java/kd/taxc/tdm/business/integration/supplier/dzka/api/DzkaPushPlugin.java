/*
 * Serves the POST endpoint /dzka/push, which receives customs declaration data as Base64-encoded,
 * RSA-encrypted text. pushData decrypts the payload with the private key from supplier settings,
 * which gives a JSON array of declarations. saveBgd renders that array through a Velocity template
 * taken from the message settings into XML and parses the XML back into a list of maps. It then
 * swaps each code field for a looked-up record and pushes the list through the ISC data-copy
 * service. saveLog then saves one completed task-monitor record per declaration. The steps share
 * only the decrypted string and the executionInfo buffer.
 */
package kd.taxc.tdm.business.integration.supplier.dzka.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.RSAUtils;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.tdm.business.integration.constant.SupplierEnum;
import kd.taxc.tdm.business.integration.function.bgd.BgdHelper;
import kd.taxc.tdm.business.integration.helper.BwSettingHelper;
import kd.taxc.tdm.business.integration.helper.SupplierSettingHelper;
import kd.taxc.tdm.common.util.DateUtils;
import kd.taxc.tdm.common.util.ExceptionUtil;
import kd.taxc.tdm.common.util.RsaUtil;
import kd.taxc.tdm.common.util.XmlUtil;
import kd.taxc.tdm.common.util.velocity.VmTemplateUtils;

/**
 * Registers the class as the dzka OpenAPI controller, and pushData is its only endpoint.
 */
@ApiController(value = "dzka", desc = "电子口岸")
public class DzkaPushPlugin {
    private static Log logger = LogFactory.getLog(DzkaPushPlugin.class);

    /**
     * Never throws to the caller. It answers 00 on success, 01 with the message for a
     * KDBizException or for declarations that could not be parsed, and 09 with a fixed message
     * for any other exception.
     */
    @ApiPostMapping("/dzka/push")
    public CustomApiResult<String> pushData(@ApiParam(value = "data") String data) {
        // The result starts as a success, and the catch block overwrites it only on failure.
        CustomApiResult result = new CustomApiResult();
        result.setData("ok");
        result.setStatus(true);
        result.setErrorCode("00");

        StringBuilder executionInfo = new StringBuilder();

        try {
            // Decrypt, then save declarations, then write monitor records. An exception in any
            // step, or declarations that could not be parsed, skips the steps after it.
            String decodeData = new String(getBw(data), "UTF-8");
            if (!saveBgd(decodeData, executionInfo)) {
                throw new KDBizException(executionInfo.toString());
            }
            // saveLog parses the decrypted JSON again on its own, so the monitor text comes from
            // the raw fields and not from the converted maps.
            saveLog(decodeData);
        } catch (Exception e) {
            logger.error(ExceptionUtil.toString(e));
            result.setData("fail");
            result.setStatus(false);
            // getBw wraps every decode or decrypt error in a KDBizException, so a bad payload
            // answers 01 with the localized decryption-failure message.
            if (e instanceof KDBizException) {
                result.setErrorCode("01");
                result.setMessage(e.getMessage());
            } else {
                result.setErrorCode("09");
                result.setMessage("system erro");
            }
        }

        return result;
    }

    /**
     * Each element of the array gets its own record, with a fixed task definition, executetype 1,
     * progress 100, status COMPLETED, operater 1 and its description from bgdDescr. An empty array
     * saves an empty batch.
     */
    private boolean saveLog(String bgdDatas) {
        List<String> descrList = bgdDescr(bgdDatas);
        List<DynamicObject> dyns = new ArrayList<>(descrList.size());
        for (String descr: descrList) {
            // 特殊任务标识
            DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject("tctb_task_monitor");
            // Every record uses this same fixed task definition id.
            dynamicObject.set("taskdefine", "3GLAW3/FQANH");
            // Each timestamp calls new Date() separately, so the values can differ by a few
            // milliseconds.
            dynamicObject.set("dispatchtime",new Date());
            dynamicObject.set("starttime",new Date());
            dynamicObject.set("endtime",new Date());
            dynamicObject.set("executetype", "1");
            dynamicObject.set("progress", "100");
            dynamicObject.set("status", "COMPLETED");
            dynamicObject.set("operater", 1L);
            dynamicObject.set("executedetail", descr);
            dynamicObject.set("createdate", new Date());
            dynamicObject.set("modifydate", new Date());
            dyns.add(dynamicObject);
        }
        SaveServiceHelper.save(dyns.toArray(new DynamicObject[]{}));
        return true;
    }

    /**
     * The private key read here comes from the same setting that DzkaApi uses for signing.
     * pushData reads the returned bytes as UTF-8 text.
     */
    private byte[] getBw(String dzkaEncodeData) {
        try {
            byte[] datas = Base64.getDecoder().decode(dzkaEncodeData);

            String keyStr= SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_KD_PRIVATE_KEY, true);
            byte[] keyBytes = Base64.getDecoder().decode(keyStr);

            //获取私钥
            PrivateKey key = RSAUtils.getPrivateKey(keyBytes);
            return RsaUtil.decrypt(datas,key);
        } catch (Exception e) {
            logger.error(ExceptionUtil.toString(e));
            throw new KDBizException( ResManager.loadKDString("电子报关单数据解密失败","DzkaPushPlugin_1","taxc-tdm-business",new Object[]{}));
        }
    }

    /**
     * Parse or template errors here are not thrown. They append a message to executionInfo and
     * return false, which pushData answers with that message.
     */
    private boolean saveBgd(String dzkaDecodeData, StringBuilder executionInfo) {
        List<Map<String, Object>> map;
        try {
            Map<String, Object> params = new HashMap<>();
            // The parsed array is handed to the template under the key bgds. A payload that is not
            // a JSON array fails here and takes the false branch.
            params.put("bgds", JSON.parseArray(dzkaDecodeData));
            map = transferData(params);
        } catch (Exception e) {
            logger.error(ExceptionUtil.toString(e));
            executionInfo.append(ResManager.loadKDString("报关单解析数据失败，请联系技术人员","DzkaPushPlugin_2","taxc-tdm-business",new Object[]{}));
            return false;
        }

        // This runs outside the try, so lookup errors such as a date that will not parse or a
        // field that is not a String go to pushData as exceptions. They are answered there as 01
        // or 09 by their type and are not added to executionInfo.
        extralDeal(map, executionInfo);


        // saveBgds returns true whenever the push returns, so pushData's false branch can only
        // come from the parse failure above.
        return saveBgds(map, executionInfo);

    }

    /**
     * Each description joins ownerName, ownerCode, the localized label and seqNo with nothing
     * between them. For example, "A", "123" and "9" give "A123" + label + "9". A missing field is
     * appended as the text "null".
     */
    private List<String> bgdDescr(String dzkaBgdsData) {
        List<String> list = new ArrayList<>(8);
        JSONArray jArray = JSON.parseArray(dzkaBgdsData);
        for (int i = 0; i < jArray.size(); i++) {
            StringBuilder sb = new StringBuilder();
            JSONObject bgd =jArray.getJSONObject(i);
            sb.append(bgd.get("ownerName")).append(bgd.get("ownerCode")).
                    append(ResManager.loadKDString("-报关单号","DzkaPushPlugin_3","taxc-tdm-business",new Object[]{})).
                    append(bgd.get("seqNo")) ;
            list.add(sb.toString());
        }
        return list;
    }

    /**
     * The template is rendered under the name "bgd", and the XML result is cast to a list of maps.
     * A result of any other type throws inside saveBgd's try.
     */
    private List<Map<String, Object>> transferData(Map<String, Object> map) {
        String templateContent = BwSettingHelper.getBw(BwSettingHelper.BWCODE_DZKA_BGD);
        String name = "bgd";
        StringBuilder data = VmTemplateUtils.generateFromTemplate(templateContent, name, map);
        return (List<Map<String, Object>>) XmlUtil.parseXmlString(data.toString());
    }

    /**
     * The maps are changed in place. Each header is converted before its goods because dealGoods
     * reads the header's declarationdate as a Date. A declaration with no entryentity keeps only
     * its header fields.
     */
    private boolean extralDeal(List<Map<String, Object>> list, StringBuilder executionInfo) {
        for (Map<String, Object> bgd : list) {
            dealBgds(bgd);
            List<Map<String, Object>> goodsList = (List<Map<String, Object>>) bgd.get("entryentity");
            if (goodsList != null) {
                for (Map<String, Object> goods: goodsList ) {
                    dealGoods(goods, bgd);
                }
            }
        }
        return true;
    }

    private void dealBgds(Map<String, Object> bgdMap) {
        // 日期
        dealFilds(bgdMap, "declarationdate", (Object bgdvalue) -> DateUtils.stringToDate((String)bgdvalue));
        // 组织
        dealFilds(bgdMap, "org", (Object bgdvalue) -> BgdHelper.getOrg((String)bgdvalue));
        // The consignor goes through the same organization lookup as org.
        dealFilds(bgdMap, "consignor", (Object bgdvalue) -> BgdHelper.getOrg((String)bgdvalue));

        // 客户
        dealFilds(bgdMap, "consignee", (Object bgdvalue) -> BgdHelper.getCustomer((String)bgdvalue));

        // 币别
        dealFilds(bgdMap, "premiumcurrency", (Object bgdvalue) -> BgdHelper.getCurrency((String)bgdvalue));
        dealFilds(bgdMap, "sundrycurrency", (Object bgdvalue) -> BgdHelper.getCurrency((String)bgdvalue));
        dealFilds(bgdMap, "freightcurrency", (Object bgdvalue) -> BgdHelper.getCurrency((String)bgdvalue));

        // 监管方式
        dealFilds(bgdMap, "supervision", (Object bgdvalue) -> BgdHelper.getSupervision((String)bgdvalue));

    }

    private void dealGoods(Map<String, Object> goodsMap, Map<String, Object> bgdMap) {
        // 单位
        dealFilds(goodsMap, "firstunit", (Object bgdvalue) -> BgdHelper.getUnit(SupplierEnum.DZKA, (String)bgdvalue));
        dealFilds(goodsMap, "secondunit", (Object bgdvalue) -> BgdHelper.getUnit(SupplierEnum.DZKA, (String)bgdvalue));
        dealFilds(goodsMap, "tradeunit", (Object bgdvalue) -> BgdHelper.getUnit(SupplierEnum.DZKA, (String)bgdvalue));

        // 币别
        dealFilds(goodsMap, "tradecurrency", (Object bgdvalue) -> BgdHelper.getCurrency((String)bgdvalue));

        // 商品
        Date sbrq = (Date) bgdMap.get("declarationdate");
        dealFilds(goodsMap, "hscode", (Object bgdvalue) -> BgdHelper.getGoods(sbrq, (String)bgdvalue));

    }

    /**
     * The function is applied even when the key is missing, to a null value, and the key is always
     * written back. For example, a map without "org" ends up with "org" set to getOrg(null).
     */
    private void dealFilds(Map<String, Object> map, String key, Function fun) {
        Object dzbgdValue = map.get(key);
        Object kdValue = fun.apply(dzbgdValue);
        map.put(key, kdValue);
    }

    private boolean saveBgds(List<Map<String, Object>> list, StringBuilder executionInfo) {
        // The whole converted list is pushed in one call, with this scheme code passed as the
        // first parameter.
        String code = "KD_ExportDeclarationUpdate(IERP-IERP)";
        Object[] params = new Object[]{code, list};
        Map<String, Object> result = (Map)DispatchServiceHelper.invokeBizService("isc", "iscb", "ISCDataCopyService", "push", params);
        return true;
    }
}
