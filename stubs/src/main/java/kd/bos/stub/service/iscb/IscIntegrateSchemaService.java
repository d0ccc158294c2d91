/*
 * Stand-in for the other application's service (the integration service): pushes rows through an
 * integration scheme into this same system. A scheme names its target entity and the field that keys a
 * row: a row updates the object with that key or makes a new one (saved in status "A" unless the row
 * gives one); a list value fills the entry of that name. One answer per row, in order: type "SUCCESS",
 * or "FAILED" with the error message; without ignoreError the first failure is thrown.
 */
package kd.bos.stub.service.iscb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class IscIntegrateSchemaService {

    /** Scheme number -> {target entity, key field}. */
    private static final Map<String, String[]> SCHEMES = new HashMap<>();

    static {
        SCHEMES.put("KD_ExportDeclarationUpdate(IERP-IERP)", new String[]{"tdm_export_declaration", "billno"});
    }

    public List<Map<String, Object>> pushBySchema(String schema, List<Map<String, Object>> rows, boolean ignoreError) {
        String[] scheme = SCHEMES.get(schema);
        if (scheme == null) {
            throw new KDBizException("no integration scheme " + schema);
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> result = new HashMap<>();
            try {
                save(scheme[0], scheme[1], row);
                result.put("type", "SUCCESS");
            } catch (RuntimeException e) {
                if (!ignoreError) {
                    throw e;
                }
                result.put("type", "FAILED");
                result.put("errorMessage", e.getMessage());
            }
            results.add(result);
        }
        return results;
    }

    private static void save(String entity, String keyField, Map<String, Object> row) {
        DynamicObject object = BusinessDataServiceHelper.loadSingle(entity, "id",
                new QFilter[]{new QFilter(keyField, "=", row.get(keyField))});
        if (object == null) {
            object = BusinessDataServiceHelper.newDynamicObject(entity);
            if (object.containsProperty("billstatus")) {
                object.set("billstatus", "A");
            }
        }
        fill(object, row);
        SaveServiceHelper.save(new DynamicObject[]{object});
    }

    @SuppressWarnings("unchecked")
    private static void fill(DynamicObject object, Map<String, Object> values) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            if (object.getDataEntityType().findProperty(value.getKey()) == null) {
                throw new KDBizException("no field " + value.getKey() + " in " + object.getDataEntityType().getName());
            }
            if (value.getValue() instanceof List) {
                DynamicObjectCollection entries = object.getDynamicObjectCollection(value.getKey());
                entries.clear();
                for (Map<String, Object> entryValues : (List<Map<String, Object>>) value.getValue()) {
                    fill(entries.addNew(), entryValues);
                }
            } else {
                object.set(value.getKey(), value.getValue());
            }
        }
    }
}
