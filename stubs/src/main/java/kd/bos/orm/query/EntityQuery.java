/*
 * Stand-in for the host platform: turns a query on an entity (select list with a.b paths and aliases,
 * filters, order-by) into SQL over its tables. A reference path joins the referenced table, an entry
 * path joins the entry table (one row per entry); a bare reference gives the referenced id.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;

public final class EntityQuery {

    private final EntityType main;
    private final Map<String, String[]> joins = new LinkedHashMap<>();
    private final List<Object> params = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private String sql;

    private EntityQuery(EntityType main) {
        this.main = main;
    }

    public static EntityQuery build(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        EntityQuery query = new EntityQuery(EntityMetadataCache.getDataEntityType(entityName));
        query.compile(selectFields, filters, orderBy);
        return query;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParams() {
        return params;
    }

    /** The names of the selected values: the alias, or the item as written. */
    public List<String> getNames() {
        return names;
    }

    private void compile(String selectFields, QFilter[] filters, String orderBy) {
        List<String> selects = new ArrayList<>();
        for (String item : SqlText.splitTopLevel(selectFields == null || selectFields.trim().isEmpty() ? "id" : selectFields)) {
            String[] parts = SqlText.item(item);
            names.add(parts[1]);
            selects.add(SqlText.rewrite(parts[0], this::column) + " AS " + SqlText.quote(parts[1]));
        }
        List<String> conditions = new ArrayList<>();
        List<Object> whereParams = new ArrayList<>();
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    conditions.add("(" + filter.toSql(p -> SqlText.rewrite(p, this::column), whereParams) + ")");
                }
            }
        }
        String order = null;
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            order = SqlText.rewrite(orderBy, this::column);
        }
        StringBuilder text = new StringBuilder("SELECT ").append(String.join(", ", selects))
                .append(" FROM ").append(main.getTableName()).append(" t0");
        for (String[] join : joins.values()) {
            text.append(" LEFT JOIN ").append(join[0]).append(' ').append(join[1]).append(" ON ").append(join[2]);
        }
        if (!conditions.isEmpty()) {
            text.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (order != null) {
            text.append(" ORDER BY ").append(order);
        }
        params.addAll(whereParams);
        sql = text.toString();
    }

    /** The column of a property path, joining the tables on the way; null when it is no property. */
    private String column(String path) {
        String[] segments = path.split("\\.");
        EntityType type = main;
        String alias = "t0";
        String prefix = "";
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            boolean last = i == segments.length - 1;
            if (segment.equalsIgnoreCase("id")) {
                return last ? alias + "." + type.getPkColumn() : null;
            }
            DynamicProperty property = type.findProperty(segment);
            if (property == null && i == 0) {
                for (DynamicProperty entry : type.getProperties()) {
                    if (entry.isEntry() && entry.getEntryType().findProperty(segment) != null) {
                        alias = joinEntry(entry, alias, prefix);
                        prefix = prefix + entry.getName().toLowerCase(Locale.ROOT) + ".";
                        type = entry.getEntryType();
                        property = type.findProperty(segment);
                        break;
                    }
                }
            }
            if (property == null) {
                return null;
            }
            if (property.isEntry()) {
                alias = joinEntry(property, alias, prefix);
                type = property.getEntryType();
                if (last) {
                    return alias + ".fentryid";
                }
            } else if (property.isReference() && !last) {
                if (i == segments.length - 2 && segments[i + 1].equalsIgnoreCase("id")) {
                    return alias + "." + property.getColumn();
                }
                String key = prefix + property.getName().toLowerCase(Locale.ROOT);
                EntityType refType = EntityMetadataCache.getDataEntityType(property.getRefEntityName());
                alias = join(key, refType, alias + "." + property.getColumn(), "fid");
                type = refType;
            } else {
                return last ? alias + "." + property.getColumn() : null;
            }
            prefix = prefix + property.getName().toLowerCase(Locale.ROOT) + ".";
        }
        return null;
    }

    private String joinEntry(DynamicProperty entry, String ownerAlias, String prefix) {
        String key = prefix + entry.getName().toLowerCase(Locale.ROOT);
        EntityType owner = entry.getEntryType().getParent();
        return join(key, entry.getEntryType(), ownerAlias + "." + owner.getPkColumn(), "fid");
    }

    private String join(String key, EntityType type, String ownerColumn, String joinColumn) {
        String[] join = joins.get(key);
        if (join == null) {
            String alias = "t" + (joins.size() + 1);
            join = new String[]{type.getTableName(), alias, alias + "." + joinColumn + " = " + ownerColumn};
            joins.put(key, join);
        }
        return join[1];
    }
}
