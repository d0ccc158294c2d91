/* Stand-in for the maker's library: an org's change record (declare deadline type) valid in a range. */
package kd.taxc.bdtaxr.common.taxdeclare.draft.org;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public final class OrgChangeRecordUtil {

    private OrgChangeRecordUtil() {
    }

    /** The latest record of the org (entity tctb_orgchange) that overlaps the range, with deadLine; or null. */
    public static DynamicObject loadChangeRecord(String orgId, Date start, Date end) {
        QFilter org = new QFilter("org", "=", Long.valueOf(orgId));
        QFilter from = new QFilter("startdate", "<=", end);
        QFilter to = QFilter.isNull("enddate").or(new QFilter("enddate", ">=", start));
        DynamicObject[] rows = QueryServiceHelper.query("tctb_orgchange", "id,deadline as deadLine",
                new QFilter[]{org, from, to}, "startdate desc").toArray(new DynamicObject[0]);
        return rows.length == 0 ? null : rows[0];
    }
}
