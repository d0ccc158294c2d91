/*
 * Tests how land and house tax sources are synced and linked: sycnAssetdata appends original-value
 * changes to a house's ledger, updateTdsFcsInfo shares a land's value over its houses by area and
 * pushes it into their ledgers, and updateLandtaxsource unlinks houses from their land. house()
 * reloads a house so each check reads what was saved. The third test runs the sync first, so the
 * land push has to follow ledger rows the sync wrote.
 */
package kd.taxc.tdm.business.taxsource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.tdm.TestData;

class FcsTdsTaxsourceServiceHelperTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/taxsource.sql");
    }

    static DynamicObject house(long id) {
        return BusinessDataServiceHelper.loadSingle(id, "tdm_fcs_basic_info");
    }

    @Test
    void aSelectedHouseGetsTheOriginalValueChangesSinceItsLastLedgerRow() {
        FcsTdsTaxsourceServiceHelper.sycnAssetdata(Collections.singletonList(4100102L));
        DynamicObjectCollection ledger = house(4100102L).getDynamicObjectCollection("bgentryentity");
        // May equals the ledger's 500 and is skipped; July's 800 is added
        assertEquals(2, ledger.size());
        // Compared as getTime values, because Timestamp.equals is false for any plain Date even at
        // the same instant.
        assertEquals(java.sql.Timestamp.valueOf("2024-07-31 00:00:00").getTime(), ledger.get(1).getDate("bgdate").getTime());
        assertEquals(0, new BigDecimal(800).compareTo(ledger.get(1).getBigDecimal("bghousevalue")));
    }

    @Test
    void theLandValueIsSharedOutByAreaAndPushedIntoTheHouseLedgers() {
        StringBuilder message = new StringBuilder();
        Map<Long, BigDecimal> values = FcsTdsTaxsourceServiceHelper.updateTdsFcsInfo(4100103L, message);
        // plot ratio (300 + 200) / 1000 = 0.50: land total 120000 by area share
        assertEquals(0, new BigDecimal(72000).compareTo(values.get(4100103L)));
        assertEquals(0, new BigDecimal(48000).compareTo(values.get(4100104L)));
        assertEquals(0, new BigDecimal("0.5").compareTo(
                BusinessDataServiceHelper.loadSingle(4100201L, "tdm_tds_basic_info").getBigDecimal("landplotratio")));
        DynamicObject pushed = house(4100103L).getDynamicObjectCollection("bgentryentity").get(0);
        assertEquals("ytrtdjz", pushed.getString("bgtype"));
        // 73000 is 1000 above the house's 72000 land share.
        assertEquals(0, new BigDecimal(73000).compareTo(pushed.getBigDecimal("bgassertvalue")));
        // the house acquired this month is refused and not saved
        assertTrue(message.toString().contains("FCS-4-104"));
        assertEquals(0, house(4100104L).getDynamicObjectCollection("bgentryentity").size());
    }

    @Test
    void theLandIsPushedIntoALedgerThatTheSyncWrote() {
        FcsTdsTaxsourceServiceHelper.sycnAssetdata(Collections.singletonList(4100106L));
        StringBuilder message = new StringBuilder();
        // plot ratio 120 / 1000 under 0.5: 120 x 2 x unit price 200
        assertEquals(0, new BigDecimal(48000).compareTo(FcsTdsTaxsourceServiceHelper.updateTdsFcsInfo(4100106L, message).get(4100106L)));
        DynamicObjectCollection ledger = house(4100106L).getDynamicObjectCollection("bgentryentity");
        // Two synced rows plus the land push; message is shown if the count differs.
        assertEquals(3, ledger.size(), message.toString());
        assertEquals("ytrtdjz", ledger.get(2).getString("bgtype"));
        // the earliest-modified synced row (May's 900) gives the house value
        assertEquals(0, new BigDecimal(48900).compareTo(ledger.get(2).getBigDecimal("bgassertvalue")));
    }

    @Test
    void housesAreUnlinkedFromTheirLand() {
        FcsTdsTaxsourceServiceHelper.updateLandtaxsource(Collections.singletonList(4100105L));
        // An unlinked house reads 0, not null, for landtaxsource.id.
        assertEquals(0L, house(4100105L).getLong("landtaxsource.id"));
    }
}
