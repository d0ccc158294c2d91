/*
 * Checks two parts of the noise tax data. The first is the upgrade service that copies each noise
 * record without an entry into one entry row. The second is the calculation service that evaluates
 * the tax formulas from a map of values and a date. Orgs and noise records are seeded once. The
 * upgrade tests read each entry joined to its header with raw SQL, whose column labels come back
 * in upper case.
 */
package kd.taxc.tdm.business.noise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.tdm.TestData;

class NoiseTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/orgs.sql");
        TestData.load("/data/noise.sql");
    }

    private static Map<String, Object> entry(long fid) {
        // Reads a record's entry together with the header's tax authority into a map keyed by
        // column label. The record must have an entry row, because the first row is read without
        // testing what rs.next() returns.
        return DB.query(DBRoute.of("taxc"), "select e.*, a.ftaxauthority from t_tdm_noise_info_entry e"
                + " join t_tdm_noise_info a on a.fid = e.fid where e.fid = ?", new Object[]{fid}, rs -> {
                    rs.next();
                    Map<String, Object> row = new HashMap<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                    }
                    return row;
                });
    }

    private static BigDecimal dec(Object value) {
        // Strips trailing zeros so that values stored with a column scale compare by number alone.
        // For example, 700.00 becomes 7E+2, as expected below.
        return ((BigDecimal) value).stripTrailingZeros();
    }

    @Test
    void upgradeCopiesEachUnmigratedRecordIntoOneEntry() {
        // Runs the upgrade over every seeded record; success is reported through the result, not
        // an exception.
        UpgradeResult result = new NoiseBaseDataUpdService().beforeExecuteSqlWithResult("1", "1", "taxc", "x.sql");
        assertTrue(result.isSuccess());
        Map<String, Object> n1 = entry(8000801L);
        // For record 8000801, the header gets tax authority 8000861, and the entry gets FCBBZSWT
        // true, FJSYJ 1, and 700 for both FYNSE and FBQYBTSE.
        assertEquals(8000861L, ((Number) n1.get("FTAXAUTHORITY")).longValue());
        assertEquals(Boolean.TRUE, n1.get("FCBBZSWT"));
        assertEquals(new BigDecimal("1"), dec(n1.get("FJSYJ")));
        assertEquals(new BigDecimal("7E+2"), dec(n1.get("FYNSE")));
        assertEquals(new BigDecimal("7E+2"), dec(n1.get("FBQYBTSE")));
        Map<String, Object> n2 = entry(8000802L);
        // Record 8000802 gets tax authority 0 and keeps its two-decimal FYNSE of 350.56.
        assertEquals(0L, ((Number) n2.get("FTAXAUTHORITY")).longValue());
        assertEquals(new BigDecimal("350.56"), dec(n2.get("FYNSE")));
        // The record that already had an entry is skipped.
        assertEquals(1, DBUtils.query("select * from t_tdm_noise_info_entry where fid = 8000803").size());
        // The existing entry of 8000803 is left as it was, with FYNSE still 1.
        assertEquals(new BigDecimal("1"), dec(entry(8000803L).get("FYNSE")));
    }

    @Test
    void aFailedUpgradeIsReportedAsFailed() {
        // Inserts a record with only some fields set, which makes the upgrade fail with a
        // NullPointerException. No entry is written for it. The finally block deletes the record
        // so that it cannot break the other upgrade test when it runs afterwards.
        DB.execute(DBRoute.of("taxc"), "INSERT INTO t_tdm_noise_info (fid, fnumber, fmulti, fnoiseratio, funittax) VALUES (8000809, 'BAD', '0', 1, 1)");
        try {
            UpgradeResult result = new NoiseBaseDataUpdService().beforeExecuteSqlWithResult("1", "1", "taxc", "x.sql");
            assertFalse(result.isSuccess());
            assertTrue(result.getErrorInfo().contains("NullPointerException"));
            assertTrue(DBUtils.query("select * from t_tdm_noise_info_entry where fid = 8000809").isEmpty());
        } finally {
            DB.execute(DBRoute.of("taxc"), "DELETE FROM t_tdm_noise_info WHERE fid = 8000809");
        }
    }

    @Test
    void formulasGiveTheTaxWithTheUnitTaxOfTheMonth() {
        // Worked case: zysd "day", jcfbs 70 against a zjstand of 65, cbbzswt true, lcyszycb false,
        // and bqyjse 100.
        HashMap<String, Object> values = new HashMap<>();
        values.put("zysd", "day");
        values.put("jcfbs", new BigDecimal("70"));
        values.put("zjstand", new BigDecimal("65"));
        values.put("yjstand", new BigDecimal("55"));
        values.put("cbbzswt", true);
        values.put("lcyszycb", false);
        values.put("bqyjse", new BigDecimal("100"));
        // getCalcKeys("jcfbs") supplies the keys to evaluate, and the date selects the unit tax
        // that applies in March 2024.
        HashMap<String, Object> r = NoiseCalcService.calcExprByValueMap(NoiseCalcService.getCalcKeys("jcfbs"), values,
                DateUtils.stringToDate2("2024-03-01"));
        // Trace: cbfbs = 70 − 65 = 5, and dwse is "700" for that excess. jsyj is 0.5, so ynse =
        // 700 × 0.5 = 350, and bqybtse = 350 − 100 = 250.
        assertEquals(5, ((Number) r.get("cbfbs")).intValue());
        assertEquals("700", r.get("dwse"));
        assertEquals(0.5, ((Number) r.get("jsyj")).doubleValue());
        assertEquals(350.0, ((Number) r.get("ynse")).doubleValue());
        assertEquals(250.0, ((Number) r.get("bqybtse")).doubleValue());
        // At night 60 dB is under the 65 dB limit: nothing over it, no unit tax, no tax.
        values.put("zysd", "night");
        values.put("jcfbs", new BigDecimal("60"));
        values.put("yjstand", new BigDecimal("65"));
        // At night yjstand, not zjstand, is the limit. dwse comes back as the string "0", and ynse
        // as 0.0.
        r = NoiseCalcService.calcExprByValueMap(NoiseCalcService.getCalcKeys("jcfbs"), values, DateUtils.stringToDate2("2024-03-01"));
        assertEquals(0, ((Number) r.get("cbfbs")).intValue());
        assertEquals("0", r.get("dwse"));
        assertEquals(0.0, ((Number) r.get("ynse")).doubleValue());
    }
}
