/*
 * Stand-in for the host platform: whether base data ids are referenced, found through the foreign keys of
 * the schema that point at the entity's table. Links from the entity's own table (a tree's parent) do not
 * count, as deleting a branch takes its children along.
 */
package kd.bos.servicehelper.basedata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.db.HostDatabase;
import kd.bos.entity.EntityMetadataCache;

public final class BaseDataRefrenceHelper {

    private BaseDataRefrenceHelper() {
    }

    /**
     * One result per given id, keyed by the id as given. The last three arguments narrow the check on the
     * host; the callers pass null (no narrowing), which is all this stand-in does.
     */
    public static Map<Object, BaseDataCheckRefrenceResult> checkRefrenced(String entityKey, Object[] pks,
            Object refEntityKey, Object ignoreRefEntityKeys, Object ignoreRefFields) {
        String table = EntityMetadataCache.getDataEntityType(entityKey).getTableName();
        Connection connection = HostDatabase.connection();
        Map<Object, BaseDataCheckRefrenceResult> result = new LinkedHashMap<>();
        try {
            List<String[]> refs = new ArrayList<>();
            try (ResultSet rs = connection.getMetaData().getExportedKeys(null, "PUBLIC", table.toUpperCase(Locale.ROOT))) {
                while (rs.next()) {
                    String fkTable = rs.getString("FKTABLE_NAME").toLowerCase(Locale.ROOT);
                    if (!fkTable.equals(table)) {
                        refs.add(new String[]{fkTable, rs.getString("FKCOLUMN_NAME").toLowerCase(Locale.ROOT)});
                    }
                }
            }
            for (Object pk : pks) {
                List<String> refTables = new ArrayList<>();
                for (String[] ref : refs) {
                    try (PreparedStatement statement = connection.prepareStatement(
                            "SELECT 1 FROM " + ref[0] + " WHERE " + ref[1] + " = ? LIMIT 1")) {
                        statement.setObject(1, pk);
                        try (ResultSet rs = statement.executeQuery()) {
                            if (rs.next()) {
                                refTables.add(ref[0]);
                            }
                        }
                    }
                }
                result.put(pk, new BaseDataCheckRefrenceResult(refTables));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return result;
    }
}
