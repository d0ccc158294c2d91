/* Stand-in for the maker's library: tax-main data of organisations, read from the tax organisation info. */
package kd.taxc.bdtaxr.common.helper.tctb.taxcmain;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class TaxcMainDataServiceHelper {

    private TaxcMainDataServiceHelper() {
    }

    /** Whether the organisation is a tax-main organisation that is a taxpayer. */
    public static TaxResult<Boolean> isTaxcMainByOrgIdAndIsTaxpayer(Long orgId) {
        boolean taxpayer = QueryServiceHelper.exists("bastax_taxorg",
                new QFilter[]{new QFilter("org", "=", orgId), new QFilter("istaxpayer", "=", Boolean.TRUE)});
        return new TaxResult<>(true, taxpayer);
    }

    /** The organisations that are taxpayers. */
    public static TaxResult<List<Long>> queryTaxcMainOrgIdByIsTaxpayer() {
        List<Long> ids = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bastax_taxorg", "org",
                new QFilter[]{new QFilter("istaxpayer", "=", Boolean.TRUE)}, "org")) {
            ids.add(row.getLong("org"));
        }
        return new TaxResult<>(true, ids);
    }
}
