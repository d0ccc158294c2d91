/* Stand-in for the maker's library: an application parameter of an org, read from the host's parameter table. */
package kd.taxc.bdtaxr.common.util.param;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public final class SystemParamUtil {

    private SystemParamUtil() {
    }

    /** The parameter's value (the text true/false as a Boolean), or null when the org has none. */
    public static Object getAppParameter(String appNumber, String key, Long orgId) {
        DynamicObject row = QueryServiceHelper.queryOne("bos_appparam", "value", new QFilter[]{
                new QFilter("appnumber", "=", appNumber), new QFilter("key", "=", key), new QFilter("orgid", "=", orgId)});
        if (row == null) {
            return null;
        }
        String value = row.getString("value");
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? Boolean.valueOf(value) : value;
    }
}
