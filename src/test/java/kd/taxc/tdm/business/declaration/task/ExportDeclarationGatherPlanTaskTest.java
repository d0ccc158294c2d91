/*
 * Runs the scheduled gather task for two org numbers with day flag 4 and checks the request rows
 * stored for them. There must be one row per org and status, each covering last month and marked
 * sync. The expected window is built from today's date, so the test follows the clock.
 */
package kd.taxc.tdm.business.declaration.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.tdm.TestData;

class ExportDeclarationGatherPlanTaskTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    @Test
    void asksTheDeclarationServiceOncePerOrgAndStatusForLastMonth() {
        Map<String, Object> params = new HashMap<>();
        params.put("orgnumbers", "DEC-A;DEC-B");
        params.put("dayflag", "4");
        new ExportDeclarationGatherPlanTask().execute(RequestContext.get(), params);

        List<String> asked = DB.query(DBRoute.of("tsate"), "SELECT forgid, fclearancestatus, fstartupdatedate, "
                + "fendupdatedate, fsync FROM t_tsate_exportdecl_request WHERE forgid IN (6000001, 6000002) "
                + "ORDER BY forgid, fclearancestatus", null, rs -> {
                    List<String> rows = new ArrayList<>();
                    while (rs.next()) {
                        rows.add(rs.getLong(1) + "/" + rs.getString(2) + "/" + rs.getTimestamp(3) + "/"
                                + rs.getTimestamp(4) + "/" + rs.getBoolean(5));
                    }
                    return rows;
                });
        // Midnight on the first day of the month before the current one.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The end is one millisecond before the next month starts, since minusNanos(1000000) is 1
        // ms.
        String window = Timestamp.valueOf(first.atStartOfDay()) + "/"
                + Timestamp.valueOf(first.plusMonths(1).atStartOfDay().minusNanos(1000000)) + "/true";
        List<String> expected = new ArrayList<>();
        for (long org : new long[]{6000001L, 6000002L}) {
            // No status was given, so one request is made with an empty status, which sorts first,
            // and one for each of 1, 2 and 3.
            for (String status : new String[]{"", "1", "2", "3"}) {
                expected.add(org + "/" + status + "/" + window);
            }
        }
        assertEquals(expected, asked);
    }
}
