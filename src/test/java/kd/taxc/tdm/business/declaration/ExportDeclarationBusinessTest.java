/*
 * Sends maps shaped like incoming declaration data to saveByIsc, checks the answer for each bill
 * and what was stored, then renders a Velocity template. The declaration seed must be loaded
 * first. DEC-S2 already exists with freight 50 and is refused, so its stored value shows whether
 * an overwrite happened.
 */
package kd.taxc.tdm.business.declaration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.tdm.TestData;

class ExportDeclarationBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    /**
     * Builds one incoming bill with a single goods line whose item number is "9".
     */
    private static Map<String, Object> row(String billNo, Object freightAmount) {
        Map<String, Object> row = new HashMap<>();
        row.put("billno", billNo);
        row.put("freightamount", freightAmount);
        row.put("entryentity", Collections.singletonList(Collections.singletonMap("itemno", "9")));
        return row;
    }

    @Test
    void pushesNewAndDraftBillsAndRefusesTheOthers() {
        List<Map<String, Object>> rows = new ArrayList<>(Arrays.asList(row("DEC-S1", 80), row("DEC-S2", 60),
                row("DEC-S3", 70), row("", 1), row("DEC-S4", "abc")));
        List<Map<String, Object>> result = ExportDeclarationBusiness.saveByIsc(rows);

        List<String> answers = new ArrayList<>();
        for (Map<String, Object> answer : result) {
            answers.add(answer.get("billNo") + ":" + answer.get("success"));
        }
        // The answers do not follow the input order: the refused DEC-S2 and the blank number come
        // first, then the saved DEC-S1 and DEC-S3, and DEC-S4 last.
        assertEquals(Arrays.asList("DEC-S2:false", ":false", "DEC-S1:true", "DEC-S3:true", "DEC-S4:false"), answers);
        assertEquals("非暂存状态不允许覆盖", result.get(0).get("msg"));
        assertEquals("出口报关单号为空", result.get(1).get("msg"));
        // The freight "abc" fails with some non-empty message whose text is not fixed here.
        assertTrue(((String) result.get(4).get("msg")).length() > 0);

        DynamicObject[] saved = ExportDeclarationService.queryByBillNo(Arrays.asList("DEC-S1", "DEC-S2", "DEC-S3", "DEC-S4"));
        Map<String, DynamicObject> byNo = new HashMap<>();
        for (DynamicObject bill : saved) {
            byNo.put(bill.getString("billno"), bill);
        }
        // Only three bills are found, because DEC-S4 was not stored.
        assertEquals(3, saved.length);
        // compareTo ignores scale, so 80 and 80.00 count as equal.
        assertEquals(0, new BigDecimal(80).compareTo(byNo.get("DEC-S1").getBigDecimal("freightamount")));
        assertEquals("9", byNo.get("DEC-S1").getDynamicObjectCollection("entryentity").get(0).getString("itemno"));
        // Still 50 from the seed, not the 60 that was sent.
        assertEquals(0, new BigDecimal(50).compareTo(byNo.get("DEC-S2").getBigDecimal("freightamount")));
        assertEquals("A", byNo.get("DEC-S3").getString("billstatus"));
    }

    @Test
    void rendersAVelocityTemplate() {
        Map<String, Object> context = new HashMap<>();
        context.put("bgds", Arrays.asList(Collections.singletonMap("billno", "B1"), Collections.singletonMap("billno", "B2")));
        // #foreach walks the list, and $b.billno reads the "billno" key of each map.
        assertEquals("<bgd>B1</bgd><bgd>B2</bgd>",
                ExportDeclarationBusiness.generateByVm("#foreach($b in $bgds)<bgd>$b.billno</bgd>#end", "bgd", context));
    }
}
