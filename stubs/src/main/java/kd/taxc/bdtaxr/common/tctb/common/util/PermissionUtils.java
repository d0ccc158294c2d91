/*
 * Stand-in for the maker's library: the orgs the current user may use (table t_perm_userorg; a row
 * without an org grants all orgs). The view stand-in carries no app, so rows of any app count.
 */
package kd.taxc.bdtaxr.common.tctb.common.util;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.permission.api.HasPermOrgResult;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static HasPermOrgResult getAllPermOrgs(IFormView view) {
        long userId = RequestContext.get().getCurrUserId();
        boolean all = !TaxcCombineDataServiceHelper.ids(
                "SELECT 1 FROM t_perm_userorg WHERE fuserid = ? AND forgid IS NULL", userId).isEmpty();
        List<Long> orgs = TaxcCombineDataServiceHelper.ids(
                "SELECT DISTINCT forgid FROM t_perm_userorg WHERE fuserid = ? AND forgid IS NOT NULL ORDER BY forgid", userId);
        return new HasPermOrgResult(all, orgs);
    }
}
