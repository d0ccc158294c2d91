/* Stand-in for the maker's library: tax organisations, i.e. the orgs that have a tax org record (bastax_taxorg). */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class TaxcOrgDataServiceHelper {

    private TaxcOrgDataServiceHelper() {
    }

    public static TaxResult<List<Long>> queryAllTaxcOrgId() {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bastax_taxorg", "org", null, "org")) {
            if (row.get("org") != null && !orgIds.contains(row.getLong("org"))) {
                orgIds.add(row.getLong("org"));
            }
        }
        return new TaxResult<>(true, orgIds);
    }
}
