/* Stand-in for the maker's library: an application parameter of an org, read as SystemParamDataServiceHelper reads them. */
package kd.taxc.bdtaxr.common.util.param;

import java.util.Map;

import kd.taxc.bdtaxr.common.helper.bos.param.SystemParamDataServiceHelper;

public final class SystemParamUtil {

    private SystemParamUtil() {
    }

    /** The parameter's value (the text true/false as a Boolean), or null when the org has none. */
    public static Object getAppParameter(String appNumber, String key, Long orgId) {
        Map<String, Object> params = SystemParamDataServiceHelper.getAppParameter(appNumber, orgId).getData();
        return params == null ? null : params.get(key);
    }
}
