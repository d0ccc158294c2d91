/* Stand-in for the maker's library: the tax organisations (orgs with a row in t_bastax_taxorg). */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.List;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;

public final class TaxcOrgDataServiceHelper {

    private TaxcOrgDataServiceHelper() {
    }

    public static TaxResult<List<Long>> queryAllTaxcOrgId() {
        return new TaxResult<>(true, TaxcCombineDataServiceHelper.ids(
                "SELECT DISTINCT forgid FROM t_bastax_taxorg ORDER BY forgid"));
    }
}
