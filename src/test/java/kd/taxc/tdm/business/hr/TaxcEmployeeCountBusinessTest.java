/*
 * Checks the lookup of an org's latest headcount within the month of a given date, both for one
 * org and for a list of orgs. The data comes from lookups.sql.
 */
package kd.taxc.tdm.business.hr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.TestData;

class TaxcEmployeeCountBusinessTest {

    /**
     * A mid-March instant. The lookups work on its month, so the expected rows are the counts
     * dated in March 2026.
     */
    private static final Date MARCH = Timestamp.valueOf("2026-03-15 10:00:00");

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void theLatestCountOfTheMonthIsTakenPerOrg() {
        assertEquals(12, TaxcEmployeeCountBusiness.queryByDateMonthLatest(9000901L, MARCH).getInt("headcount"));
        // The batch result is sorted by headcount before the comparison, so its order is not part
        // of the expectation. Org 9000901 gives 12, and the other org gives 7.
        List<Integer> counts = Stream.of(TaxcEmployeeCountBusiness.queryByDateMonthLatestBatch(Arrays.asList(9000901L, 9000902L), MARCH))
                .map(d -> d.getInt("headcount")).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(7, 12), counts);
    }

    @Test
    void aMonthWithoutCountsOrNoDateGivesNothing() {
        // May 2026 has no seeded counts. A null date is accepted without an exception: the single
        // lookup returns null, and the batch lookup returns an empty array.
        assertNull(TaxcEmployeeCountBusiness.queryByDateMonthLatest(9000901L, Timestamp.valueOf("2026-05-01 00:00:00")));
        assertNull(TaxcEmployeeCountBusiness.queryByDateMonthLatest(9000901L, null));
        assertEquals(0, TaxcEmployeeCountBusiness.queryByDateMonthLatestBatch(Arrays.asList(9000901L), null).length);
    }
}
