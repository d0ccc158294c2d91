/*
 * Stand-in for the host platform: a filter of property, compare operator and value, joined with and/or
 * from left to right. toString() gives the condition text with literal values that DataSet.filter takes.
 */
package kd.bos.orm.query;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kd.bos.db.DB;

public class QFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter isNull(String property) {
        return new QFilter(property, QCP.is_null, null);
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[]{"and", filter});
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[]{"or", filter});
        return this;
    }

    /** The condition as SQL, its properties mapped to columns and its values added to params. */
    public String toSql(Function<String, String> columns, List<Object> params) {
        String text = condition(columns.apply(property), params);
        for (Object[] nest : nests) {
            text = "(" + text + ") " + nest[0] + " (" + ((QFilter) nest[1]).toSql(columns, params) + ")";
        }
        return text;
    }

    @Override
    public String toString() {
        return toSql(p -> p, null);
    }

    private String condition(String column, List<Object> params) {
        String op = cp.trim().toLowerCase(Locale.ROOT);
        if (op.equals("is null") || op.equals("is not null")) {
            return column + " " + op;
        }
        if (op.equals("in") || op.equals("not in")) {
            List<Object> items = items(value);
            if (items.isEmpty()) {
                return op.equals("in") ? "1 = 0" : "1 = 1";
            }
            StringBuilder text = new StringBuilder(column).append(' ').append(op).append(" (");
            for (int i = 0; i < items.size(); i++) {
                text.append(i == 0 ? "" : ", ").append(literal(items.get(i), params));
            }
            return text.append(')').toString();
        }
        if (value == null && (op.equals("=") || op.equals("!=") || op.equals("<>"))) {
            return column + (op.equals("=") ? " is null" : " is not null");
        }
        return column + " " + op + " " + literal(value, params);
    }

    private static List<Object> items(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                items.add(java.lang.reflect.Array.get(value, i));
            }
            return items;
        }
        List<Object> items = new ArrayList<>();
        items.add(value);
        return items;
    }

    private static String literal(Object value, List<Object> params) {
        if (params != null) {
            params.add(DB.toJdbc(value));
            return "?";
        }
        if (value == null) {
            return "null";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "TRUE" : "FALSE";
        }
        if (value instanceof Date) {
            return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) value) + "'";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
