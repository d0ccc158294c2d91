/*
 * Dispatches AutoGenerateTask through JobClient with a "method" parameter. "auto" builds tax cards
 * for the orgs of an org map and an accounting period, then "general" and "acceleration" identify
 * the depreciation policy of the cards whose ids are passed. run waits for the pools to go idle,
 * requires the task to be COMPLETED and reads its OperationResult through JsonResult.of. Within
 * each test the steps run in order, because identification works on the cards the "auto" step
 * stored.
 */
package kd.taxc.tdm.business.depreciation.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.JobClient;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.TestData;
import kd.taxc.tdm.business.assettaxcard.JsonResult;

class AutoGenerateTaskTest {

    /**
     * The asset code is aliased as code, which assertCard and the sorted queries read.
     */
    private static final String FIELDS = "id,number,assetdata.assetcode as code,taxassetclass,quicktaxassetclass,"
            + "taxdepreciation,taxbase,taxdepreciatedperiods,taxamortizationperiods,taxsurplusdepperiods,netamount,"
            + "depreciationadjustmethod,depreciationstatus";

    @BeforeAll
    static void seed() {
        TestData.load("/data/autogenerate.sql");
    }

    private static OperationResult run(Map<String, Object> params) throws InterruptedException {
        JobInfo job = new JobInfo();
        job.setName("auto generate");
        job.setTaskClassname(AutoGenerateTask.class.getName());
        job.setParams(params);
        String taskId = JobClient.dispatch(job);
        ThreadPools.awaitIdle();
        TaskInfo task = JobClient.queryTask(taskId);
        // The method name is the failure message, telling which run did not complete.
        assertEquals("COMPLETED", task.getStatus(), (String) params.get("method"));
        return JsonResult.of(task);
    }

    /**
     * Parameters of an identify run: the card ids to work on and an empty error list.
     */
    private static Map<String, Object> identify(String method, List<Object> ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("successPkIds", ids);
        params.put("errorList", new ArrayList<String>());
        return params;
    }

    private static DynamicObjectCollection cards(String book) {
        return cards(5100001L, book);
    }

    private static DynamicObjectCollection cards(long org, String book) {
        // Reads the cards of one org and book in the tested period, sorted by asset code, so index
        // 0 holds the lowest code.
        return QueryServiceHelper.query("tdm_asset_taxc_card", FIELDS, new QFilter[]{
                new QFilter("accountorg", "=", org), new QFilter("taxaccountingbook", "=", book),
                new QFilter("accountingperiod", "=", Timestamp.valueOf("2024-03-01 00:00:00"))}, "assetdata.assetcode");
    }

    /**
     * Joins the messages of all errors and validation infos in list form, so a result with no
     * message reads "[]".
     */
    private static String errors(OperationResult result) {
        List<String> messages = new ArrayList<>();
        for (IOperateInfo info : result.getAllErrorOrValidateInfo()) {
            messages.add(info.getMessage());
        }
        return messages.toString();
    }

    /**
     * Amounts are compared with compareTo, so scale does not matter; the asset code is the message
     * of each check.
     */
    private static void assertCard(DynamicObject card, String code, long taxassetclass, String taxbase, int done,
                                   int periods, int surplus, String netamount, String adjust) {
        assertEquals(code, card.getString("code"));
        assertEquals(taxassetclass, card.getLong("taxassetclass"), code);
        assertEquals(0, new BigDecimal(taxbase).compareTo(card.getBigDecimal("taxbase")), code);
        assertEquals(done, card.getInt("taxdepreciatedperiods"), code);
        assertEquals(periods, card.getInt("taxamortizationperiods"), code);
        assertEquals(surplus, card.getInt("taxsurplusdepperiods"), code);
        assertEquals(0, new BigDecimal(netamount).compareTo(card.getBigDecimal("netamount")), code);
        assertEquals(adjust, card.getString("depreciationadjustmethod"), code);
    }

    @Test
    void generatesCardsThenIdentifiesTheGeneralAndTheAcceleratedPolicy() throws Exception {
        // A LinkedHashMap keeps the orgs in insertion order for the run.
        Map<String, String> orgmap = new LinkedHashMap<>();
        orgmap.put("5100001", "Org 5G");
        orgmap.put("5100002", "Org 5H");
        Map<String, Object> params = new HashMap<>();
        params.put("method", "auto");
        params.put("orgmap", orgmap);
        params.put("accountingperiod", "2024-03-01");
        OperationResult auto = run(params);
        // One org failed, so the result is not a success even though three cards were built.
        assertFalse(auto.isSuccess());
        assertEquals("[核算组织[Org 5H]没有匹配到对应的税务组织。]", errors(auto));
        assertEquals(3, auto.getBillCount());
        DynamicObjectCollection generated = cards("ybzj");
        List<Object> ids = new ArrayList<>();
        generated.forEach(card -> ids.add(card.getLong("id")));
        // The success ids are the generated cards' ids in asset code order.
        assertEquals(ids.toString(), auto.getSuccessPkIds().toString());
        // B001 carries its February card forward; B002 and B003 open with their asset values.
        assertCard(generated.get(0), "B001", 5100401L, "9000", 6, 60, 54, "8500", "wlsy");
        // B002 starts with no tax class, no periods and an empty adjust method.
        assertCard(generated.get(1), "B002", 0L, "3000000", 0, 0, 0, "3000000", "");
        // B003's depreciation status reads "0".
        assertEquals("0", generated.get(2).getString("depreciationstatus"));

        OperationResult general = run(identify("general", ids));
        // B003 has no tax asset class, so two of the three cards succeed.
        assertEquals("[识别失败，资产编码B003未匹配到对应的税务资产类别。]", errors(general));
        // The periods come from the policy (or stay with February's); the periods left are not recomputed.
        assertEquals(2, general.getSuccessPkIds().size());
        generated = cards("ybzj");
        // B001's periods go from 60 to 240.
        assertCard(generated.get(0), "B001", 5100401L, "9000", 6, 240, 54, "8500", "wlsy");
        // B002 gets class 5100402, 60 periods and the adjust method wlsy.
        assertCard(generated.get(1), "B002", 5100402L, "3000000", 0, 60, 0, "3000000", "wlsy");
        // The policy's id is stored as the card's tax depreciation.
        assertEquals(5100601L, generated.get(1).getLong("taxdepreciation"));

        OperationResult acceleration = run(identify("acceleration", ids));
        // Only B002 matches an accelerated class; B001 and B003 each fail with their own message.
        assertEquals("[识别失败，资产编码B001未匹配到对应的加速折旧类别。, 识别失败，资产编码B003未匹配到对应的加速折旧类别。]",
                errors(acceleration));
        DynamicObjectCollection accelerated = cards("jszj");
        // Exactly one accelerated card is stored in book jszj, numbered B002-01.
        assertEquals(1, accelerated.size());
        DynamicObject jszj = accelerated.get(0);
        assertEquals("B002-01", jszj.getString("number"));
        assertEquals(1873325183838727169L, jszj.getLong("quicktaxassetclass"));
        // The accelerated card has 36 periods, all still left, and the adjust method zstz.
        assertCard(jszj, "B002", 5100402L, "3000000", 0, 36, 36, "3000000", "zstz");
    }

    @Test
    void reportsAnOrgWithoutTaxOrgEntriesAndIdentifiesAnAssetWithTwoFebruaryCards() throws Exception {
        Map<String, String> orgmap = new LinkedHashMap<>();
        orgmap.put("5100003", "Org 5I");
        orgmap.put("5100004", "Org 5J");
        Map<String, Object> params = new HashMap<>();
        params.put("method", "auto");
        params.put("orgmap", orgmap);
        params.put("accountingperiod", "2024-03-01");
        OperationResult auto = run(params);
        // The only error concerns Org 5J, whose entrusted tax org's tax system is not available.
        assertEquals("[核算组织[Org 5J]委托的税务组织匹配的税收制度不可用。]", errors(auto));
        DynamicObjectCollection generated = cards(5100003L, "ybzj");
        assertEquals(1, generated.size());
        // February's type lacks "0": the tax base is the asset value, the net amount that less the residual.
        assertCard(generated.get(0), "B011", 0L, "2000", 6, 48, 42, "1900", "wlsy");

        List<Object> ids = new ArrayList<>();
        // Only B011's card is identified; going by the test name, its asset has two cards in the
        // month before.
        ids.add(generated.get(0).getLong("id"));
        OperationResult general = run(identify("general", ids));
        // The general run reports no error and returns exactly that id.
        assertEquals("[]", errors(general));
        assertEquals(ids.toString(), general.getSuccessPkIds().toString());
    }
}
