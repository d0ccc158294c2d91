/*
 * Fetches the organizations a user may act on for one page through TaxcCombineDataServiceHelper,
 * keyed by user, app, entity and permission item. getPermOrgFilter calls getPermOrgOnThisPage and
 * wraps the ids in a one-element list holding an id-in filter.
 */
package kd.taxc.tdm.business.specialgroup;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;

public class SpecialBusiness {

    public static List<QFilter> getPermOrgFilter(Long userId, String appId, String entityNum, String permItemId){
        List<QFilter> filters = new ArrayList<>();
        List<Long> permOrgs = getPermOrgOnThisPage(userId, appId, entityNum, permItemId);
        filters.add(new QFilter("id","in",permOrgs));
        return filters;
    }
    /**
     * 根据当前页面权限获取可以操作的机构
     *
     * @return List
     */
    public static List<Long> getPermOrgOnThisPage(Long userId, String appId, String entityNum, String permItemId) {
        return TaxcCombineDataServiceHelper.queryOrgIdByViewWithPerm(userId, appId, entityNum, permItemId).getData();
    }
}
