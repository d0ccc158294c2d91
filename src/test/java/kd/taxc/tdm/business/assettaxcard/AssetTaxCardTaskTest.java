/*
 * Drives the tax depreciation card tasks end to end on cards seeded from the asset tax card
 * script. Cards are dispatched for calculation or confirmation through a recording view. Each test
 * then waits for the thread pools to go idle and reads the task record, the cards and the ledger
 * rows. whileHolding locks a card row from a second connection, so a task can be observed while it
 * is blocked and then released by rollback. JsonResult decodes the task data into an operation
 * result, whose success ids and error messages the tests check.
 */
package kd.taxc.tdm.business.assettaxcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.HostDatabase;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.RecordingFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.JobClient;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.TestData;

class AssetTaxCardTaskTest {

    private static final String CARD = "tdm_asset_taxc_card";

    @BeforeAll
    static void seed() {
        TestData.load("/data/assettaxcard.sql");
    }

    /**
     * The app id set here reaches the progress form as its ServiceAppId parameter, as the click
     * test checks.
     */
    private static RecordingFormView view() {
        RecordingFormView view = new RecordingFormView();
        view.getFormShowParameter().setAppId("tdm");
        return view;
    }

    private static String task(IFormView view) {
        // Each dispatch registers its task id on the view; the tests dispatch once per view, so
        // the first id is the task.
        return AbstractTaskClick.getTaskIds(view).get(0);
    }

    private static void assertAmount(String expected, DynamicObject card, String field) {
        // compareTo ignores scale, so a stored 190.00 still equals "190"; on failure the message
        // shows the stored value.
        assertEquals(0, new BigDecimal(expected).compareTo(card.getBigDecimal(field)), field + " " + card.get(field));
    }

    @Test
    void calcComputesValidCardsAndReportsTheCardThatFailsValidation() throws Exception {
        RecordingFormView view = view();
        AssetTaxCardTaskUtils.dispatchCalc(view, Arrays.asList(5000201L, 5000202L, 5000203L));
        // Dispatch returns before the task has run, so the asserts wait until the pools are idle.
        ThreadPools.awaitIdle();
        TaskInfo task = JobClient.queryTask(task(view));
        assertTrue(task.isTaskEnd());
        assertEquals(100, task.getProgress());
        // Book differs from tax, straight line: (12000 - 600 - 190) / (60 - 1) = 190 on top of February.
        DynamicObject differs = BusinessDataServiceHelper.loadSingle(5000201L, CARD);
        assertEquals("1", differs.getString("depreciationstatus"));
        // Two periods depreciated out of 60 leave the 58 checked next, and the accumulated 380 is
        // two periods of 190.
        assertEquals(2, differs.getInt("taxdepreciatedperiods"));
        assertEquals(58, differs.getInt("taxsurplusdepperiods"));
        assertAmount("190", differs, "taxcurrentdepamount");
        assertAmount("380", differs, "taxthisyeardepamount");
        assertAmount("380", differs, "taxaccumulateddepamount");
        // The net amount 11020 is 12000 less 600 less the accumulated 380.
        assertAmount("11020", differs, "netamount");
        // Book equals tax: the amounts of the book depreciation of March.
        DynamicObject same = BusinessDataServiceHelper.loadSingle(5000202L, CARD);
        assertEquals("1", same.getString("depreciationstatus"));
        assertEquals(1, same.getInt("taxdepreciatedperiods"));
        assertAmount("100", same, "taxcurrentdepamount");
        assertAmount("300", same, "taxthisyeardepamount");
        assertAmount("4700", same, "netamount");
        // Card 5000203 fails validation, so its status stays "0" while the other two cards move to
        // "1".
        assertEquals("0", BusinessDataServiceHelper.loadSingle(5000203L, CARD).getString("depreciationstatus"));

        OperationResult result = JsonResult.of(task);
        assertFalse(result.isSuccess());
        // All three cards count as bills, but only the two that passed appear among the success
        // ids, and the result as a whole is a failure.
        assertEquals(3, result.getBillCount());
        assertEquals("[5000201, 5000202]", result.getSuccessPkIds().toString());
        assertEquals("卡片编码【C203】：政策未确认，请先确认。", result.getAllErrorInfo().get(0).getMessage());
    }

    @Test
    void confirmWritesTheLedgersAndSkipsACardWithAnOpenPreviousMonth() throws Exception {
        RecordingFormView view = view();
        AssetTaxCardTaskUtils.dispatchConfirm(view, Arrays.asList(5000301L, 5000302L));
        ThreadPools.awaitIdle();
        // Confirmation moves 5000301 to "2"; 5000302 stays at "1" because a card of its previous
        // month is still unconfirmed.
        assertEquals("2", BusinessDataServiceHelper.loadSingle(5000301L, CARD).getString("depreciationstatus"));
        assertEquals("1", BusinessDataServiceHelper.loadSingle(5000302L, CARD).getString("depreciationstatus"));
        QFilter[] a004 = {new QFilter("assetcode", "=", "A004")};
        // The tax ledger row is found by asset code A004 and carries the card's org, category,
        // name, method and 60 periods, with data source "sysgen".
        DynamicObject tax = QueryServiceHelper.queryOne("tdm_tax_depreciation",
                "org,taxassetcategory,assetname,taxamortizationmethod,taxamortizationperiods,calctaxbase,"
                        + "taxcurrentamount,taxyearamount,taxcumulativeamount,datasource", a004);
        assertEquals(5000001L, tax.getLong("org"));
        assertEquals("机器设备", tax.getString("taxassetcategory"));
        assertEquals("Crane", tax.getString("assetname"));
        assertEquals("年限平均法", tax.getString("taxamortizationmethod"));
        assertEquals(60, tax.getInt("taxamortizationperiods"));
        assertAmount("8000", tax, "calctaxbase");
        assertAmount("100", tax, "taxcurrentamount");
        assertAmount("300", tax, "taxyearamount");
        assertAmount("300", tax, "taxcumulativeamount");
        assertEquals("sysgen", tax.getString("datasource"));
        DynamicObject actual = QueryServiceHelper.queryOne("tdm_actual_depreciation",
                "taxassetstype,integerfield,taxcumulativeamount", a004);
        assertEquals("机器设备", actual.getString("taxassetstype"));
        // The actual depreciation ledger keeps the 60 periods in integerfield.
        assertEquals(60, actual.getInt("integerfield"));
        assertAmount("300", actual, "taxcumulativeamount");

        OperationResult result = JsonResult.of(JobClient.queryTask(task(view)));
        assertEquals("[5000301]", result.getSuccessPkIds().toString());
        assertEquals("卡片编码【C302】：确认折旧失败，存在历史期间卡片未确认折旧，请先确认历史期间卡片折旧。",
                result.getAllErrorInfo().get(0).getMessage());
    }

    @Test
    void clickShowsTheProgressFormWhileTheTaskRunsAndItsResultWhenItEnds() throws Throwable {
        RecordingFormView view = view();
        // While the row is held the task is still running, so a click opens the progress form
        // rather than a result.
        calcWhileHolding(view, 5000501L, () -> {
            AbstractTaskClick click = AbstractTaskClick.create(task(view));
            // release answers false while the task has not ended.
            assertFalse(click.release());
            click.click(new ClickEventArgs());
            click.click(new ClickEventArgs());
            // The second click finds the progress form already open and shows nothing more.
            assertEquals(1, view.getShown().size());
            FormShowParameter progress = (FormShowParameter) view.getShown().get(0);
            assertEquals("sch_taskprogress", progress.getFormId());
            assertEquals(ShowType.Modal, progress.getOpenStyle().getShowType());
            assertEquals("税务折旧计算任务", progress.getCaption());
            assertEquals("tdm", progress.getCustomParams().get("ServiceAppId"));
            assertEquals(click.getTaskId(), progress.getCustomParams().get("sch_taskid"));
            // The close callback's action id names the dispatch, and the click records the page id
            // of the form it opened.
            assertEquals("dispatchCalc", progress.getCloseCallBack().getActionId());
            assertEquals(progress.getPageId(), click.getProgressPageId());
        });
        // Once whileHolding returns the task has ended, so a new click shows the result message as
        // the second shown item, releases the click and asks for the task to be cleared.
        AbstractTaskClick click = AbstractTaskClick.create(task(view));
        ClickEventArgs e = new ClickEventArgs();
        click.click(e);
        assertTrue(click.release());
        assertTrue(e.isClearTask());
        assertEquals("计算折旧成功。", view.getShown().get(1));
    }

    @Test
    void aStopRequestEndsTheCalculationBeforeItsNextCard() throws Throwable {
        RecordingFormView view = view();
        // The stop is requested while the task waits at its first save, so it ends before it
        // reaches any further card.
        calcWhileHolding(view, 5000502L, () -> JobClient.queryTask(task(view)).setStopRequested(true));
        TaskInfo task = JobClient.queryTask(task(view));
        assertEquals("STOPPED", task.getStatus());
        // A stopped task leaves no data, so no operation result can be read from it.
        assertNull(task.getData());
        assertEquals("3", BusinessDataServiceHelper.loadSingle(5000502L, CARD).getString("depreciationstatus"));
    }

    @Test
    void aStopRequestDuringTheConfirmationRollsBackAndReportsEachCardFailed() throws Throwable {
        RecordingFormView view = view();
        // Here the confirmation itself is dispatched while 5000501 is held, and the stop is
        // requested before the lock is released.
        whileHolding(5000501L, () -> AssetTaxCardTaskUtils.dispatchConfirm(view, Arrays.asList(5000501L, 5000502L)),
                () -> JobClient.queryTask(task(view)).setStopRequested(true));
        OperationResult result = JsonResult.of(JobClient.queryTask(task(view)));
        assertFalse(result.isSuccess());
        assertEquals("[]", result.getSuccessPkIds().toString());
        assertEquals(2, result.getAllErrorInfo().size());
        // Each of the two cards carries the stop message, and neither status is "2" afterwards, so
        // no part of the confirmation is kept.
        assertEquals("卡片编码【C501】：task stopped", result.getAllErrorInfo().get(0).getMessage());
        assertNotEquals("2", BusinessDataServiceHelper.loadSingle(5000501L, CARD).getString("depreciationstatus"));
        assertNotEquals("2", BusinessDataServiceHelper.loadSingle(5000502L, CARD).getString("depreciationstatus"));
    }

    /** Dispatches the calculation of the card while holding its row (the task waits at its first save). */
    private static void calcWhileHolding(IFormView view, long card, Executable whileHeld) throws Throwable {
        whileHolding(card, () -> AssetTaxCardTaskUtils.dispatchCalc(view, Collections.singletonList(card)), whileHeld);
    }

    private static void whileHolding(long card, Executable dispatch, Executable whileHeld) throws Throwable {
        // A separate connection with autocommit off keeps its row lock until the rollback below.
        Connection holder = HostDatabase.connection();
        holder.setAutoCommit(false);
        // Setting fnumber to itself changes no data but takes the row lock that makes the task's
        // save of this card wait.
        try (PreparedStatement statement = holder.prepareStatement("UPDATE t_tdm_asset_taxc_card SET fnumber = fnumber WHERE fid = ?")) {
            statement.setLong(1, card);
            statement.executeUpdate();
            // Both the dispatch and the inner checks run while the lock is held, so the task can
            // be seen before it finishes.
            dispatch.execute();
            whileHeld.execute();
        } finally {
            // Rolling back releases the lock, and autocommit is restored so the connection can be
            // used again.
            holder.rollback();
            holder.setAutoCommit(true);
        }
        // The wait comes only after the rollback, because the blocked task cannot finish while the
        // lock is held.
        ThreadPools.awaitIdle();
    }

    @Test
    void cardChecksLookAtTheMonthBeforeAndTheMonthsAfter() {
        AssetTaxCardService service = new AssetTaxCardService();
        DynamicObject openFebruary = BusinessDataServiceHelper.loadSingle(5000400L, CARD);
        // Card 5000400 has a confirmed card in a later month, while 5000300 has none.
        assertTrue(service.existConfirmedCardInFuturePeriod(openFebruary));
        assertFalse(service.existConfirmedCardInFuturePeriod(BusinessDataServiceHelper.loadSingle(5000300L, CARD)));
        assertTrue(service.existUnConfirmedCardInPrePeriod(BusinessDataServiceHelper.loadSingle(5000401L, CARD)));
        assertFalse(service.existUnConfirmedCardInPrePeriod(openFebruary));
        Date march = BusinessDataServiceHelper.loadSingle(5000401L, CARD).getDate("accountingperiod");
        // For 5000106 under "ybzj", the previous month of card 5000401 is card 5000400; under
        // "jszj" no card is found.
        assertEquals(5000400L, service.queryLastMonthTaxCardData(5000106L, "ybzj", march).getLong("id"));
        assertNull(service.queryLastMonthTaxCardData(5000106L, "jszj", march));
    }
}
