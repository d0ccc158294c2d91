/*
 * Checks how BgdHelper maps declaration codes to the ids seeded by DzkaTestData, which is reseeded
 * before every test. The codes are currency, org credit code, customer, unit, supervision mode and
 * goods code. Unknown codes map to 0, except currency, which gives null. Goods codes also depend
 * on a date.
 */
package kd.taxc.tdm.business.integration.function.bgd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.taxc.tdm.business.integration.DzkaTestData;
import kd.taxc.tdm.business.integration.constant.SupplierEnum;
import kd.taxc.tdm.common.util.DateUtils;

class BgdHelperTest {

    @BeforeEach
    void seed() {
        DzkaTestData.seed();
    }

    @Test
    void codesTurnIntoIdsAndUnknownCodesIntoZeroOrNoCurrency() {
        // Units are looked up under the DZKA supplier. Codes 035 and 007 resolve to two different
        // ids.
        assertEquals(Arrays.asList(7000011L, 7000004L, 7000021L, 7000041L, 7000042L, 7000031L),
                Arrays.asList(BgdHelper.getCurrency("EUR"), BgdHelper.getOrg("91DZKA0000000002B"),
                        BgdHelper.getCustomer("DZKA-C01"), BgdHelper.getUnit(SupplierEnum.DZKA, "035"),
                        BgdHelper.getUnit(SupplierEnum.DZKA, "007"), BgdHelper.getSupervision("0110")));
        assertNull(BgdHelper.getCurrency("XXX"));
        // A goods code with no rows gives 0 even when no date is passed.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L),
                Arrays.asList(BgdHelper.getOrg("91NONE"), BgdHelper.getCustomer("NONE"),
                        BgdHelper.getUnit(SupplierEnum.DZKA, "999"), BgdHelper.getSupervision("9999"),
                        BgdHelper.getGoods(null, "0000000000")));
    }

    @Test
    void goodsCodeTakesTheRowValidOnTheDateElseTheFirst() {
        // Goods code 8471300000 has two rows: 7000062 is valid on 2024-03-16 and 7000061 on
        // 2022-01-01. A date before either row, or no date at all, falls back to the first row,
        // 7000061.
        assertEquals(7000062L, BgdHelper.getGoods(DateUtils.stringToDate("2024-03-16"), "8471300000"));
        assertEquals(7000061L, BgdHelper.getGoods(DateUtils.stringToDate("2022-01-01"), "8471300000"));
        assertEquals(7000061L, BgdHelper.getGoods(DateUtils.stringToDate("2019-01-01"), "8471300000"));
        assertEquals(7000061L, BgdHelper.getGoods(null, "8471300000"));
    }
}
