package kd.taxc.tdm.business.declaration.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.tdm.TestData;

class ExportDeclarationAlgorithmForOpTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    static List<String> column(DynamicObject bill, String field) {
        List<String> values = new ArrayList<>();
        for (DynamicObject row : bill.getDynamicObjectCollection("entryentity")) {
            values.add(row.getBigDecimal(field).stripTrailingZeros().toPlainString());
        }
        return values;
    }

    @Test
    void ratesOfTheMonthStartFeeSharesAndUsdFobOfACifBill() {
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(6000101L, "tdm_export_declaration");
        new ExportDeclarationAlgorithmForOp(bill, new HashMap<>()).calculate();

        // "qcz": the rate in force on the first of March (0.14, not February's 0.15); dollars are 1.
        assertEquals(0, new BigDecimal("0.14").compareTo(bill.getBigDecimal("freightex")));
        assertEquals(0, new BigDecimal("0.14").compareTo(bill.getBigDecimal("premiumex")));
        assertEquals(0, BigDecimal.ONE.compareTo(bill.getBigDecimal("sundryex")));
        assertEquals(Arrays.asList("0.14", "0.14", "1"), column(bill, "tradeex"));
        // Shares truncated to cents, the remainder on the largest row.
        assertEquals(Arrays.asList("16.66", "33.33", "50.01"), column(bill, "yfamount"));
        assertEquals(Arrays.asList("1.66", "3.33", "5.01"), column(bill, "bfamount"));
        assertEquals(Arrays.asList("0.83", "1.66", "2.51"), column(bill, "zfamount"));
        // cif: trade x rate - freight x rate - premium x rate + sundry x rate, to cents.
        assertEquals(Arrays.asList("12.27", "24.53", "294.81"), column(bill, "mylaj"));
    }
}
