/*
 * Checks which org ids TaxcPermBusiness.getAllPermOrgs returns for a user, an app, a form and a
 * permission item, against lookup rows loaded once before the class's tests.
 */
package kd.taxc.tdm.business.perm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class TaxcPermBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void theOrgsWhereTheUserHoldsThePermissionItem() {
        // List equality also fixes the order, so view must list 9000901 before 9000903.
        assertEquals(Arrays.asList(9000901L, 9000903L), TaxcPermBusiness.getAllPermOrgs(9000999L, "tdm", "tdm_special_group", "view"));
        assertEquals(Arrays.asList(9000902L), TaxcPermBusiness.getAllPermOrgs(9000999L, "tdm", "tdm_special_group", "edit"));
        assertTrue(TaxcPermBusiness.getAllPermOrgs(9000998L, "tdm", "tdm_special_group", "view").isEmpty());
    }
}
