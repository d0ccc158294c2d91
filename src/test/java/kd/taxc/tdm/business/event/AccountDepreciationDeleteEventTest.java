/*
 * Fires the depreciation delete event for one seeded business key. It then checks that the
 * change-record header table and its entry table each keep one of the two seeded fids.
 */
package kd.taxc.tdm.business.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.bec.model.EntityEvent;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.taxc.tdm.TestData;

class AccountDepreciationDeleteEventTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/depredelete.sql");
    }

    static int count(String table) {
        // Counts only fids 4600501 and 4600502, so other rows in the shared taxc database do not
        // change the result. It returns 0 when the result set is empty.
        return DB.query(DBRoute.of("taxc"), "select count(*) from " + table + " where fid in (4600501, 4600502)",
                rs -> rs.next() ? rs.getInt(1) : 0);
    }

    @Test
    void deletingADepreciationRowRemovesItsChangeRecordsAndEntries() {
        EntityEvent event = new EntityEvent();
        // Business keys are passed as strings. 4600901 is the depreciation row whose change
        // records and entries are expected to be removed.
        event.setBusinesskeys(Collections.singletonList("4600901"));
        new AccountDepreciationDeleteEvent().handleEvent(event);
        assertEquals(1, count("t_tdm_acctdeprechange"));
        assertEquals(1, count("t_tdm_acctdeprechange_e"));
    }
}
