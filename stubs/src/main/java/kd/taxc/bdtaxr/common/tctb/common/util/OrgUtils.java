/*
 * Stand-in for the maker's library: org groups of a tax type (t_tctb_orggroup, head org and member
 * entries, audited when status "C") and org declare plans (entity tctb_declare_plan, entry orgrow).
 */
package kd.taxc.bdtaxr.common.tctb.common.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public final class OrgUtils {

    private static final String GROUPS = "SELECT e.forgid FROM t_tctb_orggroup g JOIN t_tctb_orggroup_e e ON e.fid = g.fid"
            + " WHERE g.ftaxtype = ? AND g.fstatus = 'C' AND g.fstartdate <= ? AND (g.fenddate IS NULL OR g.fenddate >= ?)";

    private OrgUtils() {
    }

    /** The members of the audited group of that tax type headed by the org, valid in the range; empty when none. */
    public static List<Long> getAuditOrgGroupDetails(Long orgId, String taxType, Date start, Date end) {
        return ids(GROUPS + " AND g.forgid = ? ORDER BY e.fseq", taxType, end, start, orgId);
    }

    /** Those of the orgs that are members (not the head) of an audited group of that tax type valid in the range. */
    public static List<Long> filterOrgGroupSubOrg(List<Long> orgIds, String taxType, Date start, Date end) {
        List<Long> members = ids(GROUPS + " AND e.forgid <> g.forgid", taxType, end, start);
        List<Long> result = new ArrayList<>(orgIds);
        result.retainAll(members);
        return result;
    }

    /** The declare plan valid in the range that the org heads or has a row in, or null. */
    public static DynamicObject getOrgDeclarePlan(Long orgId, Date start, Date end) {
        QFilter org = new QFilter("org", "=", orgId).or(new QFilter("orgrow.orgid", "=", orgId));
        QFilter from = new QFilter("startdate", "<=", end);
        QFilter to = QFilter.isNull("enddate").or(new QFilter("enddate", ">=", start));
        DynamicObject[] plans = BusinessDataServiceHelper.load("tctb_declare_plan", "id,org,orgrow", new QFilter[]{org, from, to});
        return plans.length == 0 ? null : plans[0];
    }

    private static List<Long> ids(String sql, Object... params) {
        return DB.query(DBRoute.of("taxc"), sql, params, rs -> {
            List<Long> ids = new ArrayList<>();
            while (rs.next()) {
                ids.add(rs.getLong(1));
            }
            return ids;
        });
    }
}
