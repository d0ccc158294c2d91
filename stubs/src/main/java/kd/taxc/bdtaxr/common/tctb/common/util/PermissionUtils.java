/*
 * Stand-in for the maker's library: the orgs the current user may use in the view's app and entity
 * (perm_userpermorg rows of any permission item; without a view, of any app). A row without an org
 * grants all orgs.
 */
package kd.taxc.bdtaxr.common.tctb.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static HasPermOrgResult getAllPermOrgs(IFormView view) {
        QFilter filter = new QFilter("userid", "=", RequestContext.get().getCurrUserId());
        if (view != null) {
            filter.and("appid", "=", view.getFormShowParameter().getAppId())
                    .and("entitynum", "=", view.getFormShowParameter().getFormId());
        }
        boolean all = false;
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("perm_userpermorg", "org", new QFilter[]{filter}, "org")) {
            if (row.get("org") == null) {
                all = true;
            } else if (!orgIds.contains(row.getLong("org"))) {
                orgIds.add(row.getLong("org"));
            }
        }
        return new HasPermOrgResult(all, orgIds);
    }
}
