/*
 * Checks that the risk definitions of element 70 come back as ids 7001 and 7002 in that order, and
 * that loading those ids gives full objects whose name and element match the seed.
 */
package kd.taxc.tdm.business.riskdefinition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.tdm.TestData;

class RiskDefinitionBusinessTest {

    @BeforeAll
    static void seed() {
        TestData.load("/data/riskdefinition.sql");
    }

    @Test
    void findsTheDefinitionsOfAnElementAndLoadsThem() {
        List<Long> ids = RiskDefinitionBusiness.getRiskDefinitionIdByElementId(70L);
        assertEquals(Arrays.asList(7001L, 7002L), ids);
        DynamicObject[] loaded = RiskDefinitionBusiness.getRiskDefinitionById(ids);
        assertEquals(2, loaded.length);
        assertEquals("Sales drop", loaded[1].getString("name"));
        // element reads as the element's id, 70.
        assertEquals(70L, loaded[0].getLong("element"));
    }
}
