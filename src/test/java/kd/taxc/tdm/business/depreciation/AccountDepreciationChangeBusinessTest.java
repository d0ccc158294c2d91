/*
 * Works with the depreciation change records of one org. It calculates and saves changes for one
 * asset, deletes them by id, by the rows of a query and by filter, and queries them by asset and
 * month range, singly or in batch. The deletion test runs its steps in order on asset C4-1, and
 * each count depends on the deletes before it.
 */
package kd.taxc.tdm.business.depreciation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.threads.ThreadPools;
import kd.taxc.tdm.TestData;

class AccountDepreciationChangeBusinessTest {

    static final Long ORG = 4500001L;

    @BeforeAll
    static void seed() {
        TestData.load("/data/deprechange.sql");
    }

    /**
     * Turns "yyyy-MM" into midnight on the first of that month, the form Timestamp.valueOf needs.
     */
    static Timestamp month(String yyyyMm) {
        return Timestamp.valueOf(yyyyMm + "-01 00:00:00");
    }

    static int count(String assetcode) {
        // Counts every change of the asset from a start before all seeded months, with no end.
        return AccountDepreciationChangeBusiness.queryChangeData(ORG, assetcode, month("2000-01"), null).size();
    }

    @Test
    void aSingleAssetIsComparedInItsMonthAndTheNext() throws Exception {
        AccountDepreciationChangeBusiness.calAndSaveChangeSingle(ORG, "D4-2", month("2024-03"));
        // The saving work goes to the thread pools, so the query waits for them to be idle.
        ThreadPools.awaitIdle();
        DynamicObjectCollection rows = AccountDepreciationChangeBusiness.queryChangeData(ORG, "D4-2", month("2024-01"), null);
        Map<Long, String> fields = new HashMap<>();
        rows.forEach(row -> fields.put(row.getLong("accountdepreid"), row.getString("entryentity.changefield")));
        // Two changes, each keyed by its depreciation record id and naming the field that changed.
        assertEquals(2, rows.size());
        assertEquals("amortizationperiods", fields.get(4500112L));
        assertEquals("residualvalue", fields.get(4500113L));
    }

    @Test
    void changesAreDeletedByIdByOrgAssetAndPeriodAndByFilter() {
        AccountDepreciationChangeBusiness.delChangeById(Collections.singletonList(4500501L));
        // Deleting one id leaves two of the asset's changes.
        assertEquals(2, count("C4-1"));
        // The rows found for one month are passed back as deletion conditions.
        AccountDepreciationChangeBusiness.delChangeByCondition(new ArrayList<>(
                AccountDepreciationChangeBusiness.queryChangeData(ORG, "C4-1", month("2024-06"), month("2024-06"))));
        assertEquals(1, count("C4-1"));
        // A null filter deletes nothing.
        AccountDepreciationChangeBusiness.delChangeByFilter(null);
        assertEquals(1, count("C4-1"));
        AccountDepreciationChangeBusiness.delChangeByFilter(new QFilter("accountdepreid", "in", Arrays.asList(4500903L)));
        assertEquals(0, count("C4-1"));
    }

    @Test
    void changesAreQueriedOneRowPerEntryWithinTheMonths() {
        // The query returns one row per entry, so several changed fields of one record each count.
        assertEquals(3, AccountDepreciationChangeBusiness.queryChangeData(ORG, "Q4-1", month("2024-01"), month("2024-02")).size());
        // With no start month the query finds nothing, rather than everything.
        assertEquals(0, AccountDepreciationChangeBusiness.queryChangeData(ORG, "Q4-1", null, null).size());
        Map<String, Object> all = new HashMap<>();
        all.put("orgId", ORG);
        all.put("assetcode", "Q4-1");
        all.put("startdate", month("2024-02"));
        List<DynamicObjectCollection> batch = AccountDepreciationChangeBusiness.batchQueryChangeData(
                Arrays.asList(all, new HashMap<>()));
        assertEquals(2, batch.get(0).size());
        // An empty map finds nothing, and the answers keep the order of the maps.
        assertEquals(0, batch.get(1).size());
        // An empty list gives null, not an empty list.
        assertNull(AccountDepreciationChangeBusiness.batchQueryChangeData(new ArrayList<>()));
    }
}
