/*
 * Exercises the real-estate cost services against seeded org and real-estate rows: presetting
 * default cost items for tax orgs, copying one org's item tree over other orgs, loading items with
 * templates and reports, and land-info lookups. Both data files load once before all tests of the
 * class, not before each. items() reads back one org's cost items for the checks. The copy test
 * writes a template entry straight to the database so that a copied item is referenced.
 */
package kd.taxc.tdm.business.realestateRevCost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.tdm.TestData;

class CostItemBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/orgs.sql");
        TestData.load("/data/realestate.sql");
    }

    /**
     * Queries one org's cost items ordered by number ascending, so index 0 holds the lowest
     * number; parent is the parent item's id and pnumber its number.
     */
    private static DynamicObjectCollection items(long orgId) {
        return QueryServiceHelper.query("tdm_costitem", "id,number,isleaf,ispreset,parent,parent.number as pnumber,masterid",
                new QFilter[]{new QFilter("org", "=", orgId)}, "number asc");
    }

    @Test
    void presetsFourItemsOnlyForTaxOrgsWithoutAny() {
        // Takes no org: its effect is checked afterwards, org by org, through items().
        CostItemBusiness.presetCostItemData();
        DynamicObjectCollection c = items(8000003L);
        assertEquals(4, c.size());
        assertEquals("LATcal004", c.get(3).getString("number"));
        assertTrue(c.get(0).getBoolean("isleaf") && c.get(0).getBoolean("ispreset"));
        assertEquals(4, items(8000004L).size());
        // Org A already has items: it is skipped.
        assertEquals(2, items(8000001L).size());
    }

    @Test
    void copiesTheSourceTreeOverTheOtherOrgsItems() {
        // A mutable copy, since copyToOtherOrgs removes the source org from this list in place and
        // a bare Arrays.asList list throws on removal.
        List<Long> dest = new ArrayList<>(Arrays.asList(8000001L, 8000002L));
        CostItemBusiness.copyToOtherOrgs(8000001L, dest);
        // The source org is dropped from the caller's list and keeps its own items.
        assertEquals(Arrays.asList(8000002L), dest);
        assertEquals(2, items(8000001L).size());
        DynamicObjectCollection b = items(8000002L);
        assertEquals(2, b.size());
        assertEquals("LATcal001", b.get(0).getString("number"));
        // The copied child points at B's new root, so the tree is rebuilt on fresh ids rather than
        // sharing A's.
        assertEquals(b.get(0).getLong("id"), b.get(1).getLong("parent"));
        assertTrue(b.get(0).getLong("id") != 8000101L);
        // The copied child keeps the seeded item 8000102 as its masterid.
        assertEquals(8000102L, b.get(1).getLong("masterid"));
        // Copied again over the tree that B now holds: parent and child go in one delete.
        CostItemBusiness.copyToOtherOrgs(8000001L, new ArrayList<>(Arrays.asList(8000002L)));
        DynamicObjectCollection again = items(8000002L);
        assertEquals(2, again.size());
        // B's root has a new id again, so the earlier copy was deleted and replaced.
        assertTrue(again.get(0).getLong("id") != b.get(0).getLong("id"));
        assertEquals(again.get(0).getLong("id"), again.get(1).getLong("parent"));
        // A template of B uses its child item: the delete is refused, naming the org, and the item stays.
        long used = again.get(1).getLong("id");
        // Written straight to the template entry table with fseq 2 and new entry id 8000212, so
        // B's copied child is referenced before the next copy.
        DB.execute(DBRoute.of("taxc"), "INSERT INTO t_tdm_costtpl_e (fentryid, fid, fseq, fcostitemid) VALUES (?, ?, 2, ?)",
                new Object[]{8000212L, 8000201L, used});
        KDBizException e = assertThrows(KDBizException.class,
                () -> CostItemBusiness.copyToOtherOrgs(8000001L, new ArrayList<>(Arrays.asList(8000002L))));
        // The message must start with the org name and a colon and contain the blocked item's id;
        // it also serves as the failure text.
        assertTrue(e.getMessage().startsWith("Org B:") && e.getMessage().contains(String.valueOf(used)), e.getMessage());
        assertEquals(used, items(8000002L).get(1).getLong("id"));
    }

    @Test
    void loadsItemsTemplatesAndReports() {
        DynamicObject[] loaded = CostItemBusiness.queryCostItemDataCollection(Arrays.asList(8000102L));
        assertEquals("LATcal001", loaded[0].getDynamicObject("parent").getString("number"));
        // An empty id list gives null, not an empty array.
        assertNull(CostItemBusiness.queryCostItemDataCollection(new ArrayList<>()));
        DynamicObject tpl = CostReportTplBussiness.queryCostReportTplDataCollection(Arrays.asList(8000201L))[0];
        assertEquals(8000101L, tpl.getDynamicObjectCollection("entryentity").get(0).getLong("costitem.id"));
        DynamicObject rpt = CostRptBusiness.querySingleCostReport(new QFilter("costreporttpl", "=", 8000201L));
        // compareTo ignores scale, whereas BigDecimal.equals would fail for an amount stored as
        // 2500.00.
        assertEquals(0, new BigDecimal("2500").compareTo(rpt.getDynamicObjectCollection("entryentity").get(0).getBigDecimal("amount")));
        assertNull(CostRptBusiness.querySingleCostReport(new QFilter("costreporttpl", "=", 1L)));
    }

    @Test
    void landInfoLookUps() {
        assertEquals(Arrays.asList(8000001L), DevLandInfoBusiness.getPermOrgs(null));
        assertEquals(Long.valueOf(8000401L), DevLandInfoBusiness.queryFirstProjectByOrg(8000001L));
        assertNull(DevLandInfoBusiness.queryFirstProjectByOrg(8000002L));
        assertEquals(0, new BigDecimal("200.5").compareTo(DevLandInfoBusiness.queryRoomsByStage(8000501L)));
        assertEquals(8000001L, DevLandInfoBusiness.queryProjectByIds(new ArrayList<>(Arrays.asList(8000401L))).get(0).getLong("taxorg"));
        assertEquals(8000401L, DevLandInfoBusiness.queryStageByIds(new ArrayList<>(Arrays.asList(8000501L))).get(0).getLong("taxproject"));
        // April opens the second quarter, so it is accepted for this org.
        assertTrue(DevLandInfoBusiness.validPeriod(8000001L, date("2024-04-01")));
        // Quarterly declarer: a month that opens no quarter is refused.
        assertTrue(!DevLandInfoBusiness.validPeriod(8000001L, date("2024-05-01")));
        assertTrue(DevLandInfoBusiness.isDeclared(date("2024-01-01"), 8000001L, true));
        assertTrue(!DevLandInfoBusiness.isDeclared(date("2024-04-01"), 8000001L, true));
    }

    static Date date(String text) {
        return DateUtils.stringToDate2(text);
    }
}
