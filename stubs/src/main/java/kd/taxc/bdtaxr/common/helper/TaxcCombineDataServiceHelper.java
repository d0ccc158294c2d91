/* Stand-in for the maker's library: org look-ups that combine the tax org view with the user's permissions. */
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bos.perm.PermDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.taxcmain.TaxcMainDataServiceHelper;

public final class TaxcCombineDataServiceHelper {

    private TaxcCombineDataServiceHelper() {
    }

    /** The tax orgs on which the user holds the permission item (a new, mutable list). */
    public static TaxResult<List<Long>> queryOrgIdByViewWithPerm(Long userId, String appId, String entityNum,
                                                                 String permItemId) {
        List<Long> orgIds = new ArrayList<>(PermDataServiceHelper.getAllPermOrgs(userId, appId, entityNum, permItemId).getData());
        orgIds.retainAll(TaxcOrgDataServiceHelper.queryAllTaxcOrgId().getData());
        return new TaxResult<>(true, orgIds);
    }

    /** The taxpayer orgs on which the user holds the permission item (a new, mutable list). */
    public static TaxResult<List<Long>> queryTaxcMainOrgIdByIsTaxpayerWithPerm(long userId, String appid, String entityid,
                                                                              String permItemId) {
        List<Long> orgIds = new ArrayList<>(PermDataServiceHelper.getAllPermOrgs(userId, appid, entityid, permItemId).getData());
        orgIds.retainAll(TaxcMainDataServiceHelper.queryTaxcMainOrgIdByIsTaxpayer().getData());
        return new TaxResult<>(true, orgIds);
    }
}
