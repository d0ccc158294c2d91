/*
 * Thin wrappers over RiskDefinitionDao: one turns an element id into matching risk definition ids,
 * the other loads full objects for ids, so the two chain.
 */
package kd.taxc.tdm.business.riskdefinition;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class RiskDefinitionBusiness {
    public RiskDefinitionBusiness() {

    }

    public static List<Long> getRiskDefinitionIdByElementId(Long elementId) {
        // Only the id field is selected; an element with no definitions gives an empty list.
        DynamicObjectCollection riskDefinitions = RiskDefinitionDao.queryDataByElementId(elementId, "id");

        return riskDefinitions.stream().map(riskDefinition -> riskDefinition.getLong("id")).collect(Collectors.toList());
    }

    public static DynamicObject[] getRiskDefinitionById(List<Long> ids) {
        return RiskDefinitionDao.loadDataById(ids.toArray());
    }
}
