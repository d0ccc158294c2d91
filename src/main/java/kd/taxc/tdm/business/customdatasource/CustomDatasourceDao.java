/*
 * Reads custom data source records through QueryServiceHelper, returning only the columns named in
 * selectFields. Queries go either to the data source entity, whose entry rows hold its fields, or
 * straight to the field entry entity. The lookup by field id builds a filter on the entry id and
 * reuses the single-record query.
 */
package kd.taxc.tdm.business.customdatasource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 自定义数据源 data层
 */
public class CustomDatasourceDao {
    //自定义数据源、创建字典关系单据
    public static final String DATASOURCE_ENTITY_NAME = "tctb_custom_datasource";
    //自定义数据源字段实体、创建字典关系单据（创建关联字段分录）
    public static final String DATASOURCE_ENTRY_ENTITY_NAME = "tctb_datasource_entry";

    /**
     * 根据具体字段获取其对应的数据源信息
     *
     * @param fieldId      字段id
     * @param selectFields 要查询的字段
     * @return
     */
    public static DynamicObject queryDataByFieldId(Long fieldId, String selectFields) {
        // Filtering on entryentity.id matches the data source that owns the given field entry, so
        // the record returned is the parent data source, not the field row.
        QFilter filter = new QFilter("entryentity.id", "=", fieldId);
        return queryOneDatasource(new QFilter[]{filter}, selectFields);
    }

    /**
     * 查询一条自定义数据源 含分录（字段信息=数据源字段实体）
     *
     * @param filters
     * @param selectFields
     * @return
     */
    public static DynamicObject queryOneDatasource(QFilter[] filters, String selectFields) {

        // Queries the data source entity, so entry columns must be named through the entryentity
        // path in selectFields and filters.
        return QueryServiceHelper.queryOne(DATASOURCE_ENTITY_NAME, selectFields, filters);
    }

    /**
     * 查询自定义数据源 含分录（字段信息=数据源字段实体）
     *
     * @param filters
     * @param selectFields
     * @return
     */
    public static DynamicObjectCollection queryDatasource(QFilter[] filters, String selectFields) {

        return QueryServiceHelper.query(DATASOURCE_ENTITY_NAME, selectFields, filters);
    }

    /**
     * 查询自定义数据源字段实体
     *
     * @param filters
     * @param selectFields
     * @return
     */
    public static DynamicObjectCollection queryDatasourceEntry(QFilter[] filters, String selectFields) {
        // Queries the field entry entity directly, for callers that need field rows rather than
        // their data source.
        return QueryServiceHelper.query(DATASOURCE_ENTRY_ENTITY_NAME, selectFields, filters);
    }

}
