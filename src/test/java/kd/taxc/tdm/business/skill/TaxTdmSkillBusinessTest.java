/*
 * Checks TaxTdmSkillBusiness's sync queries: three this-month data sets, for vouchers, balances
 * and assets, and counts of each over a given date range. ids() drains a data set into a list of
 * its id values and closes it; the assertions then check which seeded rows fall in or out.
 */
package kd.taxc.tdm.business.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.taxc.tdm.TestData;

class TaxTdmSkillBusinessTest {

    /**
     * June 2019 bounds; the end is the last second of the 30th, so rows stamped late that day can
     * still fall inside.
     */
    private static final Date JUNE_START = Timestamp.valueOf("2019-06-01 00:00:00");
    private static final Date JUNE_END = Timestamp.valueOf("2019-06-30 23:59:59");

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    private static List<Long> ids(DataSet rows) {
        List<Long> ids = new ArrayList<>();
        // try-with-resources closes the data set once read, even if forEach throws.
        try (DataSet ds = rows) {
            ds.forEach(r -> ids.add(r.getLong("id")));
        }
        return ids;
    }

    @Test
    void thisMonthsSyncedRowsAreListed() {
        List<Long> vouchers = ids(TaxTdmSkillBusiness.queryThisMonthRecording());
        assertTrue(vouchers.contains(9000501L) && vouchers.contains(9000502L));
        assertFalse(vouchers.contains(9000503L) || vouchers.contains(9000504L));
        List<Long> balances = ids(TaxTdmSkillBusiness.querythisMonthBalance());
        assertTrue(balances.contains(9000511L));
        assertFalse(balances.contains(9000512L));
        List<Long> assets = ids(TaxTdmSkillBusiness.querythisMonthAsset());
        assertTrue(assets.contains(9000521L));
        assertFalse(assets.contains(9000522L) || assets.contains(9000523L));
    }

    @Test
    void countsTakeBothBoundsAndTheSyncSource() {
        assertEquals(2, TaxTdmSkillBusiness.queryRecordingCount(JUNE_START, JUNE_END));
        assertEquals(1, TaxTdmSkillBusiness.queryBalanceCount(JUNE_START, JUNE_END));
        assertEquals(2, TaxTdmSkillBusiness.queryAssetCount(JUNE_START, JUNE_END));
        // No synced vouchers lie in 2018.
        assertEquals(0, TaxTdmSkillBusiness.queryRecordingCount(Timestamp.valueOf("2018-01-01 00:00:00"), Timestamp.valueOf("2018-12-31 00:00:00")));
    }
}
