/*
 * Stand-in for the host platform: base data an org may use. In this stand-in an org uses the base data it
 * created (column fcreateorgid of the base data's table).
 */
package kd.bos.servicehelper.basedata;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public final class BaseDataServiceHelper {

    private BaseDataServiceHelper() {
    }

    /** The condition that limits base data of the entity to what the org may use. */
    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        return new QFilter("createorg", "=", orgId);
    }

    /** The base data of the entity the org may use that meet the filter, with the given fields. */
    public static DynamicObjectCollection queryBaseData(String entityName, Long orgId, QFilter filter,
                                                       String selectFields) {
        QFilter useFilter = getBaseDataFilter(entityName, orgId);
        QFilter[] filters = filter == null ? new QFilter[]{useFilter} : new QFilter[]{useFilter, filter};
        return QueryServiceHelper.query(entityName, selectFields, filters);
    }
}
