/*
 * Stand-in for the host platform: reads and writes whole objects (with their entries) on the tables of
 * their entity, and turns values into the types of their properties.
 */
package kd.bos.servicehelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.HostDatabase;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;

public final class HostOrm {

    private HostOrm() {
    }

    /** Loads the objects with the given ids, in the order of the ids; ids without a row are left out. */
    public static List<DynamicObject> loadByIds(MainEntityType type, Collection<?> ids) {
        List<DynamicObject> result = new ArrayList<>();
        if (ids.isEmpty()) {
            return result;
        }
        Map<Object, DynamicObject> byId = new LinkedHashMap<>();
        List<Object> keys = new ArrayList<>();
        for (Object id : ids) {
            keys.add(toLong(id));
        }
        for (DynamicObject row : select(type, "fid", keys)) {
            byId.put(row.getPkValue(), row);
        }
        loadEntries(type, new ArrayList<>(byId.values()));
        for (Object key : keys) {
            DynamicObject row = byId.get(key);
            if (row != null && !result.contains(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The referenced object of a reference property, or null when no row has that id. */
    public static DynamicObject loadReference(String entityName, Object id) {
        Long key = toLong(id);
        if (key == null || key == 0L) {
            return null;
        }
        List<DynamicObject> rows = loadByIds(EntityMetadataCache.getDataEntityType(entityName),
                java.util.Collections.singletonList(key));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void loadEntries(EntityType type, List<DynamicObject> owners) {
        if (owners.isEmpty()) {
            return;
        }
        for (DynamicProperty property : type.getProperties()) {
            if (!property.isEntry()) {
                continue;
            }
            Map<Object, DynamicObject> ownerById = new LinkedHashMap<>();
            for (DynamicObject owner : owners) {
                ownerById.put(owner.getPkValue(), owner);
                owner.getDynamicObjectCollection(property.getName()).clear();
            }
            EntityType entryType = property.getEntryType();
            List<DynamicObject> rows = select(entryType, "fid", new ArrayList<>(ownerById.keySet()));
            for (DynamicObject row : rows) {
                DynamicObject owner = ownerById.get(row.getValues().remove("#owner"));
                if (owner != null) {
                    owner.getDynamicObjectCollection(property.getName()).add(row);
                }
            }
            loadEntries(entryType, rows);
        }
    }

    private static List<DynamicObject> select(EntityType type, String keyColumn, List<Object> keys) {
        List<DynamicObject> rows = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(type.getTableName()).append(" WHERE ")
                .append(keyColumn).append(" IN (");
        for (int i = 0; i < keys.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        sql.append(')');
        if (type.getParent() != null && type.findProperty("seq") != null) {
            sql.append(" ORDER BY fseq");
        }
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(sql.toString())) {
            DB.bind(statement, keys.toArray());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    DynamicObject row = new DynamicObject(type);
                    for (DynamicProperty property : type.getProperties()) {
                        if (!property.isEntry()) {
                            row.getValues().put(property.getName().toLowerCase(),
                                    loaded(property, rs.getObject(property.getColumn())));
                        }
                    }
                    if (type.getParent() != null) {
                        row.getValues().put("#owner", rs.getLong("fid"));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return rows;
    }

    /** A value read from a column, or the default of a new object when null: empty text, zero, false. */
    static Object loaded(DynamicProperty property, Object value) {
        if (value == null && !property.isReference()) {
            Class<?> type = property.getPropertyType();
            if (type == String.class) {
                return "";
            }
            if (type == BigDecimal.class) {
                return BigDecimal.ZERO;
            }
            if (type == Long.class) {
                return 0L;
            }
            if (type == Integer.class) {
                return 0;
            }
            if (type == Boolean.class) {
                return Boolean.FALSE;
            }
            return null;
        }
        return convert(property, value);
    }

    /** Turns a value into the type of the property. */
    public static Object convert(DynamicProperty property, Object value) {
        if (value == null || property.isEntry()) {
            return value;
        }
        if (property.isReference()) {
            if (value instanceof DynamicObject) {
                return value;
            }
            return toLong(value);
        }
        Class<?> type = property.getPropertyType();
        if (type == Long.class) {
            return toLong(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        }
        if (type == Integer.class) {
            Long number = toLong(value);
            return number == null ? null : number.intValue();
        }
        if (type == BigDecimal.class) {
            if (value instanceof BigDecimal) {
                return value;
            }
            String text = value.toString().trim();
            return text.isEmpty() ? null : new BigDecimal(text);
        }
        if (type == Date.class) {
            if (value instanceof Date) {
                return new Date(((Date) value).getTime());
            }
            if (value instanceof java.time.LocalDate) {
                return java.sql.Date.valueOf((java.time.LocalDate) value);
            }
            if (value instanceof java.time.LocalDateTime) {
                return java.sql.Timestamp.valueOf((java.time.LocalDateTime) value);
            }
            return value;
        }
        if (type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String text = value.toString();
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        if (value instanceof DynamicObject) {
            return String.valueOf(((DynamicObject) value).getPkValue());
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value.toString();
    }

    private static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof DynamicObject) {
            return toLong(((DynamicObject) value).getPkValue());
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : new BigDecimal(text).longValue();
    }

    /** Inserts or updates each object and replaces its entries; an object without an id gets one. */
    public static void save(DynamicObject[] objects) {
        Connection connection = HostDatabase.connection();
        try {
            for (DynamicObject object : objects) {
                saveRow(connection, object, null);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static void saveRow(Connection connection, DynamicObject object, Object ownerId) throws SQLException {
        EntityType type = object.getDataEntityType();
        Long id = toLong(object.getPkValue());
        if (id == null || id == 0L) {
            id = DB.genLongId(type.getTableName());
            object.set("id", id);
        }
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (DynamicProperty property : type.getProperties()) {
            if (property.isEntry() || property.getName().equals("id")) {
                continue;
            }
            columns.add(property.getColumn());
            Object value = object.getRaw(property.getName());
            if (value instanceof DynamicObject) {
                value = toLong(((DynamicObject) value).getPkValue());
            }
            if (property.isReference() && Long.valueOf(0L).equals(value)) { // id 0: no reference
                value = null;
            }
            values.add(DB.toJdbc(value));
        }
        if (ownerId != null) {
            columns.add("fid");
            values.add(ownerId);
        }
        columns.add(type.getPkColumn());
        values.add(id);
        StringBuilder sql = new StringBuilder("MERGE INTO ").append(type.getTableName()).append(" (")
                .append(String.join(", ", columns)).append(") KEY (").append(type.getPkColumn()).append(") VALUES (");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        sql.append(')');
        try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
            DB.bind(statement, values.toArray());
            statement.executeUpdate();
        }
        for (DynamicProperty property : type.getProperties()) {
            if (!property.isEntry()) {
                continue;
            }
            EntityType entryType = property.getEntryType();
            deleteEntries(connection, entryType, id);
            DynamicObjectCollection rows = object.getDynamicObjectCollection(property.getName());
            int seq = 1;
            for (DynamicObject row : rows) {
                if (entryType.findProperty("seq") != null) {
                    row.set("seq", seq++);
                }
                saveRow(connection, row, id);
            }
        }
    }

    private static void deleteEntries(Connection connection, EntityType entryType, Object ownerId) throws SQLException {
        for (DynamicProperty property : entryType.getProperties()) {
            if (property.isEntry()) {
                try (PreparedStatement statement = connection.prepareStatement("DELETE FROM "
                        + property.getEntryType().getTableName() + " WHERE fid IN (SELECT fentryid FROM "
                        + entryType.getTableName() + " WHERE fid = ?)")) {
                    statement.setObject(1, ownerId);
                    statement.executeUpdate();
                }
            }
        }
        try (PreparedStatement statement = connection.prepareStatement(
                "DELETE FROM " + entryType.getTableName() + " WHERE fid = ?")) {
            statement.setObject(1, ownerId);
            statement.executeUpdate();
        }
    }

    /** Deletes the objects with the given ids and their entries; gives the number of objects deleted. */
    public static int delete(MainEntityType type, Collection<?> ids) {
        Connection connection = HostDatabase.connection();
        int count = 0;
        try {
            boolean textKey = type.findProperty("id").getPropertyType() == String.class;
            for (Object id : ids) {
                Object key = textKey ? id.toString() : toLong(id);
                for (DynamicProperty property : type.getProperties()) {
                    if (property.isEntry()) {
                        deleteEntries(connection, property.getEntryType(), key);
                    }
                }
                try (PreparedStatement statement = connection.prepareStatement(
                        "DELETE FROM " + type.getTableName() + " WHERE fid = ?")) {
                    statement.setObject(1, key);
                    count += statement.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return count;
    }
}
