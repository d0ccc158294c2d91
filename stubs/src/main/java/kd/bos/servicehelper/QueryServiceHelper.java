/* Stand-in for the host platform: queries on an entity, rows keyed by the select name or alias. */
package kd.bos.servicehelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.HostDatabase;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.orm.query.EntityQuery;
import kd.bos.orm.query.QFilter;

public final class QueryServiceHelper {

    private QueryServiceHelper() {
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters,
                                                String orderBy) {
        return rows(EntityQuery.build(entityName, selectFields, filters, orderBy),
                EntityMetadataCache.getDataEntityType(entityName));
    }

    /** The first top rows (all with a negative top). */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters,
                                                String orderBy, int top) {
        // All matching rows are read and then trimmed to top, while the host limits the query
        // itself.
        DynamicObjectCollection rows = query(entityName, selectFields, filters, orderBy);
        while (top >= 0 && rows.size() > top) {
            rows.remove(rows.size() - 1);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !query(entityName, "id", filters).isEmpty();
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
                                       String orderBy) {
        EntityQuery query = EntityQuery.build(entityName, selectFields, filters, orderBy);
        return DataSet.of(query.getSql(), query.getParams().toArray(), query.getNames());
    }

    static DynamicObjectCollection rows(EntityQuery query, EntityType type) {
        DynamicObjectCollection rows = new DynamicObjectCollection(type);
        List<String> names = query.getNames();
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(query.getSql())) {
            DB.bind(statement, query.getParams().toArray());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    DynamicObject row = new DynamicObject(null);
                    for (int i = 0; i < names.size(); i++) {
                        row.set(names.get(i), DataSet.value(rs.getObject(i + 1)));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + query.getSql(), e);
        }
        return rows;
    }
}
