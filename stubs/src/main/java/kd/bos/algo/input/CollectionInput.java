/* Stand-in for the host platform: rows held in memory, read as a VALUES table of the database. */
package kd.bos.algo.input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Input;
import kd.bos.algo.RowMeta;
import kd.bos.db.DB;
import kd.bos.orm.query.SqlText;

public class CollectionInput implements Input {

    private final RowMeta rowMeta;
    private final Collection<Object[]> rows;

    public CollectionInput(RowMeta rowMeta, Collection<Object[]> rows) {
        this.rowMeta = rowMeta;
        this.rows = rows;
    }

    @Override
    public DataSet toDataSet() {
        String[] names = rowMeta.getFieldNames();
        List<String> columns = new ArrayList<>();
        for (String name : names) {
            columns.add(SqlText.quote(name));
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        if (rows.isEmpty()) {
            sql.append("SELECT ");
            for (int i = 0; i < names.length; i++) {
                sql.append(i == 0 ? "" : ", ").append("CAST(NULL AS ").append(rowMeta.getDataTypes()[i].getSqlType())
                        .append(") AS ").append(columns.get(i));
            }
            sql.append(" WHERE 1 = 0");
        } else {
            sql.append("SELECT * FROM (VALUES ");
            boolean first = true;
            for (Object[] row : rows) {
                sql.append(first ? "(" : ", (");
                first = false;
                for (int i = 0; i < names.length; i++) {
                    sql.append(i == 0 ? "" : ", ").append("CAST(? AS ").append(rowMeta.getDataTypes()[i].getSqlType())
                            .append(')');
                    params.add(DB.toJdbc(row[i]));
                }
                sql.append(')');
            }
            sql.append(") AS v(").append(String.join(", ", columns)).append(')');
        }
        return DataSet.of(sql.toString(), params.toArray(), Arrays.asList(names));
    }
}
