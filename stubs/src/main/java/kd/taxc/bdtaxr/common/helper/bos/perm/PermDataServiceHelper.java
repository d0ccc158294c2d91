/* Stand-in for the maker's library: the orgs where a user holds a permission item of an app's entity (perm_userpermorg). */
package kd.taxc.bdtaxr.common.helper.bos.perm;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class PermDataServiceHelper {

    private PermDataServiceHelper() {
    }

    public static TaxResult<List<Long>> getAllPermOrgs(Long userId, String appId, String entityNum, String permItemId) {
        QFilter filter = new QFilter("userid", "=", userId).and("appid", "=", appId)
                .and("entitynum", "=", entityNum).and("permitemid", "=", permItemId);
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("perm_userpermorg", "org", new QFilter[]{filter}, "org")) {
            if (!orgIds.contains(row.getLong("org"))) {
                orgIds.add(row.getLong("org"));
            }
        }
        return new TaxResult<>(true, orgIds);
    }
}
