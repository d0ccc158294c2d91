/*
 * Checks that the field list from getSelector holds 22 entries. Joined with commas as the select
 * list of the declaration entity, it must give one row per goods line of DEC-B1, with header
 * fields such as org and trade way repeated on each row.
 */
package kd.taxc.tdm.business.declaration.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.TestData;

class ExportDeclarationSelectorFactoryTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/declaration.sql");
    }

    @Test
    void theFieldListQueriesOneRowPerGoodsLine() {
        // getSelector's result is taken as List<String> without a checked cast.
        @SuppressWarnings("unchecked")
        List<String> selector = ExportDeclarationSelectorFactory.getSelector();
        assertEquals(22, selector.size());
        List<String> rows = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("tdm_export_declaration", String.join(",", selector),
                new QFilter[]{new QFilter("billno", "=", "DEC-B1")})) {
            // intValue drops the fraction, so only the whole part of each amount is compared.
            rows.add(row.getString("entryentity.itemno") + "/" + row.getLong("entryentity.tradecurrency") + "/"
                    + row.getBigDecimal("entryentity.tradeamount").intValue() + "/" + row.getLong("org") + "/"
                    + row.getString("tradeway") + "/" + row.getBigDecimal("entryentity.yfAmount").intValue());
        }
        assertEquals(Arrays.asList("1/6000011/100/6000001/cif/16", "2/6000011/200/6000001/cif/33",
                "3/7/300/6000001/cif/51"), rows);
    }
}
