/*
 * Checks the finance template queries against the data in lookups.sql. One test covers which
 * templates are loaded, with their entries; the other covers when a selected template counts as a
 * duplicate.
 */
package kd.taxc.tdm.business.finance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.taxc.tdm.TestData;

class TaxcFinanceBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void effectiveEnabledTemplatesAreLoadedWhole() {
        DynamicObject[] templates = TaxcFinanceBusiness.queryFinanceTemplate();
        // Keeps only ids whose integer division by 1000000 is 9 (for example, 9000311 / 1000000 =
        // 9). Templates from other seeded data therefore cannot disturb the expected list.
        List<Long> ids = Stream.of(templates).map(t -> t.getLong("id")).filter(id -> id / 1000000 == 9).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(9000311L, 9000312L), ids);
        DynamicObject open = Stream.of(templates).filter(t -> t.getLong("id") == 9000311L).findFirst().get();
        // Reading an entry field shows that the template came back with its entry collection
        // loaded, not just its header fields.
        assertEquals("Cash", open.getDynamicObjectCollection("entryentity").get(0).getString("reportitem"));
    }

    @Test
    void anotherEnabledTemplateOfTheSameOrgAndTypeIsADuplicate() {
        // Template 9000311 is expected to have another enabled template of the same org and type.
        // Template 9000314 has none.
        assertTrue(TaxcFinanceBusiness.isDuplicate(new ListSelectedRow(9000311L)));
        assertFalse(TaxcFinanceBusiness.isDuplicate(new ListSelectedRow(9000314L)));
    }
}
