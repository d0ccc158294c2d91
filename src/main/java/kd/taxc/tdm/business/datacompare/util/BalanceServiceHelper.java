/*
 * Fetches account balances from the general-ledger balance service through a remote dispatch call.
 * The query parameter's string form is passed as the call's only argument. The JSON reply is
 * turned into a list of maps.
 */
package kd.taxc.tdm.business.datacompare.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.ExceptionUtils;
import kd.bos.util.JSONUtils;
import kd.taxc.tdm.business.datacompare.model.BalanceQueryParam;

/**
 * @Description 集成云总账
 */
public class BalanceServiceHelper {

    private static final Log logger = LogFactory.getLog(BalanceServiceHelper.class);

    public static List<Map<String,Object>> getBalance(BalanceQueryParam param) {

        String paramJson = param.toString();
        String resultJson;
        List<Map<String,Object>> balances;

        logger.info("---gl.getBalance.param---" + paramJson);
        try {
            // The reply is cast to String, so a non-string reply fails here and is handled by the
            // catch below.
            resultJson = (String)DispatchServiceHelper.invokeBizService("fi", "gl",
                    "BalanceService", "getBalance", new Object[]{paramJson});
            // A null or empty reply leaves this empty list in place, so callers get an empty list
            // rather than null. A non-empty reply replaces it with the parsed JSON array.
            balances = new ArrayList<>(8);
            if (StringUtils.isNotEmpty(resultJson)) {
                balances = JSONUtils.cast(resultJson, List.class);
            }
            logger.info("---gl.getBalance.size---" + balances.size());
        } catch (Exception e) {
            // Any exception from the call, the cast or the parse is logged with its stack trace.
            // It is then rethrown as a system-error exception that wraps the cause.
            logger.info("---gl.getBalance.exception:" + ExceptionUtils.getExceptionStackTraceMessage(e));
            throw new KDException(BosErrorCode.systemError, e);
        }

        return balances;
    }



}
