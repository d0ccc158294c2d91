/*
 * Stand-in for the maker's library: org look-ups combined with the user's permissions (table
 * t_perm_userorg: user, org or null for all orgs, and app, entity, permission item or null for any).
 */
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class TaxcCombineDataServiceHelper {

    static final String PERM_ORGS = "SELECT DISTINCT p.forgid FROM t_perm_userorg p WHERE p.fuserid = ?"
            + " AND (p.fappid IS NULL OR p.fappid = ?) AND (p.fentity IS NULL OR p.fentity = ?)"
            + " AND (p.fpermitem IS NULL OR p.fpermitem = ?)";

    private TaxcCombineDataServiceHelper() {
    }

    /** Taxpayer orgs in which the user holds the permission item; a mutable list. */
    public static TaxResult<List<Long>> queryTaxcMainOrgIdByIsTaxpayerWithPerm(long userId, String appid,
            String entityid, String permItemId) {
        return new TaxResult<>(true, ids("SELECT DISTINCT t.forgid FROM t_bastax_taxorg t WHERE t.fistaxpayer = TRUE"
                + " AND EXISTS (SELECT 1 FROM (" + PERM_ORGS + ") p WHERE p.forgid IS NULL OR p.forgid = t.forgid)"
                + " ORDER BY t.forgid", userId, appid, entityid, permItemId));
    }

    /** The ids of the first column of a query, as a mutable list. */
    public static List<Long> ids(String sql, Object... params) {
        return DB.query(DBRoute.of("taxc"), sql, params, rs -> {
            List<Long> ids = new ArrayList<>();
            while (rs.next()) {
                ids.add(rs.getLong(1));
            }
            return ids;
        });
    }
}
