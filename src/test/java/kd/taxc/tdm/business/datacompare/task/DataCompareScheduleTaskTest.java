/*
 * Runs the scheduled comparison for a period range and checks with plain SQL the results, balance
 * rows, voucher rows and logs it added. New rows are picked out by excluding the result ids taken
 * before the run. run waits for the thread pools to go idle, so work the task hands to them is
 * finished before any table is read. The last test swaps System.err to capture what the two older
 * tasks log.
 */
package kd.taxc.tdm.business.datacompare.task;

import static kd.taxc.tdm.business.datacompare.DataCompareTestData.resultIds;
import static kd.taxc.tdm.business.datacompare.DataCompareTestData.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.business.datacompare.DataCompareTestData;

class DataCompareScheduleTaskTest {

    @BeforeAll
    static void seed() {
        DataCompareTestData.load();
    }

    /**
     * Both periods go in as "yyyyMM" text under the keys the task reads.
     */
    private static void run(String startPeriod, String endPeriod) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("startPeriod", startPeriod);
        params.put("endPeriod", endPeriod);
        new DataCompareScheduleTask().execute(RequestContext.get(), params);
        ThreadPools.awaitIdle();
    }

    @Test
    void comparesBalancesAndVouchersOfTheTaxOrgs() throws InterruptedException {
        Long[] before = resultIds();
        run("202403", "202403");
        // Both schemes end in state P with the same counts. The id array is cast to Object so it
        // binds as one array parameter for any(?) instead of spreading over the varargs.
        assertEquals(Arrays.asList("1|P|4|1|2|4|2", "2|P|4|1|2|4|2"), rows("select fschemeid, fstate, fsource_count,"
                + " ftar_noexistcount, ftar_diffcount, ftar_count, fsuccess_count from t_tdm_dc_result where not fid = any(?)"
                + " order by fschemeid", (Object) before));
        // Balance rows from both tax orgs appear, ordered by org and then account number.
        assertEquals(Arrays.asList("3000001|1001| ", "3000001|100201|A", "3000001|1122|C", "3000001|2202|B",
                "3000002|1001| "), rows("select forgid, faccountnumber, fdifftype from t_tdm_dc_balance where not fresultid = any(?)"
                + " order by forgid, faccountnumber", (Object) before));
        assertEquals(Arrays.asList("JZ-001|1| ", "JZ-001|2|A", "JZ-002|1|B", "JZ-002|2| ", "JZ-003|1|C"),
                rows("select fvouchercode, fvoucherrow, fdifftype from t_tdm_dc_voucher where not fresultid = any(?)"
                        + " order by fvouchercode, fvoucherrow", (Object) before));
        // The run adds four log rows, all in state S.
        assertEquals(Collections.singletonList("S|4"), rows("select fstate, count(*) from t_tdm_dc_resultlog"
                + " where not fresultid = any(?) group by fstate", (Object) before));
    }

    @Test
    void startsNoComparisonWithoutPeriods() throws InterruptedException {
        Long[] before = resultIds();
        // No seeded period lies in this range, so no result row is added.
        run("209901", "209912");
        assertEquals(before.length, resultIds().length);
    }

    @Test
    void theDeprecatedTasksOnlyLogTheirStartAndElapsedTime() throws Exception {
        // Kept so the finally block restores the real stream even when a task throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            new DataCompareTask().execute(RequestContext.get(), new HashMap<>());
            new DataCompareRetryTask().execute(RequestContext.get(), new HashMap<>());
        } finally {
            System.setErr(err);
        }
        // Each line loses everything up to its first " - ", leaving the message. A line without
        // that separator loses only its first two characters, since indexOf gives -1.
        List<String> lines = Arrays.stream(out.toString("UTF-8").split("\\R"))
                .map(line -> line.substring(line.indexOf(" - ") + 3)).collect(Collectors.toList());
        // Expects exactly a start line and an elapsed-time line per task, so nothing else may
        // write to System.err during these two calls.
        assertEquals(4, lines.size(), lines.toString());
        assertEquals("【涉税数据比对】DataCompareTask.execute任务开始。", lines.get(0));
        assertTrue(lines.get(1).matches("【涉税数据比对】DataCompareTask\\.execute总耗费时间：\\d+"), lines.get(1));
        assertEquals("【涉税数据比对】DataCompareRetryTask.execute任务开始。", lines.get(2));
        assertTrue(lines.get(3).matches("【涉税数据比对】DataCompareRetryTask\\.execute总耗费时间：\\d+"), lines.get(3));
    }
}
