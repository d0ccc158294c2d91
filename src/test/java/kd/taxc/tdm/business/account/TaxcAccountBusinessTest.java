/*
 * Checks three account operations against rows seeded once from the lookups script before the
 * tests: the tree query for child nodes, the expansion of account ids to their sub-accounts, and
 * the deletion of accounts and summaries.
 */
package kd.taxc.tdm.business.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.TestData;

class TaxcAccountBusinessTest {

    private static final String ROOT = "8609760E-EF83-4775-A9FF-CCDEC7C0B689";

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void rootGivesTheTopAccountsOfTheOrgAndALeafGivesNone() {
        // The filter list is a mutable copy because queryChildNode adds a filter of its own to it,
        // which the size of 2 checked below shows.
        List<QFilter> filters = new ArrayList<>(Collections.singletonList(new QFilter("org", "=", 9000901L)));
        List<TreeNode> nodes = TaxcAccountBusiness.queryChildNode(ROOT, filters, "number");
        // The order follows the "number" sort key, not the ids, so 9000005 comes before 9000004.
        assertEquals(Arrays.asList("9000001", "9000005", "9000004"), nodes.stream().map(TreeNode::getId).collect(Collectors.toList()));
        assertEquals(ROOT, nodes.get(0).getParentid());
        assertEquals("Cash", nodes.get(0).getText());
        // Nodes come back without their children loaded.
        assertTrue(nodes.get(0).getChildren().isEmpty());
        assertEquals(2, filters.size());

        // A null sort key still returns the single child of 9000001, and the leaf 9000003 gives an
        // empty list.
        List<TreeNode> children = TaxcAccountBusiness.queryChildNode("9000001", new ArrayList<>(), null);
        assertEquals("9000002", children.get(0).getId());
        assertEquals(1, children.size());
        assertTrue(TaxcAccountBusiness.queryChildNode("9000003", new ArrayList<>(), null).isEmpty());
    }

    @Test
    void aParentExpandsToItsSubAccountsAndTheReferencedOnesAreReported() {
        // The list must be mutable because getChildrenDynamicObject adds the ids of the
        // descendants it finds to it, here 9000003.
        List<Object> pkIds = new ArrayList<>(Arrays.asList("9000002", "9000001"));
        DynamicObjectCollection rows = TaxcAccountBusiness.getChildrenDynamicObject(pkIds, null);
        assertEquals(Arrays.asList("1001", "1001.01", "1001.01.01"),
                rows.stream().map(r -> r.getString("number")).sorted().collect(Collectors.toList()));
        assertTrue(pkIds.contains("9000003"));
        // Of the three rows, checkRefrenceResult returns only the number 1001.01.01.
        assertEquals(Collections.singletonList("1001.01.01"), TaxcAccountBusiness.checkRefrenceResult("tdm_account", rows));

        // With org 9000902 the same parent matches nothing, so the org argument restricts the rows
        // returned.
        DynamicObjectCollection other = TaxcAccountBusiness.getChildrenDynamicObject(new ArrayList<>(Arrays.asList("9000001")), 9000902L);
        assertTrue(other.isEmpty());

        // 21001.01 holds "1001." but does not lie under 1001.
        DynamicObjectCollection cash = TaxcAccountBusiness.getChildrenDynamicObject(new ArrayList<>(Arrays.asList("9000011")), null);
        assertEquals(Collections.singletonList("1001"), cash.stream().map(r -> r.getString("number")).collect(Collectors.toList()));
    }

    @Test
    void deletesAccountsAndSummaries() {
        // Summary ids are passed as longs and account ids as strings; the check on 9000101 shows
        // that only the given summary is removed.
        TaxcAccountBusiness.deleteAccountSummaryByIds(Arrays.asList(9000102L));
        TaxcAccountBusiness.deleteAccountByIds(Arrays.asList("9000006"));
        assertTrue(QueryServiceHelper.query("tdm_account", "id", new QFilter[]{new QFilter("id", "=", "9000006")}).isEmpty());
        assertTrue(QueryServiceHelper.query("tdm_account_summary", "id", new QFilter[]{new QFilter("id", "=", 9000102L)}).isEmpty());
        assertEquals(1, QueryServiceHelper.query("tdm_account_summary", "id", new QFilter[]{new QFilter("id", "=", 9000101L)}).size());
    }
}
