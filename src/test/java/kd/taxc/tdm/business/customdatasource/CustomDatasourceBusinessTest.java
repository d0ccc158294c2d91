/*
 * Checks how the id of a custom data source field resolves to the entity it is read from, using
 * fields seeded from the lookups script.
 */
package kd.taxc.tdm.business.customdatasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class CustomDatasourceBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void aFieldResolvesToTheSubEntityOfANonChildSourceElseToItsEntity() {
        assertEquals("tdm_employee_count_sub", CustomDatasourceBusiness.getFieldActualEntityName(9000212L));
        assertEquals("tdm_account", CustomDatasourceBusiness.getFieldActualEntityName(9000221L));
        // An id with no seeded field gives null rather than an error.
        assertNull(CustomDatasourceBusiness.getFieldActualEntityName(9000299L));
    }
}
