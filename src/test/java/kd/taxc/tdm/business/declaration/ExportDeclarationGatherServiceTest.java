/*
 * Calls exportDeclarationGather with org numbers split on ";", a day flag and a status. It checks
 * the messages raised when a value is out of range and the request rows written to the tsate
 * table. requests counts those rows for one org, so a test can compare the count before and after
 * a call.
 */
package kd.taxc.tdm.business.declaration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.taxc.tdm.TestData;

class ExportDeclarationGatherServiceTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    private static Map<String, Object> params(String orgNumbers, String dayFlag, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("orgnumbers", orgNumbers);
        params.put("dayflag", dayFlag);
        params.put("status", status);
        return params;
    }

    private static long requests(long orgId) {
        return DB.query(DBRoute.of("tsate"), "SELECT COUNT(*) FROM t_tsate_exportdecl_request WHERE forgid = ?",
                new Object[]{orgId}, rs -> rs.next() ? rs.getLong(1) : 0L);
    }

    @Test
    void refusesABadFlagStatusOrOrgBeforeAsking() {
        // Day flags run from 1 to 5, so 9 is refused; a null status is not checked at this point.
        KDBizException e = assertThrows(KDBizException.class,
                () -> ExportDeclarationBusiness.exportDeclarationGather(params("DEC-A", "9", null)));
        assertEquals("日期标识:9输入不正确，范围1:前一天,2:本周,3:本月,4:上月,5:近一个月", e.getMessage());
        e = assertThrows(KDBizException.class,
                () -> ExportDeclarationBusiness.exportDeclarationGather(params("DEC-A", "1", "7")));
        // Statuses run from 1 to 3, so 7 is refused.
        assertEquals("状态:7输入不正确，范围1:已申报,2:已放行,3:已结关", e.getMessage());
        e = assertThrows(KDBizException.class,
                () -> ExportDeclarationBusiness.exportDeclarationGather(params("DEC-N;DEC-NONE", "1", null)));
        // The message quotes the whole input string, not only the number that has no org.
        assertEquals("组织编码：DEC-N;DEC-NONE找不到对应的税务组织。", e.getMessage());
    }

    @Test
    void aRefusalOfTheServiceIsRaisedAfterEveryRequestWasMade() {
        KDBizException e = assertThrows(KDBizException.class,
                () -> ExportDeclarationBusiness.exportDeclarationGather(params("DEC-C", "5", "2")));
        // The service's refusal reaches the caller as a KDBizException, and the request row
        // written before it stays.
        assertTrue(e.getMessage().contains("org 6000003 is not a taxpayer"));
        assertEquals(1L, requests(6000003L));
    }

    @Test
    void aNumericDayFlagAndStatusGatherLikeTheirText() {
        Map<String, Object> params = params("DEC-B", null, null);
        // Integers given in place of text are accepted.
        params.put("dayflag", 1);
        params.put("status", 1);
        long before = requests(6000002L);
        ExportDeclarationBusiness.exportDeclarationGather(params);
        // With one status given, one request is made for the org; the plan task test, which gives
        // no status, gets four per org.
        assertEquals(before + 1, requests(6000002L));
    }
}
