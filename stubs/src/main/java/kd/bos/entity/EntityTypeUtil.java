/*
 * Stand-in for the host platform: the filter columns of an entity, from its metadata (the schema). A plain
 * field gives one column, a reference gives the number, name, longnumber and fullname of the referenced
 * entity (those it has) as type "basedata", an entry field is named "entry.field". Captions are the
 * column comments of the schema, else the field name; a reference column's caption is "field.subfield".
 */
package kd.bos.entity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.HostDatabase;

public class EntityTypeUtil {

    private static final String[] BASEDATA_FIELDS = {"number", "name", "longnumber", "fullname"};

    public List<Map<String, Object>> getFilterColumns(MainEntityType entityType) {
        List<Map<String, Object>> columns = new ArrayList<>();
        addColumns(columns, entityType, entityType, "");
        return columns;
    }

    private void addColumns(List<Map<String, Object>> columns, MainEntityType main, EntityType type, String prefix) {
        for (DynamicProperty property : type.getProperties()) {
            if (property.isEntry()) {
                addColumns(columns, main, property.getEntryType(), prefix + property.getName() + ".");
            } else if (property.isReference()) {
                EntityType ref = EntityMetadataCache.getDataEntityType(property.getRefEntityName());
                for (String field : BASEDATA_FIELDS) {
                    DynamicProperty refProperty = ref.findProperty(field);
                    if (refProperty != null) {
                        columns.add(column(main, type, prefix + property.getName() + "." + field, "basedata",
                                caption(type, property) + "." + caption(ref, refProperty)));
                    }
                }
            } else if (!"id".equals(property.getName())) {
                columns.add(column(main, type, prefix + property.getName(), typeName(property.getPropertyType()),
                        caption(type, property)));
            }
        }
    }

    private static Map<String, Object> column(MainEntityType main, EntityType type, String fieldName, String typeName,
                                              String caption) {
        Map<String, Object> column = new HashMap<>();
        column.put("fieldName", fieldName);
        column.put("entryEntity", type.getName());
        column.put("entityId", main.getName());
        column.put("type", typeName);
        column.put("fieldCaption", caption);
        return column;
    }

    private static String caption(EntityType type, DynamicProperty property) {
        try (ResultSet rs = HostDatabase.connection().getMetaData().getColumns(null, "PUBLIC",
                type.getTableName().toUpperCase(Locale.ROOT), property.getColumn().toUpperCase(Locale.ROOT))) {
            String remarks = rs.next() ? rs.getString("REMARKS") : null;
            return remarks == null || remarks.isEmpty() ? property.getName() : remarks;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static String typeName(Class<?> javaType) {
        if (javaType == BigDecimal.class) {
            return "decimal";
        }
        if (javaType == Date.class) {
            return "date";
        }
        if (javaType == Boolean.class) {
            return "checkbox";
        }
        return javaType == String.class ? "text" : "integer";
    }
}
