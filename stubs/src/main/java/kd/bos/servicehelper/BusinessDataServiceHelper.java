/* Stand-in for the host platform: whole objects of an entity, with their references and entries. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.EntityQuery;
import kd.bos.orm.query.QFilter;

public final class BusinessDataServiceHelper {

    private BusinessDataServiceHelper() {
    }

    public static DynamicObject newDynamicObject(String entityName) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityName);
        DynamicObject object = new DynamicObject(type);
        for (DynamicProperty property : type.getProperties()) {
            if (!property.isEntry() && !property.isReference()) {
                object.set(property.getName(), HostOrm.loaded(property, null));
            }
        }
        return object;
    }

    public static DynamicObject[] load(Object[] pks, MainEntityType type) {
        return HostOrm.loadByIds(type, Arrays.asList(pks)).toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return load(entityName, selectProperties, filters, null);
    }

    /**
     * The selectProperties argument is ignored, so whole objects with every property and entry are
     * loaded, unlike the host, which loads only the listed properties.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        EntityQuery query = EntityQuery.build(entityName, "id", filters, orderBy);
        List<Object> ids = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.rows(query, EntityMetadataCache.getDataEntityType(entityName))) {
            ids.add(row.get("id"));
        }
        return load(ids.toArray(), EntityMetadataCache.getDataEntityType(entityName));
    }

    /**
     * No cache is used here: each call reads the database again, unlike the host, which serves
     * these objects from its cache.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject object : load(entityName, selectProperties, filters)) {
            result.put(object.getPkValue(), object);
        }
        return result;
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return loadSingle(pk, EntityMetadataCache.getDataEntityType(entityName));
    }

    public static DynamicObject loadSingle(Object pk, MainEntityType type) {
        DynamicObject[] objects = load(new Object[]{pk}, type);
        return objects.length == 0 ? null : objects[0];
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] objects = load(entityName, selectProperties, filters);
        return objects.length == 0 ? null : objects[0];
    }

    public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
        return loadSingle(entityName, null, filters);
    }

    /**
     * The host answers this from its cache, but this stub always reads the database through
     * loadSingle.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        return loadSingle(pk, entityName);
    }
}
