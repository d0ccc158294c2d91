/*
 * Checks that the default finance report field sub-plugin adds no amount field for report types
 * ZCFZB and LRB.
 */
package kd.taxc.tdm.business.subplugin.impl;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DefaultFinanceRptFieldSubPluginTest {

    @Test
    void addsNoAmountFieldForAnyReportType() {
        DefaultFinanceRptFieldSubPlugin plugin = new DefaultFinanceRptFieldSubPlugin();
        List<String> balanceSheet = plugin.getAmountFieldList("ZCFZB");
        List<String> income = plugin.getAmountFieldList("LRB");
        assertTrue(balanceSheet.isEmpty() && income.isEmpty());
        // The two calls must return distinct lists, so changing one cannot change the other.
        assertNotSame(balanceSheet, income);
    }
}
