/* Stand-in for the host platform: raw SQL on the in-memory database, run as written with its parameters. */
package kd.bos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import kd.bos.algo.DataSet;

public final class DB {

    private DB() {
    }

    public static long genLongId(String table) {
        return genLongIds(table, 1)[0];
    }

    /** Ids from one sequence of the database, whatever the table. */
    public static long[] genLongIds(String table, int count) {
        long[] ids = new long[count];
        try (Statement statement = HostDatabase.connection().createStatement()) {
            for (int i = 0; i < count; i++) {
                try (ResultSet rs = statement.executeQuery("select next value for kd_id_seq")) {
                    rs.next();
                    ids[i] = rs.getLong(1);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    public static boolean execute(DBRoute route, String sql) {
        return execute(route, sql, new Object[0]);
    }

    /**
     * The route argument is ignored in this stub: every statement runs on the calling thread's
     * connection to the one in-memory database, whereas the host platform runs it on the database
     * that the route names.
     */
    public static boolean execute(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = prepare(HostDatabase.connection(), sql, params)) {
            return statement.execute();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        int[] counts = new int[paramsList.size()];
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(trimSemicolon(sql))) {
            for (int i = 0; i < paramsList.size(); i++) {
                bind(statement, paramsList.get(i));
                counts[i] = statement.executeUpdate();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
        return counts;
    }

    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return query(route, sql, new Object[0], handler);
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement statement = prepare(HostDatabase.connection(), sql, params);
             ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
    }

    /**
     * Both algoKey and the route are ignored in this stub, whereas the host platform uses the
     * route to choose the database.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return DataSet.ofSql(trimSemicolon(sql), params == null ? new Object[0] : params);
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(trimSemicolon(sql));
        bind(statement, params);
        return statement;
    }

    /** Binds parameters, turning java.util.Date and Character into JDBC values. */
    public static void bind(PreparedStatement statement, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, toJdbc(params[i]));
        }
    }

    public static Object toJdbc(Object value) {
        if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
            return new java.sql.Timestamp(((java.util.Date) value).getTime());
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return value;
    }

    private static String trimSemicolon(String sql) {
        String text = sql.trim();
        return text.endsWith(";") ? text.substring(0, text.length() - 1) : text;
    }
}
