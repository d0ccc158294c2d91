/*
 * Turns the token endpoint's JSON reply into a TaxResult that carries a TokenInfo, and reports
 * whether the integration is set up by checking that its sender-id setting is non-empty.
 */
package kd.taxc.tdm.business.integration.supplier.dzka.helper;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.tdm.business.integration.helper.SupplierSettingHelper;
import kd.taxc.tdm.business.integration.supplier.dzka.api.DzkaConstant;
import kd.taxc.tdm.business.integration.supplier.dzka.bean.TokenInfo;

public class DzkaHelper {

    /**
     * Null or empty input fails with code "000001" and a localized message before any parsing is
     * done.
     */
    public static TaxResult<TokenInfo> parseFromTokenRep(String rep) {
        if (StringUtil.isEmpty(rep)) {
            return new TaxResult<>(false,"000001", ResManager.loadKDString("接口未返回数据","DzkaHelper_0","taxc-tdm-business",new Object[]{}),null);
        }
        TokenInfo info = new TokenInfo();
        JSONObject json = JSONObject.parseObject(rep);
        Boolean success = json.getBoolean("success");
        // Only an explicit true counts as success, so a missing or false flag falls to the failure
        // branch, which passes on the reply's own message.
        if(Boolean.TRUE.equals(success)){
            JSONObject data = json.getJSONObject("data");
            String token = data.getString("token");
            String redirectUrl = data.getString("redirectUrl");
            info.setToken(token);
            info.setUrl(redirectUrl);
            return new TaxResult<>(info);
        }
        else{
            return new TaxResult<>(false,"000001", json.getString("message"),null);
        }

    }

    /**
     * Returns false when the setting is absent or empty.
     */
    public static boolean supportDzka() {
        String setting = SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_SENDERID);
        return StringUtil.isNotEmpty(setting);
    }
}
