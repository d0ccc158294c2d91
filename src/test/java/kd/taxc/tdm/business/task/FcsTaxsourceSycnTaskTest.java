/*
 * Runs the house tax-source sync task once over seeded housing data. It then reloads house 4200101
 * and checks that its bgentryentity ledger gained exactly one row of type fcyz holding the month's
 * new house value and asset value.
 */
package kd.taxc.tdm.business.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.tdm.TestData;

class FcsTaxsourceSycnTaskTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/housesync.sql");
    }

    @Test
    void thisMonthsOriginalValueChangeIsAppendedToTheHouseLedger() {
        // Executed directly with the current request context and an empty parameter map.
        new FcsTaxsourceSycnTask().execute(RequestContext.get(), new HashMap<>());
        DynamicObjectCollection ledger = BusinessDataServiceHelper.loadSingle(4200101L, "tdm_fcs_basic_info")
                .getDynamicObjectCollection("bgentryentity");
        assertEquals(1, ledger.size());
        DynamicObject row = ledger.get(0);
        // Compared with today's month end, so the expected date moves with the clock the test runs
        // under.
        assertEquals(DateUtils.getLastDateOfMonth(new java.util.Date()), row.getDate("bgdate"));
        assertEquals("fcyz", row.getString("bgtype"));
        assertEquals(0, new BigDecimal(1200).compareTo(row.getBigDecimal("bghousevalue")));
        // new house value + equipment 100 + land value 50
        assertEquals(0, new BigDecimal(1350).compareTo(row.getBigDecimal("bgassertvalue")));
    }
}
