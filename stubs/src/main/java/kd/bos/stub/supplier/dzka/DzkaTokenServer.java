/*
 * Stand-in for the supplier's token service (a remote server): checks the RS512 JWT of the request
 * ({"token": jwt}) with the sender's public key stored in the supplier settings (DZKA_KD_PUBLICK_KEY)
 * and answers {"success": true, "data": {"token": new token}}, or success false with the reason.
 */
package kd.bos.stub.supplier.dzka;

import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.login.utils.RSAUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public final class DzkaTokenServer {

    private DzkaTokenServer() {
    }

    public static String token(String jsonBody) {
        Map<String, Object> answer = new HashMap<>();
        try {
            DynamicObject key = QueryServiceHelper.queryOne("tdm_setting_supplier", "value_tag",
                    new QFilter[]{new QFilter("key", "=", "DZKA_KD_PUBLICK_KEY")});
            RSAPublicKey publicKey = (RSAPublicKey) RSAUtils.getPublicKey(
                    Base64.getDecoder().decode(key.getString("value_tag")));
            JWT.require(Algorithm.RSA512(publicKey, null)).build()
                    .verify(JSON.parseObject(jsonBody).getString("token"));
            Map<String, Object> data = new HashMap<>();
            data.put("token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("success", true);
            answer.put("data", data);
        } catch (Exception e) {
            answer.put("success", false);
            answer.put("message", "token refused: " + e.getMessage());
        }
        return JSON.toJSONString(answer);
    }
}
