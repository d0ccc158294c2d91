/* Stand-in for the maker's library: look-ups of tax organisations (entity bastax_taxorg). */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public final class TaxcOrgDataServiceHelper {

    private TaxcOrgDataServiceHelper() {
    }

    /** The tax organisations whose number is one of the given numbers (none found: an empty array). */
    public static TaxResult<DynamicObject[]> queryTaxcOrgByNumber(List<String> numbers) {
        return new TaxResult<>(BusinessDataServiceHelper.load("bastax_taxorg", "id,number,name",
                new QFilter[]{new QFilter("number", "in", numbers)}));
    }
}
