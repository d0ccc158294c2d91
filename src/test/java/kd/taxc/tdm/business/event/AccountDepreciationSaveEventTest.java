/*
 * Feeds the depreciation save event a JSON list of saved rows, then reads back the change records
 * it writes for each asset code. The handler's work runs on a thread pool, so the test waits for
 * the pools to go idle before it queries. A month is compared with the seeded row of the month
 * before, which is why February of D4-1 yields nothing and March yields one entry per changed
 * field.
 */
package kd.taxc.tdm.business.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.TestData;

class AccountDepreciationSaveEventTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/depresave.sql");
    }

    static long month(int year, int month) {
        // Gives the epoch milliseconds of local midnight on the first of the month. This is the
        // form in which the JSON payload below carries accountingperiod.
        return LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static DynamicObjectCollection changes(String assetcode) {
        // Sorting by accountingperiod and then entryentity.seq makes rows.get(0) and rows.get(1)
        // predictable. Each returned row is one changed field of a change record.
        return QueryServiceHelper.query("tdm_accountdepre_change", "accountdepreid,preaccountdepreid,accountingperiod,"
                + "entryentity.changefield,entryentity.oldvalue,entryentity.newvalue",
                new QFilter[]{new QFilter("assetcode", "=", assetcode)}, "accountingperiod, entryentity.seq");
    }

    @Test
    void aSavedMonthThatDiffersFromTheMonthBeforeGetsAChangeRecordPerField() throws Exception {
        KDBizEvent event = new KDBizEvent();
        // The payload holds two months of D4-1 and one month of D4-3 for the same org. The
        // previous month of each row is found among the seeded rows: for March this is 4400102.
        event.setSource("[{\"org\":{\"id\":4400001},\"assetcode\":\"D4-1\",\"accountingperiod\":" + month(2024, 2) + "},"
                + "{\"org\":{\"id\":4400001},\"assetcode\":\"D4-1\",\"accountingperiod\":" + month(2024, 3) + "},"
                + "{\"org\":{\"id\":4400001},\"assetcode\":\"D4-3\",\"accountingperiod\":" + month(2024, 2) + "}]");
        new AccountDepreciationSaveEvent().handleEvent(event);
        // Without this wait the query below could run before the asynchronous handler has written
        // its records.
        ThreadPools.awaitIdle();
        DynamicObjectCollection rows = changes("D4-1");
        // February equals January: no record; March: original value and method
        assertEquals(2, rows.size());
        assertEquals(4400103L, rows.get(0).getLong("accountdepreid"));
        assertEquals(4400102L, rows.get(0).getLong("preaccountdepreid"));
        assertEquals("assetorivalue", rows.get(0).getString("entryentity.changefield"));
        // Old and new values are read as strings and compared with BigDecimal.compareTo. This
        // ignores scale, so 1000.00 and 1000 count as equal.
        assertEquals(0, new java.math.BigDecimal(rows.get(0).getString("entryentity.oldvalue")).compareTo(
                new java.math.BigDecimal(1000)));
        assertEquals(0, new java.math.BigDecimal(rows.get(0).getString("entryentity.newvalue")).compareTo(
                new java.math.BigDecimal(1200)));
        assertEquals("amortizationmethod", rows.get(1).getString("entryentity.changefield"));
        assertEquals("snzh", rows.get(1).getString("entryentity.newvalue"));
        // an original value that was zero the month before is no change
        assertEquals(0, changes("D4-3").size());
    }
}
