/* Stand-in for the host platform: the orgs of an org view (table t_bos_org_viewmember). */
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public final class OrgUnitServiceHelper {

    private OrgUnitServiceHelper() {
    }

    /** The ids of the orgs in the view with that number; with includeFreeze false, frozen members are left out. */
    public static List<Long> getAllOrgByViewNumber(String viewNumber, boolean includeFreeze) {
        return DB.query(DBRoute.of("sys"), "SELECT forgid FROM t_bos_org_viewmember WHERE fviewnumber = ?"
                + (includeFreeze ? "" : " AND (ffreeze IS NULL OR ffreeze = FALSE)") + " ORDER BY forgid",
                new Object[]{viewNumber}, rs -> {
                    List<Long> ids = new ArrayList<>();
                    while (rs.next()) {
                        ids.add(rs.getLong(1));
                    }
                    return ids;
                });
    }
}
