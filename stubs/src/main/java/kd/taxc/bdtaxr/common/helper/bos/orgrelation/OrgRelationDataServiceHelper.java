/* Stand-in for the maker's library: the relations of an account organisation to tax organisations. */
package kd.taxc.bdtaxr.common.helper.bos.orgrelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public final class OrgRelationDataServiceHelper {

    private OrgRelationDataServiceHelper() {
    }

    /**
     * The tax organisations the account organisation hands its tax matters to: "data" is a list of maps
     * with "orgId" and "isDefault". The flag (true at every call here) is not read: the table holds the
     * relations as they stand.
     */
    public static Map<String, Object> getOrgRelationAccountToTax(long accountOrgId, boolean flag) {
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bastax_orgrelation", "taxorg,isdefault",
                new QFilter[]{new QFilter("accountorg", "=", accountOrgId)})) {
            HashMap<String, Object> relation = new HashMap<>();
            relation.put("orgId", row.getLong("taxorg"));
            relation.put("isDefault", row.getBoolean("isdefault"));
            data.add(relation);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        return result;
    }
}
