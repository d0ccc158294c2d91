/*
 * Checks that SpecialBusiness builds, for user 9000999 with view rights, a filter whose first
 * match among bos_org rows is org 9000901, and that getPermOrgOnThisPage gives that same single
 * org.
 */
package kd.taxc.tdm.business.specialgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.TestData;

class SpecialBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void theFilterKeepsThePermittedTaxOrgs() {
        List<QFilter> filters = SpecialBusiness.getPermOrgFilter(9000999L, "tdm", "tdm_special_group", "view");
        // A single filter is expected, so the query below applies just one condition.
        assertEquals(1, filters.size());
        assertEquals(9000901L, QueryServiceHelper.query("bos_org", "id", filters.toArray(new QFilter[0])).get(0).getLong("id"));
        assertEquals(Arrays.asList(9000901L), SpecialBusiness.getPermOrgOnThisPage(9000999L, "tdm", "tdm_special_group", "view"));
    }
}
