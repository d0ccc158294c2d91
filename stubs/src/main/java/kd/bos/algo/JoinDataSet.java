/*
 * Stand-in for the host platform: a join of two data sets. A full join is the left join united with the
 * right rows that found no match.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.SqlText;

public class JoinDataSet {

    private final DataSet left;
    private final DataSet right;
    private final String kind;
    private final List<String[]> on = new ArrayList<>();
    private String[] fields;

    JoinDataSet(DataSet left, DataSet right, String kind) {
        this.left = left;
        this.right = right;
        this.kind = kind;
    }

    public JoinDataSet on(String leftField, String rightField) {
        on.add(new String[]{leftField, rightField});
        return this;
    }

    public JoinDataSet select(String[] fields) {
        this.fields = fields;
        return this;
    }

    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        List<String> all = new ArrayList<>();
        all.addAll(java.util.Arrays.asList(leftFields));
        all.addAll(java.util.Arrays.asList(rightFields));
        this.fields = all.toArray(new String[0]);
        return this;
    }

    public DataSet finish() {
        List<String> names = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        String[] selected = fields;
        if (selected == null) {
            List<String> all = new ArrayList<>(left.names);
            all.addAll(right.names);
            selected = all.toArray(new String[0]);
        }
        for (String field : selected) {
            String[] item = SqlText.item(field);
            names.add(item[1]);
            columns.add(SqlText.rewrite(item[0], this::column) + " AS " + SqlText.quote(item[1]));
        }
        String select = "SELECT " + String.join(", ", columns);
        String condition = condition();
        String sql = select + " FROM (" + left.sql + ") a LEFT JOIN (" + right.sql + ") b ON " + condition;
        Object[] params = DataSet.concat(left.params, right.params);
        if (kind.equals("FULL")) {
            sql = sql + " UNION ALL " + select + " FROM (" + right.sql + ") b LEFT JOIN (" + left.sql + ") a ON "
                    + condition + " WHERE a." + SqlText.quote(on.get(0)[0]) + " IS NULL";
            params = DataSet.concat(params, right.params, left.params);
        }
        return DataSet.of(sql, params, names);
    }

    private String condition() {
        List<String> parts = new ArrayList<>();
        for (String[] pair : on) {
            parts.add("a." + SqlText.quote(pair[0]) + " = b." + SqlText.quote(pair[1]));
        }
        return String.join(" AND ", parts);
    }

    private String column(String name) {
        if (left.hasField(name)) {
            return "a." + SqlText.quote(name);
        }
        if (right.hasField(name)) {
            return "b." + SqlText.quote(name);
        }
        return null;
    }
}
