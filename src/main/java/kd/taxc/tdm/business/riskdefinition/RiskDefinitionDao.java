/*
 * Data access for the tctrc_risk_definition entity. The query methods return plain rows of the
 * requested fields through QueryServiceHelper. loadDataById returns full entity objects through
 * BusinessDataServiceHelper, using the entity type from the metadata cache. queryDataByElementId
 * is queryData narrowed by an equality filter on element.
 */
package kd.taxc.tdm.business.riskdefinition;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class RiskDefinitionDao {
    public static final String RISK_DEFINITION_ENTITY_NAME = "tctrc_risk_definition";

    public RiskDefinitionDao() {

    }

    public static DynamicObjectCollection queryDataByElementId(Long elementId, String selectFields) {
        QFilter filter = new QFilter("element", "=", elementId);
        return queryData(selectFields,new QFilter[]{filter});
    }

    /**
     * Takes Object[] so callers convert a List with toArray, as getRiskDefinitionById does.
     */
    public static DynamicObject[] loadDataById(Object[] ids) {
        return BusinessDataServiceHelper.load(ids, EntityMetadataCache.getDataEntityType(RISK_DEFINITION_ENTITY_NAME));
    }



    public static DynamicObjectCollection queryData(String selectFields, QFilter[] filters) {
        return QueryServiceHelper.query(RISK_DEFINITION_ENTITY_NAME, selectFields, filters);
    }

    public static DynamicObject queryOneData(String selectFields, QFilter[] filters) {
        return QueryServiceHelper.queryOne(RISK_DEFINITION_ENTITY_NAME, selectFields, filters);
    }
}
