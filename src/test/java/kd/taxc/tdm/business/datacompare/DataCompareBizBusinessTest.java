/*
 * Runs data comparison jobs on seeded ledger, voucher and account rows and checks the result
 * tables they write. Each compare goes through submitDataCompareJob with one org, book type and
 * period, waits for the pools to go idle, and reads back the result id the job put into the
 * parameter map. rows joins the columns of each selected row with "|", so each expected string
 * lists the columns of its query in order. The retry, delete, finish and future helpers are
 * checked on the same tables.
 */
package kd.taxc.tdm.business.datacompare;

import static kd.taxc.tdm.business.datacompare.DataCompareTestData.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareResult;

class DataCompareBizBusinessTest {

    @BeforeAll
    static void seed() {
        DataCompareTestData.load();
    }

    /** Submits a compare of one org in period 202403 and waits for it; gives the result id. */
    private static Long compare(long schemeId, long orgId, List<String> rootAccountNumbers) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("schemeid", schemeId);
        params.put("orgIds", Collections.singletonList(orgId));
        params.put("bookTypeIds", Collections.singletonList(3000011L));
        params.put("periodIds", Collections.singletonList(3000041L));
        params.put("startPeriod", "202403");
        params.put("endPeriod", "202403");
        params.put("rootAccountNumbers", rootAccountNumbers);
        DataCompareBizBusiness.submitDataCompareJob(params);
        ThreadPools.awaitIdle();
        // The job writes the id of its result row back into the map it was given.
        return (Long) params.get("resultid");
    }

    private static List<String> result(Long id) {
        // The columns are state, source count, no-target count, differing count, target count and
        // success count.
        return rows("select fstate, fsource_count, ftar_noexistcount, ftar_diffcount, ftar_count, fsuccess_count"
                + " from t_tdm_dc_result where fid = ?", id);
    }

    @Test
    void comparesLedgerBalancesUnderTheChosenRootAccounts() throws InterruptedException {
        Long id = compare(1L, 3000001L, Arrays.asList("1002", "2202"));
        // There are two source accounts: one differs and one has no target row, so none matches.
        assertEquals(Collections.singletonList("N|2|1|1|1|0"), result(id));
        // 100201 has 20000 at the source against 19000 at the target and type A; 2202 has 8000 at
        // the source, zeros at the target and type B.
        assertEquals(Arrays.asList("100201|20000|0|19000|0|B|A", "2202|0|8000|0|0|B|B"), rows("select faccountnumber,"
                + " fdebitbegin_src, fcreditbegin_src, fdebitbegin_dest, fcreditbegin_dest, fstate, fdifftype"
                + " from t_tdm_dc_balance where fresultid = ? order by faccountnumber", id));
        // The summary reports 100201 under its root 1002 with the same amounts.
        assertEquals(Arrays.asList("1002|20000|0|19000|0|B", "2202|0|8000|0|0|B"), rows("select faccountnumber,"
                + " fdebitbegin_src, fcreditbegin_src, fdebitbegin_dest, fcreditbegin_dest, fstate"
                + " from t_tdm_dc_balancesum where fresultid = ? order by faccountnumber", id));
    }

    @Test
    void comparesVoucherEntries() throws InterruptedException {
        // Scheme 2 compares voucher entries instead of balances.
        Long id = compare(2L, 3000001L, null);
        // Four source rows and four target rows, two of them matched.
        assertEquals(Collections.singletonList("P|4|1|2|4|2"), result(id));
        // A blank type comes with equal amounts, A with differing ones, B with a zero target side
        // and C with a zero source side.
        assertEquals(Arrays.asList("JZ-001|1|1001|100|0|100|0| ", "JZ-001|2|100201|0|100|0|90|A",
                "JZ-002|1|2202|50|0|0|0|B", "JZ-002|2|1001|0|50|0|50| ", "JZ-003|1|1122|0|0|10|0|C"),
                rows("select fvouchercode, fvoucherrow, faccountnumber, fdebitbegin_src, fcreditbegin_src,"
                        + " fdebitbegin_dest, fcreditbegin_dest, fdifftype from t_tdm_dc_voucher where fresultid = ?"
                        + " order by fvouchercode, fvoucherrow", id));
        // The entry of 100201 is counted under 1002; 1122 has only a target row and 2202 only a
        // source row.
        assertEquals(Arrays.asList("1001|A|2|2", "1002|B|1|1", "1122|B|0|1", "2202|B|1|0"), rows("select"
                + " faccountnumber, fstate, fsource_count, ftar_count from t_tdm_dc_vouchersum where fresultid = ?"
                + " order by faccountnumber", id));
    }

    @Test
    void retryRerunsTheFailedLogs() throws InterruptedException {
        // The first compare of org 3000003 fails, with its log F, all counts zero and an error tag
        // naming 6001; inserting account 6001 for that org later lets it pass.
        Long id = compare(1L, 3000003L, null);
        assertEquals("F", rows("select fstate from t_tdm_dc_resultlog where fresultid = ?", id).get(0));
        assertEquals(Collections.singletonList("F|0|0|0|0|0"), result(id));
        assertTrue(rows("select fstate, ferrormsg_tag from t_tdm_dc_result where fid = ?", id).get(0)
                .matches("F\\|.*6001.*"));
        Map<String, Object> params = new HashMap<>();
        params.put("schemeid", 1);
        params.put("resultid", id);
        DataCompareBizBusiness.submitResultRetryJob(params);
        // This check runs without waiting for the pools, so it expects the failed retry to be
        // recorded when the call returns; the tag now names the org as well as the account.
        assertTrue(rows("select ferrormsg_tag from t_tdm_dc_result where fid = ?", id).get(0)
                .matches(".*Org C.*6001.*"));

        DB.execute(DBRoute.of("taxc"), "insert into t_tdm_account (fid, fnumber, fname, flongnumber, forgid)"
                + " values (?, ?, ?, ?, ?)", new Object[]{"3000097", "6001", "Revenue", "6001", 3000003L});
        // With the account present, the retry reruns the failed log, which becomes S, and the
        // result turns to P with one source row, one differing row and two target rows, one of
        // them matched.
        DataCompareBizBusiness.submitResultRetryJob(params);

        assertEquals(Collections.singletonList("P|1|0|1|2|1"), result(id));
        assertEquals(Collections.singletonList("S"), rows("select fstate from t_tdm_dc_resultlog where fresultid = ?", id));
        // 1001 matches and 6001 has type C, present only at the target.
        assertEquals(Arrays.asList("1001| ", "6001|C"), rows("select faccountnumber, fdifftype from t_tdm_dc_balance"
                + " where fresultid = ? order by faccountnumber", id));
    }

    @Test
    void deleteJobRemovesTheRowsOfTheResults() throws InterruptedException {
        Long id = compare(1L, 3000002L, null);
        assertEquals(Collections.singletonList("S|1|0|0|1|1"), result(id));
        Map<String, Object> params = new HashMap<>();
        // The first entry joins the result id and "1" with an underscore; the second has no
        // underscore and does not stop the first from being deleted.
        params.put("deletelist", Arrays.asList(id + "_1", "no-scheme"));
        assertTrue(DataCompareBizBusiness.submitResultDeleteJob(params) != null);
        ThreadPools.awaitIdle();
        // The balance, balance summary and log rows of the result are removed, while the result
        // row itself stays.
        assertEquals(Collections.singletonList("0|0|0|1"), rows("select (select count(*) from t_tdm_dc_balance where"
                + " fresultid = ?), (select count(*) from t_tdm_dc_balancesum where fresultid = ?), (select count(*)"
                + " from t_tdm_dc_resultlog where fresultid = ?), (select count(*) from t_tdm_dc_result where fid = ?)",
                id, id, id, id));
    }

    @Test
    void noTaskIsASuccess() {
        FIDataCompareResult result = new FIDataCompareResult();
        result.setResultId(3000908L);
        // A result with no tasks finishes as S, with a null error tag and a zero source count.
        DataCompareBizBusiness.updateResultFinish(result);
        assertEquals(Collections.singletonList("S|null|0"), rows("select fstate, ferrormsg_tag, fsource_count"
                + " from t_tdm_dc_result where fid = ?", 3000908L));
    }

    @Test
    void futuresRunOnThePoolAndAFailedOneGivesNull() {
        Future<Object> done = DataCompareBizBusiness.submitFuture(() -> "done");
        Future<Object> failed = DataCompareBizBusiness.submitFuture(() -> {
            throw new IllegalStateException("failed");
        });
        // waitFuture returns once both futures are done, even though one of them threw.
        DataCompareBizBusiness.waitFuture(Arrays.asList(failed, done));
        assertTrue(done.isDone() && failed.isDone());
        assertEquals("done", DataCompareBizBusiness.getFutureValue(done));
        // getFutureValue turns the failure into null instead of throwing.
        assertNull(DataCompareBizBusiness.getFutureValue(failed));
    }
}
