/*
 * Gets a dzka access token for one taxpayer. getToken builds a JWT that carries the sender id from
 * supplier settings and the taxpayer number and name, and signs it with RS512 using the key pair
 * from settings. It then wraps the JWT as {"token": ...} JSON and sends it through the ISC script
 * API under the token API code. DzkaHelper turns the reply text into a TaxResult. The keys are
 * read and decoded on every call, so a change to the settings takes effect on the next request
 * without a restart.
 */
package kd.taxc.tdm.business.integration.supplier.dzka.api;

import com.alibaba.fastjson.JSON;
import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.RSAUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.tdm.business.integration.helper.SupplierSettingHelper;
import kd.taxc.tdm.business.integration.supplier.dzka.bean.TokenInfo;
import kd.taxc.tdm.business.integration.supplier.dzka.helper.DzkaHelper;

public class DzkaApi {
    private static Log logger = LogFactory.getLog(DzkaApi.class);

    /**
     * 获取token
     */
    public static TaxResult<TokenInfo> getToken(String nsrsbh, String nsrmc) {
        // The business list always has one entry, and it is sent as the businessList array claim.
        String[] business = new String[1];
        business[0] = "BSC/BSCSJB/BSCSJB_9";
        String token = getRequestToken(nsrsbh, nsrmc, business);

        Map<String, Object> params = new HashMap<>(8);
        params.put("token", token);

        String repStr = iscRequest(JSON.toJSONString(params), DzkaConstant.ISC_API_CODE_GETTOKEN);

        return DzkaHelper.parseFromTokenRep(repStr);
    }

    /**
     * The taxpayer number fills both orgCode and userId, and the name fills both entName and
     * userName. For example, nsrsbh "X1" gives orgCode = userId = "X1".
     */
    private static String getRequestToken(String nsrsbh, String nsrmc, String[] business) {
        String senderId = SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_SENDERID);
        String userId = nsrsbh;
        String userName = nsrmc;
        JWTCreator.Builder jwt = JWT.create();
        jwt.withClaim("senderId", senderId);
        jwt.withClaim("orgCode", nsrsbh);
        jwt.withClaim("entName", nsrmc);
        jwt.withClaim("userId", userId);
        jwt.withClaim("userName", userName);
        jwt.withArrayClaim("businessList", business);

        // The expiry is three minutes after the issue time: issued at 10:00:00, it expires at
        // 10:03:00. getToken sends the JWT straight away, which keeps it inside that window.
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.MINUTE, 3);
        Date exp = c.getTime();
        jwt.withExpiresAt(exp);
        jwt.withIssuedAt(now);

        // Both settings hold Base64-encoded key bytes. A null or malformed value fails inside the
        // try below, so it ends up as the localized signing error.
        String publicKeyStr = SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_KD_PUBLICK_KEY, true);
        String privateKeyStr = SupplierSettingHelper.getSetting(DzkaConstant.SETTING_KEY_DZKA_KD_PRIVATE_KEY, true);
        try {
            RSAPublicKey publicKey = (RSAPublicKey)RSAUtils.getPublicKey(Base64.getDecoder().decode(publicKeyStr));
            RSAPrivateKey privateKey = (RSAPrivateKey)RSAUtils.getPrivateKey(Base64.getDecoder().decode(privateKeyStr));
            // RSA512 receives both keys, but only the private key is needed to produce the
            // signature. A key that is not RSA fails at the casts above and is caught in the same
            // way.
            return jwt.sign(Algorithm.RSA512(publicKey, privateKey));
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new KDBizException(ResManager.loadKDString("南方电子口岸秘钥加签错误，请检查相关秘钥是否设置正确。", "DzkaApi_0", "taxc-tdm-business", new Object[0]));
        }
    }

    /**
     * The JSON body is passed under the parameter name "jsonbody" with the API code and the app
     * tag "taxc-tsate". The reply is returned as the text of whatever object the service gives
     * back.
     */
    private static String iscRequest(String jsonBody, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("jsonbody", jsonBody);
        Object result = DispatchServiceHelper.invokeBizService("isc", "iscb", "IscApicService", "invokeScriptApi2", new Object[] {code, param, "taxc-tsate"});
        return result.toString();
    }

    
}
