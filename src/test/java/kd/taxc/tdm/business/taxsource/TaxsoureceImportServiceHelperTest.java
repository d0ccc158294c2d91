/*
 * Checks the import existence lookups: a tax-source number is looked up only in the entity named,
 * so FCS-4I is found in tdm_fcs_basic_info but not in tdm_tds_basic_info, and deductions are
 * looked up by number alone.
 */
package kd.taxc.tdm.business.taxsource;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class TaxsoureceImportServiceHelperTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/importcheck.sql");
    }

    @Test
    void findsTaxSourcesByNumberInTheNamedEntityAndDeductionsByNumber() {
        assertTrue(TaxsoureceImportServiceHelper.isExistTaxsourceByNumber("TDS-4I", "tdm_tds_basic_info"));
        assertFalse(TaxsoureceImportServiceHelper.isExistTaxsourceByNumber("FCS-4I", "tdm_tds_basic_info"));
        assertTrue(TaxsoureceImportServiceHelper.isExistTaxsourceByNumber("FCS-4I", "tdm_fcs_basic_info"));
        // any other entity counts as taken
        assertTrue(TaxsoureceImportServiceHelper.isExistTaxsourceByNumber("none", "tdm_other"));
        assertTrue(TaxsoureceImportServiceHelper.isExistDeduction("DED-4I"));
        // An unknown deduction number gives false, unlike an unknown entity name above.
        assertFalse(TaxsoureceImportServiceHelper.isExistDeduction("DED-none"));
    }
}
