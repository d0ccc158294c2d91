/*
 * Stand-in for the general ledger's balance service (app gl), reached through DispatchServiceHelper: reads
 * the JSON request (org, book type, account table, period, accounts, selectors, group-by fields) and sums the
 * opening balances of the ledger balance table t_gl_balance; "dc" is the account's direction. Answers JSON.
 */
package kd.bos.stub.service.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class BalanceService {

    private static final Map<String, String> COLUMNS = new HashMap<>();

    static {
        COLUMNS.put("org", "b.forgid");
        COLUMNS.put("booktype", "b.fbooktypeid");
        COLUMNS.put("accounttable", "b.faccounttableid");
        COLUMNS.put("account", "b.faccountid");
        COLUMNS.put("currency", "b.fcurrencyid");
        COLUMNS.put("measureunit", "b.fmeasureunitid");
        COLUMNS.put("period", "b.fperiodid");
        COLUMNS.put("dc", "a.fdc");
    }

    public String getBalance(String request) {
        JSONObject query = JSON.parseObject(request);
        List<String> selectors = query.getJSONArray("selectors").toJavaList(String.class);
        List<String> groupBys = query.getJSONArray("groupBys").toJavaList(String.class);
        List<Long> accountIds = query.getJSONArray("accountIds").toJavaList(Long.class);
        if (accountIds.isEmpty()) {
            return "[]";
        }
        List<String> select = new ArrayList<>();
        for (String selector : selectors) {
            select.add(("beginlocal".equals(selector) ? "sum(b.fbeginlocal)" : column(selector)) + " " + selector);
        }
        List<String> group = new ArrayList<>();
        for (String groupBy : groupBys) {
            group.add(column(groupBy));
        }
        StringBuilder sql = new StringBuilder("select ").append(String.join(",", select))
                .append(" from t_gl_balance b left join t_bd_accountview a on a.fid = b.faccountid")
                .append(" where b.forgid = ? and b.fbooktypeid = ? and b.faccounttableid = ? and b.fperiodid = ?")
                .append(" and b.faccountid in (");
        List<Object> params = new ArrayList<>();
        params.add(query.getLong("orgId"));
        params.add(query.getLong("bookTypeId"));
        params.add(query.getLong("accountTableId"));
        params.add(query.getLong("periodId"));
        for (int i = 0; i < accountIds.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            params.add(accountIds.get(i));
        }
        sql.append(")");
        if (!group.isEmpty()) {
            sql.append(" group by ").append(String.join(",", group));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        DataSet dataSet = DB.queryDataSet(BalanceService.class.getName(), DBRoute.of("gl"), sql.toString(),
                params.toArray());
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String selector : selectors) {
                answer.put(selector, row.get(selector));
            }
            rows.add(answer);
        }
        return JSON.toJSONString(rows);
    }

    private static String column(String field) {
        String column = COLUMNS.get(field);
        if (column == null) {
            throw new IllegalArgumentException("no balance field " + field);
        }
        return column;
    }
}
