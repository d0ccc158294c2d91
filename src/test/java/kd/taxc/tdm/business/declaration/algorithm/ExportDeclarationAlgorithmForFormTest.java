/*
 * Drives the form-side calculation of a seeded declaration through a BillDataModel and a
 * RecordingFormView. It checks the amounts after field changes and after a row delete. calculate
 * runs once before calByChange is registered as the change listener, so every later setValue
 * recalculates from computed values. column, shared from the op test, reads one field per goods
 * row as plain text.
 */
package kd.taxc.tdm.business.declaration.algorithm;

import static kd.taxc.tdm.business.declaration.algorithm.ExportDeclarationAlgorithmForOpTest.column;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.BillDataModel;
import kd.bos.form.RecordingFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.tdm.TestData;

class ExportDeclarationAlgorithmForFormTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    @Test
    void fieldChangesAndARowDeleteRecalculateWhatDependsOnThem() {
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(6000101L, "tdm_export_declaration");
        BillDataModel model = new BillDataModel(bill);
        RecordingFormView view = new RecordingFormView();
        ExportDeclarationAlgorithmForForm algorithm = new ExportDeclarationAlgorithmForForm(view, model);
        algorithm.calculate();
        model.addDataModelChangeListener(algorithm::calByChange);

        // Quantity 20 makes row 0's amount 200, so the total is 700. A freight of 100 is then
        // shared as 28.57, 28.57 and the remainder, 42.86, on the largest row.
        model.setValue("tradeqty", 20, 0);
        assertEquals(Arrays.asList("200", "200", "300"), column(bill, "tradeamount"));
        assertEquals(Arrays.asList("28.57", "28.57", "42.86"), column(bill, "yfamount"));
        // Every fee is shared again over the new total (700): e.g. sundry 1.42, 1.42, 2.16.
        assertEquals(Arrays.asList("25.02", "25.02", "295.56"), column(bill, "mylaj"));

        model.setValue("freightamount", 70);
        // A freight of 70 over 700 splits exactly into 20, 20 and 30.
        assertEquals(Arrays.asList("20", "20", "30"), column(bill, "yfamount"));
        model.setValue("remarks", "no recalculation");

        // Removing a row from the collection directly fires no change event, so calByDeleteRow
        // must be called by hand. The 70 then splits over 400 into 35 and 35.
        bill.getDynamicObjectCollection("entryentity").remove(2);
        algorithm.calByDeleteRow();
        assertEquals(Arrays.asList("35", "35"), column(bill, "yfamount"));
        assertEquals(Arrays.asList("entryentity", "", "entryentity"), view.getUpdated());

        // Over 999999999999.99 the row's amount, quantity and price go to 0 and the user is told.
        model.setValue("tradeprice", new BigDecimal("100000000000"), 1);
        assertEquals(Arrays.asList("200", "0"), column(bill, "tradeamount"));
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(column(bill, "tradeqty").get(1), column(bill, "tradeprice").get(1)));
        // Row 1 now has no amount, so all 70 of the freight falls on row 0.
        assertEquals(Arrays.asList("70", "0"), column(bill, "yfamount"));
        assertEquals(Collections.singletonList("成交金额超出范围[0, 999999999999.99]，请修改。"), view.getErrors());
    }
}
