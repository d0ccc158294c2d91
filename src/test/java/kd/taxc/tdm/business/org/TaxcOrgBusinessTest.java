/*
 * Checks that TaxcOrgBusiness lists seeded orgs 9000901 and 9000902 among the tax org ids and
 * leaves 9000903 out, using lookup rows loaded once before the class's tests.
 */
package kd.taxc.tdm.business.org;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class TaxcOrgBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void onlyOrgsWithATaxOrgRecordAreTaxOrgs() {
        List<Long> ids = TaxcOrgBusiness.getAllTaxcOrgIds();
        assertTrue(ids.contains(9000901L));
        assertTrue(ids.contains(9000902L));
        assertFalse(ids.contains(9000903L));
    }
}
