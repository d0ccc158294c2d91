/*
 * Drives the DZKA push endpoint with declarations encrypted the way DzkaTestData.encrypt builds a
 * supplier payload. It then checks the saved export declarations, the ids their codes resolve to,
 * and the task monitor rows. One test pushes two good declarations, one uses a payload encrypted
 * with a foreign key, and one sends a declaration that cannot be parsed. The two failure cases
 * check that nothing is left behind. DzkaTestData reseeds the settings before every test.
 */
package kd.taxc.tdm.business.integration.supplier.dzka.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.business.integration.DzkaTestData;

class DzkaPushPluginTest {

    /**
     * DZKA-E1 carries codes that all resolve to seeded ids, plus a remark containing '<' and a
     * model containing '&' that must come back unchanged. DZKA-E2 has an unknown owner credit
     * code, only dDate as a date, and GBP as its only currency.
     */
    private static final String PUSHED = "[{\"entryId\":\"DZKA-E1\",\"seqNo\":\"S1\",\"ownerName\":\"Dzka A\",\"ownerCode\":\"3301\","
            + "\"ownerScc\":\"91DZKA0000000001A\",\"tradeScc\":\"91DZKA0000000002B\",\"overseasConsigneeCode\":\"DZKA-C01\","
            + "\"dDate\":\"2024-03-16\",\"iEDate\":\"2024-03-15\",\"supvModeCode\":\"0110\",\"transMode\":3,"
            + "\"feeMark\":3,\"feeRate\":120.5,\"feeCurr\":\"USD\",\"insurRate\":10,\"insurCurr\":\"EUR\",\"noteS\":\"a < b\","
            + "\"decList\":[{\"gNo\":1,\"codeTs\":\"8471300000\",\"gModel\":\"14 inch & light\",\"gQty\":10,\"gUnit\":\"007\","
            + "\"firstQty\":25,\"firstUnit\":\"035\",\"declPrice\":100,\"declTotal\":1000,\"tradeCurr\":\"USD\"}]},"
            + "{\"entryId\":\"DZKA-E2\",\"seqNo\":\"S2\",\"ownerName\":\"Dzka X\",\"ownerCode\":\"3302\",\"ownerScc\":\"91UNKNOWN\","
            + "\"dDate\":\"2023-06-01\",\"transMode\":1,\"decList\":[{\"gNo\":1,\"codeTs\":\"8471300000\",\"tradeCurr\":\"GBP\"}]}]";

    @BeforeEach
    void seed() {
        DzkaTestData.seed();
    }

    @Test
    void pushOfTwoDeclarationsSavesThemWithIdsAndMonitorRows() throws Exception {
        // The payload is encrypted with the public key of the seeded pair, so the plugin can
        // decrypt it with the stored private key. It answers code 00 with data "ok".
        CustomApiResult<String> result = new DzkaPushPlugin().pushData(DzkaTestData.encrypt(PUSHED, DzkaTestData.KEYS.getPublic()));
        assertEquals("00", result.getErrorCode());
        assertEquals("ok", result.getData());

        Map<String, DynamicObject> bills = new HashMap<>();
        for (DynamicObject bill : BusinessDataServiceHelper.load("tdm_export_declaration", "billno",
                new QFilter[]{new QFilter("billno", "in", Arrays.asList("DZKA-E1", "DZKA-E2"))})) {
            bills.put(bill.getString("billno"), bill);
        }
        DynamicObject first = bills.get("DZKA-E1");
        // Expected ids in order: org from ownerScc and consignor from tradeScc. Then consignee
        // from overseasConsigneeCode and supervision from 0110. USD freight currency is id 7 and
        // EUR premium currency is 7000011. The sundry currency, which was not sent, is 0.
        assertEquals(Arrays.asList(7000001L, 7000004L, 7000021L, 7000031L, 7L, 7000011L, 0L),
                Arrays.asList(first.getLong("org"), first.getLong("consignor"), first.getLong("consignee"),
                        first.getLong("supervision"), first.getLong("freightcurrency"), first.getLong("premiumcurrency"),
                        first.getLong("sundrycurrency")));
        // transMode 3 is expected as trade way fob and feeRate 120.5 as the freight amount. The
        // remark keeps its '<', and the bill status is A.
        assertEquals("fob|120.5|a < b|A", first.getString("tradeway") + "|" + first.getBigDecimal("freightamount").stripTrailingZeros()
                + "|" + first.getString("remarks") + "|" + first.getString("billstatus"));
        DynamicObject goods = first.getDynamicObjectCollection("entryentity").get(0);
        // Goods code 8471300000, dated 2024-03-16, resolves to 7000062. Trade unit 007 gives
        // 7000042 and first unit 035 gives 7000041. The missing second unit gives 0, and tradeCurr
        // USD gives 7.
        assertEquals(Arrays.asList(7000062L, 7000042L, 7000041L, 0L, 7L),
                Arrays.asList(goods.getLong("hscode"), goods.getLong("tradeunit"), goods.getLong("firstunit"),
                        goods.getLong("secondunit"), goods.getLong("tradecurrency")));
        assertEquals("14 inch & light", goods.getString("specification"));

        DynamicObject second = bills.get("DZKA-E2");
        // For DZKA-E2, transMode 1 becomes cif and the unknown owner credit code gives org 0. The
        // goods row dated 2023-06-01 resolves to 7000061, and GBP gives currency 0.
        assertEquals("cif|0|7000061|0", second.getString("tradeway") + "|" + second.getLong("org") + "|"
                + second.getDynamicObjectCollection("entryentity").get(0).getLong("hscode") + "|"
                + second.getDynamicObjectCollection("entryentity").get(0).getLong("tradecurrency"));

        // Monitor rows are found by their detail text: owner name and owner code, then a fixed
        // label and the seqNo. Each pushed declaration is expected to get exactly one row.
        DynamicObjectCollection monitor = QueryServiceHelper.query("tctb_task_monitor", "status,taskdefine,operater",
                new QFilter[]{new QFilter("executedetail", "in", Arrays.asList("Dzka A3301-报关单号S1", "Dzka X3302-报关单号S2"))});
        assertEquals(2, monitor.size());
        // The first monitor row is expected to be COMPLETED, with the given task definition and
        // operator 1.
        assertEquals("COMPLETED 3GLAW3/FQANH 1", monitor.get(0).getString("status") + " "
                + monitor.get(0).getString("taskdefine") + " " + monitor.get(0).getString("operater"));
    }

    @Test
    void payloadEncryptedWithAnotherKeyIsRefused() throws Exception {
        // The whole monitor table is counted before the push, so the check below can prove that no
        // row was added.
        int monitorRows = QueryServiceHelper.query("tctb_task_monitor", "id", null).size();
        String other = "[{\"entryId\":\"DZKA-E9\",\"seqNo\":\"S9\"}]";
        CustomApiResult<String> result = new DzkaPushPlugin().pushData(
                DzkaTestData.encrypt(other, DzkaTestData.newKeyPair().getPublic()));

        // A payload encrypted with a fresh public key cannot be decrypted with the stored private
        // key. The plugin answers code 01 with data "fail" and the decryption message, and saves
        // neither a bill nor a monitor row.
        assertEquals("01|fail|电子报关单数据解密失败", result.getErrorCode() + "|" + result.getData() + "|" + result.getMessage());
        assertEquals(monitorRows, QueryServiceHelper.query("tctb_task_monitor", "id", null).size());
        assertEquals(0, QueryServiceHelper.query("tdm_export_declaration", "id",
                new QFilter[]{new QFilter("billno", "=", "DZKA-E9")}).size());
    }

    @Test
    void declarationsThatAreNoXmlAreRefusedWithoutMonitorRows() throws Exception {
        // This declaration carries only a few fields. The plugin is expected to refuse it with
        // code 01 and the parsing message, and to write no monitor row for its detail text.
        String pushed = "[{\"entryId\":\"DZKA-E8\",\"seqNo\":\"S8\",\"ownerName\":\"Dzka A\",\"ownerCode\":\"3308\",\"manualNo\":\"R&D-8\"}]";
        CustomApiResult<String> result = new DzkaPushPlugin().pushData(DzkaTestData.encrypt(pushed, DzkaTestData.KEYS.getPublic()));

        assertEquals("01|fail|报关单解析数据失败，请联系技术人员", result.getErrorCode() + "|" + result.getData() + "|" + result.getMessage());
        assertEquals(0, QueryServiceHelper.query("tctb_task_monitor", "id",
                new QFilter[]{new QFilter("executedetail", "=", "Dzka A3308-报关单号S8")}).size());
    }
}
