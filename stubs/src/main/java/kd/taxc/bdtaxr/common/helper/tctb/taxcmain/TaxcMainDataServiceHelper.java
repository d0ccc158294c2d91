/* Stand-in for the maker's library: the tax main data of orgs; here the orgs marked as taxpayers. */
package kd.taxc.bdtaxr.common.helper.tctb.taxcmain;

import java.util.List;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;

public final class TaxcMainDataServiceHelper {

    private TaxcMainDataServiceHelper() {
    }

    public static TaxResult<List<Long>> queryTaxcMainOrgIdByIsTaxpayer() {
        return new TaxResult<>(TaxcCombineDataServiceHelper.ids(
                "SELECT DISTINCT forgid FROM t_bastax_taxorg WHERE fistaxpayer = TRUE ORDER BY forgid"));
    }
}
