/* Stand-in for the maker's library: tax organisations, i.e. the orgs that have a tax org record (bastax_taxorg). */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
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

    /** The orgs (bos_org) with a tax org record whose number is one of the given numbers; none: an empty array. */
    public static TaxResult<DynamicObject[]> queryTaxcOrgByNumber(List<String> numbers) {
        List<Object> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bastax_taxorg", "org", new QFilter[]{
                new QFilter("org.number", "in", numbers)}, "org")) {
            orgIds.add(row.getLong("org"));
        }
        return new TaxResult<>(true, BusinessDataServiceHelper.load(orgIds.toArray(),
                EntityMetadataCache.getDataEntityType("bos_org")));
    }

    /** The orgs whose tax org record has an entry with one of the given unified social credit codes. */
    public static TaxResult<List<Long>> queryTaxcOrgIdByUnifiedsocialcode(List<String> codes) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bastax_taxorg", "org", new QFilter[]{
                new QFilter("entryentity.entry_unifiedsocialcode", "in", codes)}, "org")) {
            if (!orgIds.contains(row.getLong("org"))) {
                orgIds.add(row.getLong("org"));
            }
        }
        return new TaxResult<>(true, orgIds);
    }

    /** The tax org record (with its entries) of an org; a failure when the org has none. */
    public static TaxResult<DynamicObject> queryTaxcOrgByOrgId(Long orgId) {
        DynamicObject taxOrg = BusinessDataServiceHelper.loadSingle("bastax_taxorg", "id,org,entryentity",
                new QFilter[]{new QFilter("org", "=", orgId)});
        if (taxOrg == null) {
            return new TaxResult<>(false, "01", "no tax organisation for org " + orgId, null);
        }
        return new TaxResult<>(taxOrg);
    }
}
