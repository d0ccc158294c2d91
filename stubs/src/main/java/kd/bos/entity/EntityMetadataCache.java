/*
 * Stand-in for the host platform: entity metadata, read from the schema of the in-memory database.
 * Entity E is table t_E unless the table's comment names it; an entry P of E is a table whose comment
 * is "E.P" (columns fentryid, fid, fseq; an entry Q of that entry is "E.P.Q"); column fid is property id, fX is X, and fXid with a foreign
 * key is the reference X to the entity of the referenced table.
 */
package kd.bos.entity;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.HostDatabase;

public final class EntityMetadataCache {

    private static Map<String, MainEntityType> entities;

    private EntityMetadataCache() {
    }

    public static MainEntityType getDataEntityType(String entityName) {
        MainEntityType type = entities().get(entityName.toLowerCase(Locale.ROOT));
        if (type == null) {
            throw new IllegalArgumentException("no table for the entity " + entityName);
        }
        return type;
    }

    private static synchronized Map<String, MainEntityType> entities() {
        if (entities == null) {
            try {
                entities = read(HostDatabase.connection());
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return entities;
    }

    private static Map<String, MainEntityType> read(Connection connection) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();
        Map<String, String> entityOfTable = new HashMap<>();
        Map<String, String> entryOfTable = new LinkedHashMap<>();
        try (ResultSet rs = meta.getTables(null, "PUBLIC", "%", new String[]{"TABLE", "BASE TABLE"})) {
            while (rs.next()) {
                String table = rs.getString("TABLE_NAME").toLowerCase(Locale.ROOT);
                String remarks = rs.getString("REMARKS");
                if (remarks != null && remarks.trim().contains(".")) {
                    entryOfTable.put(table, remarks.trim());
                } else if (remarks != null && !remarks.trim().isEmpty()) {
                    entityOfTable.put(table, remarks.trim());
                } else {
                    entityOfTable.put(table, table.startsWith("t_") ? table.substring(2) : table);
                }
            }
        }
        Map<String, MainEntityType> result = new HashMap<>();
        for (Map.Entry<String, String> e : entityOfTable.entrySet()) {
            MainEntityType type = new MainEntityType(e.getValue(), e.getKey());
            addColumns(meta, type, entityOfTable, false);
            result.put(e.getValue().toLowerCase(Locale.ROOT), type);
        }
        Map<String, EntityType> byPath = new HashMap<>(result);
        List<String[]> pending = new ArrayList<>();
        for (Map.Entry<String, String> e : entryOfTable.entrySet()) {
            pending.add(new String[]{e.getKey(), e.getValue()});
        }
        pending.sort((a, b) -> a[1].split("\\.").length - b[1].split("\\.").length);
        for (String[] entry : pending) {
            int dot = entry[1].lastIndexOf('.');
            EntityType owner = byPath.get(entry[1].substring(0, dot).toLowerCase(Locale.ROOT));
            if (owner == null) {
                continue;
            }
            String entryName = entry[1].substring(dot + 1);
            EntityType entryType = new EntityType(entryName, entry[0], "fentryid", owner);
            addColumns(meta, entryType, entityOfTable, true);
            owner.addProperty(new DynamicProperty(entryName, null, List.class, null, entryType));
            byPath.put(entry[1].toLowerCase(Locale.ROOT), entryType);
        }
        return result;
    }

    private static void addColumns(DatabaseMetaData meta, EntityType type, Map<String, String> entityOfTable,
                                   boolean entry) throws SQLException {
        Map<String, String> references = new HashMap<>();
        try (ResultSet rs = meta.getImportedKeys(null, "PUBLIC", type.getTableName().toUpperCase(Locale.ROOT))) {
            while (rs.next()) {
                references.put(rs.getString("FKCOLUMN_NAME").toLowerCase(Locale.ROOT),
                        entityOfTable.get(rs.getString("PKTABLE_NAME").toLowerCase(Locale.ROOT)));
            }
        }
        try (ResultSet rs = meta.getColumns(null, "PUBLIC", type.getTableName().toUpperCase(Locale.ROOT), "%")) {
            while (rs.next()) {
                String column = rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT);
                if (entry && column.equals("fid")) {
                    continue;
                }
                String refEntity = references.get(column);
                String name;
                if (column.equals(type.getPkColumn())) {
                    name = "id";
                } else if (refEntity != null && column.endsWith("id") && column.length() > 3) {
                    name = strip(column.substring(0, column.length() - 2));
                } else {
                    name = strip(column);
                }
                Class<?> javaType = refEntity != null ? Long.class : javaType(rs.getInt("DATA_TYPE"));
                type.addProperty(new DynamicProperty(name, column, javaType, refEntity, null));
            }
        }
    }

    private static String strip(String column) {
        return column.startsWith("f") && column.length() > 1 ? column.substring(1) : column;
    }

    private static Class<?> javaType(int sqlType) {
        switch (sqlType) {
            case Types.BIGINT:
                return Long.class;
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                return Integer.class;
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return BigDecimal.class;
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.TIME:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return Date.class;
            case Types.BOOLEAN:
            case Types.BIT:
                return Boolean.class;
            default:
                return String.class;
        }
    }
}
