/* Stand-in for the host platform: a group-by over a data set, with its aggregates. */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.orm.query.SqlText;

public class GroupbyDataSet {

    private final DataSet source;
    private final String[] groups;
    private final List<String> names = new ArrayList<>();
    private final List<String> aggregates = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] groups) {
        this.source = source;
        this.groups = groups;
    }

    public GroupbyDataSet sum(String field, String alias) {
        names.add(alias);
        aggregates.add("SUM(" + SqlText.rewrite(field, source::field) + ") AS " + SqlText.quote(alias));
        return this;
    }

    public DataSet finish() {
        List<String> columns = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String group : groups) {
            keys.add(source.field(group));
            columns.add(source.field(group) + " AS " + SqlText.quote(group));
        }
        columns.addAll(aggregates);
        List<String> all = new ArrayList<>(Arrays.asList(groups));
        all.addAll(names);
        String sql = "SELECT " + String.join(", ", columns) + " FROM (" + source.sql + ") q"
                + (keys.isEmpty() ? "" : " GROUP BY " + String.join(", ", keys));
        return DataSet.of(sql, source.params, all);
    }
}
