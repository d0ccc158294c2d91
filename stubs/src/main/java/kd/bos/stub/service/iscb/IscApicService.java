/*
 * Stand-in for the other application's service (the integration service): runs a script API by its
 * code with the request body under "jsonbody" and answers what the script's server answered. Known
 * scripts: kd_taxc_dzka_token (the DZKA supplier's token service).
 */
package kd.bos.stub.service.iscb;

import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.stub.supplier.dzka.DzkaTokenServer;

public class IscApicService {

    public Object invokeScriptApi2(String apiCode, Map<String, Object> params, String appTag) {
        if ("kd_taxc_dzka_token".equals(apiCode)) {
            return DzkaTokenServer.token((String) params.get("jsonbody"));
        }
        throw new KDBizException("no script API " + apiCode + " for " + appTag);
    }
}
