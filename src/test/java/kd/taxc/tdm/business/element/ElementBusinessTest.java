/*
 * Checks two ElementBusiness lookups that turn a custom datasource's filter fields into column
 * maps, using rows loaded once from lookups.sql. Each test compares the fieldName values as an
 * ordered list, so the expected lists also fix the column order.
 */
package kd.taxc.tdm.business.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tdm.TestData;

class ElementBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/lookups.sql");
    }

    @Test
    void declareModelColumnsAreThoseOfTheSourceFilterFields() {
        // Datasource 9000201 is expected to give three columns in this order. Datasource 9000299
        // gives an empty list rather than null, so isEmpty() can be called on the result directly.
        List<Map<String, Object>> columns = ElementBusiness.getDeclareModelDatasourceFilterColumns("tdm_employee_count", 9000201L);
        assertEquals(Arrays.asList("org.number", "org.name", "headcount"),
                columns.stream().map(c -> c.get("fieldName")).collect(Collectors.toList()));
        assertTrue(ElementBusiness.getDeclareModelDatasourceFilterColumns("tdm_employee_count", 9000299L).isEmpty());
    }

    @Test
    void datasourceColumnsTakeTheSubEntityAndTheBusinessCaptions() {
        DynamicObjectCollection entries = QueryServiceHelper.query("tctb_custom_datasource",
                "entryentity.fieldsubname,entryentity.fieldname,entryentity.bizsubname",
                new QFilter[]{new QFilter("id", "=", 9000201L)});
        // The entries come from datasource 9000201, queried for only three entry fields. With flag
        // "false" and the entity tctb_none, only two columns are expected. The first column's
        // caption is expected to be the sub-entity name followed by the field part, and the second
        // is the business caption.
        List<Map<String, Object>> columns = ElementBusiness.getDatasourceFilterColumns(entries, "false", "tctb_none", "tdm_employee_count");
        assertEquals(Arrays.asList("org.number", "headcount"), columns.stream().map(c -> c.get("fieldName")).collect(Collectors.toList()));
        assertEquals("组织number", columns.get(0).get("fieldCaption"));
        assertEquals("Staff", columns.get(1).get("fieldCaption"));

        DynamicObjectCollection none = QueryServiceHelper.query("tctb_custom_datasource",
                "entryentity.fieldsubname,entryentity.fieldname,entryentity.bizsubname",
                new QFilter[]{new QFilter("id", "=", 9000202L)});
        // Datasource 9000202 with flag "true" is expected to give no columns.
        assertTrue(ElementBusiness.getDatasourceFilterColumns(none, "true", "tdm_employee_count", "tdm_account").isEmpty());
    }
}
