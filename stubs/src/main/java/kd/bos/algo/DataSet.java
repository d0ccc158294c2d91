/*
 * Stand-in for the host platform: a data set is a SQL query over the in-memory database. Each operation
 * wraps the query before it, so the code's own expressions are evaluated by SQL; field names match
 * without regard to case. Rows are read on first use.
 */
package kd.bos.algo;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.HostDatabase;
import kd.bos.orm.query.SqlText;

public class DataSet implements Iterable<Row>, AutoCloseable {

    final String sql;
    final Object[] params;
    final List<String> names;
    private List<Row> rows;
    private int cursor;

    DataSet(String sql, Object[] params, List<String> names) {
        this.sql = sql;
        this.params = params;
        this.names = names;
    }

    /** A data set over a query whose columns are the quoted upper-case names. */
    public static DataSet of(String sql, Object[] params, List<String> names) {
        return new DataSet(sql, params, new ArrayList<>(names));
    }

    /** A data set over raw SQL; its fields are the labels of the result's columns. */
    public static DataSet ofSql(String sql, Object[] params) {
        List<String> names = new ArrayList<>();
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(sql)) {
            ResultSetMetaData meta = statement.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                names.add(meta.getColumnLabel(i));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
        StringBuilder select = new StringBuilder("SELECT ");
        for (int i = 0; i < names.size(); i++) {
            select.append(i == 0 ? "" : ", ").append("q.\"").append(names.get(i)).append("\" AS ")
                    .append(SqlText.quote(names.get(i)));
        }
        return new DataSet(select + " FROM (" + sql + ") q", params, names);
    }

    public DataSet filter(String expression) {
        return filter(expression, null);
    }

    public DataSet filter(String expression, Map<String, Object> variables) {
        List<Object> extra = new ArrayList<>();
        String condition = SqlText.rewrite(expression, name -> {
            if (variables != null && variables.containsKey(name)) {
                return placeholders(variables.get(name), extra);
            }
            return field(name);
        });
        return new DataSet("SELECT * FROM (" + sql + ") q WHERE " + condition, concat(params, extra.toArray()), names);
    }

    public DataSet where(String expression) {
        return filter(expression);
    }

    public DataSet addField(String expression, String alias) {
        List<String> fields = new ArrayList<>(names);
        fields.add(alias);
        return new DataSet("SELECT q.*, (" + SqlText.rewrite(expression, this::field) + ") AS " + SqlText.quote(alias)
                + " FROM (" + sql + ") q", params, fields);
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields == null ? new String[0] : fields);
    }

    public JoinDataSet leftJoin(DataSet right) {
        return new JoinDataSet(this, right, "LEFT");
    }

    public JoinDataSet fullJoin(DataSet right) {
        return new JoinDataSet(this, right, "FULL");
    }

    /** The number of rows, or of distinct values of the field. */
    public int count(String field, boolean distinct) {
        String column = distinct ? "DISTINCT " + field(field) : "*";
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(
                "SELECT COUNT(" + column + ") FROM (" + sql + ") q")) {
            DB.bind(statement, params);
            try (ResultSet rs = statement.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public boolean hasNext() {
        read();
        return cursor < rows.size();
    }

    public Row next() {
        read();
        return rows.get(cursor++);
    }

    @Override
    public Iterator<Row> iterator() {
        return new Iterator<Row>() {
            @Override
            public boolean hasNext() {
                return DataSet.this.hasNext();
            }

            @Override
            public Row next() {
                return DataSet.this.next();
            }
        };
    }

    @Override
    public void close() {
        rows = null;
    }

    private void read() {
        if (rows != null) {
            return;
        }
        rows = new ArrayList<>();
        try (PreparedStatement statement = HostDatabase.connection().prepareStatement(sql)) {
            DB.bind(statement, params);
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    Object[] values = new Object[names.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = value(rs.getObject(i + 1));
                    }
                    rows.add(new Row(names, values));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
        }
    }

    /** A value read from JDBC as the platform hands it on (dates as java.util.Date, text for CLOBs). */
    public static Object value(Object value) {
        try {
            if (value instanceof java.util.Date) {
                return new java.util.Date(((java.util.Date) value).getTime());
            }
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                return clob.getSubString(1, (int) clob.length());
            }
            return value;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The quoted column of a field of this data set; null when the name is no field. */
    String field(String name) {
        for (String field : names) {
            if (field.equalsIgnoreCase(name)) {
                return "q." + SqlText.quote(field);
            }
        }
        return null;
    }

    boolean hasField(String name) {
        for (String field : names) {
            if (field.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String placeholders(Object value, List<Object> extra) {
        Collection<?> items = value instanceof Collection ? (Collection<?>) value
                : value instanceof Object[] ? Arrays.asList((Object[]) value) : null;
        if (items == null) {
            extra.add(DB.toJdbc(value));
            return "?";
        }
        if (items.isEmpty()) {
            return "(NULL)";
        }
        StringBuilder text = new StringBuilder("(");
        for (Object item : items) {
            text.append(text.length() == 1 ? "?" : ", ?");
            extra.add(DB.toJdbc(item));
        }
        return text.append(')').toString();
    }

    static Object[] concat(Object[]... arrays) {
        List<Object> all = new ArrayList<>();
        for (Object[] array : arrays) {
            all.addAll(Arrays.asList(array));
        }
        return all.toArray();
    }
}
