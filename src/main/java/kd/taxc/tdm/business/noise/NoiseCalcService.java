/*
 * Evaluates the chain of noise tax fields from a shared value map. exprMap holds a formula per
 * computed field, and keyDependMap lists each field's inputs in an order where every computed
 * field comes after the fields it uses. A caller asks getCalcKeys which fields a changed input
 * affects and can gather their inputs with getCalcDependKeys. It then passes the key list and a
 * value map to calcExprByValueMap, which fills in the map field by field. Formulas go to
 * FelService after their [name] tokens are replaced by values, while the unit tax is looked up by
 * exceedance band in assist data valid for the given month.
 */
package kd.taxc.tdm.business.noise;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.refactor.formula.cal.FelService;
import kd.taxc.tdm.common.util.DateUtils;

/**
 * Only static members. The getters hand out the shared maps themselves, so a change made by a
 * caller affects every later calculation.
 */
public class NoiseCalcService {

    //统称指标
    public static final HashSet<String> MAIN_FIELDS =
        Sets.newHashSet(new String[] {"zjstand", "yjstand"});

    //计算公式
    private static final Map<String, String> exprMap = new HashMap<>(16);

    //公式依赖
    private static final Map<String, List<String>> keyDependMap;

    static {
        //cbfbs值赋值
        exprMap.put("cbfbs", "max(if('[zysd]'=='day', [jcfbs]-[zjstand], [jcfbs]-[yjstand]), 0)");

        //cbbzswtrate 赋值
        exprMap.put("cbbzswtrate", "if([cbbzswt]==true, 0.5, 1.0)");

        //lcyszycbrate 赋值
        exprMap.put("lcyszycbrate", "if([lcyszycb]==true, 2.0, 1.0)");

        //单位税额计算公式
        exprMap.put("dwse",
            "if( [cbfbs] >= 1 && [cbfbs] <= 3, 350, if( [cbfbs] >= 4 && [cbfbs] <= 6, 700,"
                + "if( [cbfbs] >= 7 && [cbfbs] <= 9, 1400 ,if( [cbfbs] >= 10 && [cbfbs] <= 12, 2800 "
                + ",if( [cbfbs] >= 13 && [cbfbs] <= 15, 5600,if( [cbfbs] >= 16, 11200,0))))))");
        // 减收因子 = lcyszycbrate*cbbzswtrate
        exprMap.put("jsyj", "[lcyszycbrate]*[cbbzswtrate]");
        // 应纳税额 = dwse*jsyj
        exprMap.put("ynse", "[dwse]*[jsyj]");
        // 本期补退税额 = ynse - bqyjse
        exprMap.put("bqybtse", "[ynse]-[bqyjse]");

        //公式依赖
        keyDependMap = new LinkedHashMap<>(16);
        // getCalcKeys walks this LinkedHashMap in insertion order, and calcExprByValueMap follows
        // the key order it receives. That is how cbfbs is computed before dwse, and jsyj before
        // ynse.
        keyDependMap.put("cbfbs", Lists.newArrayList("zysd", "jcfbs", "zjstand", "yjstand"));
        keyDependMap.put("cbbzswtrate", Lists.newArrayList("cbbzswt"));
        keyDependMap.put("lcyszycbrate", Lists.newArrayList("lcyszycb"));
        // sm has inputs but no formula in exprMap, so it shows up among the affected keys but is
        // skipped during evaluation.
        keyDependMap.put("sm", Lists.newArrayList("cbfbs"));
        keyDependMap.put("dwse", Lists.newArrayList("cbfbs"));
        keyDependMap.put("jsyj", Lists.newArrayList("cbbzswtrate" , "lcyszycbrate"));
        keyDependMap.put("ynse", Lists.newArrayList("dwse", "jsyj"));
        keyDependMap.put("bqybtse", Lists.newArrayList("ynse", "bqyjse"));
    }



    /**
     * 计算依赖(keyDependMap)
     */
    public static Map<String, List<String>> getKeyDependMap() {
        return keyDependMap;
    }

    /**
     * 计算表达式(exprMap)
     */
    public static Map<String, String> getExprMap() {
        return exprMap;
    }

    /**
     * 计算
     */
    public static final Object calcExpr(String expr) {
        return FelService.eval(expr, true);
    }

    /**
     * 查询包含key的计算字段
     *
     * @param name eg:zjstand
     */
    public static final ArrayList<String> getCalcKeys(String name) {
        // Once one entry depends on name, every later entry is added too, whether or not it
        // depends on it. For example, "cbbzswt" first hits cbbzswtrate and then adds lcyszycbrate,
        // sm, dwse, jsyj, ynse and bqybtse. "zjstand" matches the first entry, so all eight keys
        // come back. A name that nothing uses gives an empty list.
        Map<String, List<String>> keyDependMap = getKeyDependMap();
        boolean hit = false;
        ArrayList<String> calKeys = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : keyDependMap.entrySet()) {
            if (entry.getValue().contains(name)) {
                hit = true;
                calKeys.add(entry.getKey());
            } else if (hit) {
                calKeys.add(entry.getKey());
            }
        }
        return calKeys;
    }

    /**
     * 查询依赖key
     *
     * @param calKeys 计算字段
     */
    public static final Set<String> getCalcDependKeys(ArrayList<String> calKeys) {
        // Collecting into a Set means an input shared by several keys appears once, and the order
        // is lost.
        return keyDependMap.entrySet().stream()
            .filter(entry -> calKeys.contains(entry.getKey()))
            .flatMap(entry -> entry.getValue().stream()).collect(Collectors.toSet());
    }


    /**
     * 通过表达式计算值
     *
     * @param valueMap 数据Map(包含依赖数据)
     * @return 本次计算结果Map
     */
    public static HashMap<String, Object> calcExprByValueMap(ArrayList<String> calcKeys, HashMap<String, Object> valueMap, Date month) {
        // Each result is also written into valueMap so that later keys can read it, which means
        // the caller's map is changed. resultMap holds only what this call computed.
        HashMap<String, Object> resultMap = new HashMap<>(16);
        for (final String calcKey : calcKeys) {
            if (exprMap.containsKey(calcKey)) {
                if ("dwse".equals(calcKey)) {
                    // dwse bypasses its formula. If cbfbs is absent, dwse is neither computed nor
                    // changed, and any earlier value in valueMap stays.
                    Number cbfbs = (Number) valueMap.get("cbfbs");
                    if(cbfbs != null){
                        Object value = calcDwse(month , cbfbs.intValue());
                        resultMap.put(calcKey, value);
                        valueMap.put(calcKey, value);
                    }
                }else{
                    String temp = exprMap.get(calcKey);
                    List<String> depends = keyDependMap.get(calcKey);
                    for (String depend : depends) {
                        // A missing or null input becomes the text "0". For example, cbbzswt true
                        // turns the formula into "if(true==true, 0.5, 1.0)", which gives 0.5. With
                        // zysd "day", jcfbs 72 and zjstand 60, the cbfbs formula yields max(72-60,
                        // 0) = 12.
                        temp = temp.replace("[" + depend + "]", valueMap.get(depend)!=null?valueMap.get(depend).toString():"0");
                    }
                    Object value = NoiseCalcService.calcExpr(temp);
                    resultMap.put(calcKey, value);
                    valueMap.put(calcKey, value);
                }
            }
        }
        return resultMap;
    }

    /**
     * 按超标分贝数从辅助资料中查询当月有效的单位税额
     */
    private static Object calcDwse(Date month, Integer cbfbs) {
        // First the assist tree numbered "zsse" is found. Then its entries are fetched if they are
        // active ("1") and their start and end dates overlap the month, with an open end date
        // counting as still valid.
        QFilter f1 = new QFilter("number",  "=", "zsse");
        DynamicObject dynamicObject = QueryServiceHelper.queryOne("tpo_tcvat_assist_trees", "id", new QFilter[]{f1});
        if(null != dynamicObject && month!=null){
            QFilter groupid = new QFilter("group", "=", dynamicObject.getLong("id"));
            QFilter startdate = new QFilter("entryentity.startdate", "<=", DateUtils.getLastDateOfMonth(month));
            QFilter enddate = new QFilter("entryentity.enddate", ">=", DateUtils.getFirstDateOfMonth(month)).or(QFilter.isNull("entryentity.enddate"));
            QFilter fstatus1 = new QFilter("entryentity.fstatus1", "=", "1");
            DynamicObjectCollection coll = QueryServiceHelper.query("tpo_tcvat_assist", "name,number,entryentity.fvalue1 as fvalue1", new QFilter[]{groupid, startdate, enddate, fstatus1});
            if (coll.size()>0){
                // The bands are checked from the highest down, mirroring the dwse formula: cbfbs
                // 12 picks "zsse-004", the same band that gives 2800 in exprMap. A cbfbs of 0 or
                // less, a null month, a missing tree or no matching entries all give "0".
                if(16<=cbfbs) return getValue(coll , "zsse-006");
                if(13<=cbfbs) return getValue(coll , "zsse-005");
                if(10<=cbfbs) return getValue(coll , "zsse-004");
                if(7<=cbfbs)  return getValue(coll , "zsse-003");
                if(4<=cbfbs)  return getValue(coll , "zsse-002");
                if(1<=cbfbs)  return getValue(coll , "zsse-001");
            }
        }
        return "0";
    }

    private static String getValue(DynamicObjectCollection coll , String number){
        // Takes the first row with this number and returns its fvalue1 text, or "0" when no row
        // matches.
        Optional<DynamicObject> assist = coll.stream().filter(item -> number.equals(item.getString("number"))).findFirst();
        if(assist.isPresent()){
            return assist.get().getString("fvalue1");
        }
        return "0";
    }


}
