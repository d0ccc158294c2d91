/* Stand-in for the maker's library: plain SQL on the host database; query rows are keyed by upper-case column labels. */
package kd.taxc.bdtaxr.common.util.db;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public final class DBUtils {

    private DBUtils() {
    }

    public static List<Map<String, Object>> query(String sql) {
        return DB.query(DBRoute.of("taxc"), sql, rs -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toUpperCase(Locale.ROOT), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        });
    }

    public static int[] executeBatch(String route, String sql, List<Object[]> params) {
        return DB.executeBatch(DBRoute.of(route), sql, params);
    }
}
