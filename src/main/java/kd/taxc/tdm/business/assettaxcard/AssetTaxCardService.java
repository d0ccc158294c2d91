/*
 * Computes and confirms monthly tax depreciation for asset tax cards (tdm_asset_taxc_card).
 * calcValidate and confirmValidate split a batch into successList and errorMsgList.
 * calcDepreciation then fills a card's depreciated and remaining period counts and its current,
 * year-to-date and cumulative amounts, either copied from tdm_account_depreciation rows or
 * computed by calctaxcurrentdepamount from the previous month's card. confirmDepreciation(task,
 * list) sets status "2" on each card of the two books and writes tdm_tax_depreciation and
 * tdm_actual_depreciation rows, prefetched in bulk and matched by an org_assetcode_period key.
 * Cards are chained per asset and tax book by month, so each period's figures depend on the card
 * of the month before.
 */
package kd.taxc.tdm.business.assettaxcard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.number.BigDecimalUtil;

/**
 * @description 资产卡片计算和确认折旧相关服务
 */
public class AssetTaxCardService {

    //年限平均法
    private static final  String DEPRECIATION_METHOD_NXPJF = "TD-001";
    //年数总和法
    private static final  String DEPRECIATION_METHOD_NSZHF = "TD-002";
    //双倍余额递减法
    private static final  String DEPRECIATION_METHOD_SBYEDJF = "TD-003";
    //一般折旧
    private static final  String YBZJ = "ybzj";
    //加速折旧
    private static final  String JSZJ = "jszj";

    /**
     * 获取资产上一期间的税务卡片
     * @param assetdataid 资产数据id
     * @param taxaccountingbook 税务账簿标识
     * @param accountingperiod 会计期间
     */
    public DynamicObject queryLastMonthTaxCardData(long assetdataid, String taxaccountingbook, Date accountingperiod) {
        // Cards are matched by month, not by exact date: the filter spans the first to the last
        // day of the month before accountingperiod, so a card stored on any day of that month
        // matches.
        Date lastMonth = DateUtils.addMonth(accountingperiod, -1);
        QFilter q1=new QFilter("assetdata","=",assetdataid);
        QFilter q2=new QFilter("taxaccountingbook", "=", taxaccountingbook);
        QFilter q3 = new QFilter("accountingperiod", ">=", DateUtils.getFirstDateOfMonth(lastMonth))
                .and("accountingperiod", "<=", DateUtils.getLastDateOfMonth(lastMonth));
        // queryOne fetches only the id, and the full card is then loaded so callers can read any
        // field, such as taxdepreciatedperiods or taxaccumulateddepamount; null comes back when
        // that month has no card.
        DynamicObject object = QueryServiceHelper.queryOne("tdm_asset_taxc_card", "id", new QFilter[]{q1, q2, q3});
        if (EmptyCheckUtils.isNotEmpty(object)) {
            return  BusinessDataServiceHelper.loadSingle(object.get("id"),"tdm_asset_taxc_card");
        }
        return null;
    }

    /**
     * 获取指定时间的会计折旧单据
     * @param accountOrg 会计核算体系所属组织
     * @param assetcode 资产编码
     * @param accountingperiod 会计期间
     */
    private DynamicObject queryCurrentAccountDepreciationData(long accountOrg, String assetcode, Date accountingperiod) {
        // Accounting depreciation rows are matched by org and asset code rather than asset id, so
        // the card's accountorg.id and assetdata.assetcode are passed in; only rows dated within
        // the period's month match.
        QFilter q1=new QFilter("org","=", accountOrg);
        QFilter q2=new QFilter("assetcode", "=", assetcode);
        QFilter q3 = new QFilter("accountingperiod", ">=", DateUtils.getFirstDateOfMonth(accountingperiod))
                .and("accountingperiod", "<=", DateUtils.getLastDateOfMonth(accountingperiod));
        return QueryServiceHelper.queryOne("tdm_account_depreciation", "currentamount,yearamount,cumulativeamount", new QFilter[]{q1, q2, q3});
    }

    /**
     * 获取指定时间当前年的会计折旧单据
     * @param accountOrg 会计核算体系所属组织
     * @param assetcode 资产编码
     * @param accountingperiod 会计期间
     */
    private DynamicObject queryCurrentYearAccountDepreciationData(long accountOrg, String assetcode, Date accountingperiod) {
        QFilter q1=new QFilter("org","=", accountOrg);
        QFilter q2=new QFilter("assetcode", "=", assetcode);
        // The range runs from the start of the period's year to the end of its month, and with
        // descending order the first row is the latest in that range; e.g. for a June period with
        // rows only up to April, the April row supplies yearamount.
        QFilter q3 = new QFilter("accountingperiod", ">=", DateUtils.getFirstDateOfYear(accountingperiod))
                .and("accountingperiod", "<=", DateUtils.getLastDateOfMonth(accountingperiod));
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("tdm_account_depreciation", "currentamount,yearamount,cumulativeamount", new QFilter[]{q1, q2, q3},"accountingperiod desc");
        if (EmptyCheckUtils.isNotEmpty(dynamicObjects)) {
            return dynamicObjects.get(0);
        }
        return null;
    }

    /**
     * 获取指定时间之前的会计折旧单据
     * @param accountOrg 会计核算体系所属组织
     * @param assetcode 资产编码
     * @param accountingperiod 会计期间
     */
    private DynamicObject queryBeforeAccountDepreciationData(long accountOrg, String assetcode, Date accountingperiod) {
        QFilter q1=new QFilter("org","=", accountOrg);
        QFilter q2=new QFilter("assetcode", "=", assetcode);
        // No lower bound: the latest row on or before the end of the period's month is taken, so
        // cumulativeamount still comes from an older month when the current month has no row.
        QFilter q3 = new QFilter("accountingperiod", "<=", DateUtils.getLastDateOfMonth(accountingperiod));
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("tdm_account_depreciation", "currentamount,yearamount,cumulativeamount", new QFilter[]{q1, q2, q3},"accountingperiod desc");
        if (EmptyCheckUtils.isNotEmpty(dynamicObjects)) {
            return dynamicObjects.get(0);
        }
        return null;
    }

    /**
     * 上一期间是否存在未确认折旧的卡片
     */
    public boolean existUnConfirmedCardInPrePeriod(DynamicObject dynamicObject) {
        // Only the previous calendar month is searched; any status other than "2", the value
        // confirmDepreciation writes, counts as unconfirmed.
        long assetdataid = dynamicObject.getLong("assetdata.id");
        String taxaccountingbook = dynamicObject.getString("taxaccountingbook");
        Date accountingperiod = dynamicObject.getDate("accountingperiod");
        Date start = DateUtils.getFirstDateOfMonth(DateUtils.addMonth(accountingperiod, -1));
        Date end = DateUtils.getLastDateOfMonth(DateUtils.addMonth(accountingperiod, -1));
        QFilter q1=new QFilter("assetdata","=",assetdataid);
        QFilter q2=new QFilter("taxaccountingbook", "=", taxaccountingbook);
        QFilter q3 = new QFilter("accountingperiod", ">=", start).and("accountingperiod", "<=", end);
        QFilter q4 = new QFilter("depreciationstatus", "!=", "2");
        // The entity name comes from the passed object's type, not a fixed name; when the previous
        // month has no card at all the result is false, so the first card of an asset passes.
        return QueryServiceHelper.exists(dynamicObject.getDataEntityType().getName(), new QFilter[]{q1, q2, q3,q4});
    }

    /**
     * 当前期间之后是否存在已确认
     */
    public boolean existConfirmedCardInFuturePeriod(DynamicObject dynamicObject) {
        long assetdataid = dynamicObject.getLong("assetdata.id");
        String taxaccountingbook = dynamicObject.getString("taxaccountingbook");
        Date accountingperiod = dynamicObject.getDate("accountingperiod");
        QFilter q1=new QFilter("assetdata","=",assetdataid);
        QFilter q2=new QFilter("taxaccountingbook", "=", taxaccountingbook);
        // Strictly later periods only: the ">" comparison leaves the card's own period out, and
        // only status "2" rows count.
        QFilter q3 = new QFilter("accountingperiod", ">", accountingperiod);
        QFilter q4 = new QFilter("depreciationstatus", "=", "2");
        return QueryServiceHelper.exists(dynamicObject.getDataEntityType().getName(), new QFilter[]{q1, q2, q3,q4});
    }

    /**
     * 计算折旧之前的校验
     */
    public Map<String,Object> calcValidate(DynamicObject[] dynamicObjects) {
        // Each card lands in exactly one list: the checks run in order (status "3", status "2",
        // policy status not "1", unconfirmed previous month) and only the first failing check adds
        // a message. The two lists are returned under the keys errorMsgList and successList; an
        // empty input array gives two empty lists.
        Map<String,Object> result = new HashMap<>();
        List<String> errorMsgList = new ArrayList<>();
        List<DynamicObject> successList = new ArrayList<>();
        for (DynamicObject dynamicObject : dynamicObjects) {
            String depreciationstatus = dynamicObject.getString("depreciationstatus");
            // Status "3" is the in-calculation state named in its message, so such cards are
            // rejected before any other check, including the policy check.
            if ("3".equals(depreciationstatus)) {
                errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：计算折旧中，请计算完成后再操作。", "AssetTaxCardService_0", "taxc-tdm-business"), dynamicObject.getString("number")));
            } else if ("2".equals(depreciationstatus)) {
                errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：已确认折旧，不允许重新计算折旧。", "AssetTaxCardService_5", "taxc-tdm-business"), dynamicObject.getString("number")));
            } else if (!"1".equals(dynamicObject.getString("policyconfirmationstatus"))) {
                errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：政策未确认，请先确认。", "AssetTaxCardService_4", "taxc-tdm-business"), dynamicObject.getString("number")));
            } else {
                //存在历史期间卡片折旧未确认
                boolean exists = existUnConfirmedCardInPrePeriod(dynamicObject);
                if (exists) {
                    errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：计算折旧失败，存在历史期间卡片折旧未确认，请先计算折旧。", "AssetTaxCardService_1", "taxc-tdm-business"), dynamicObject.getString("number")));
                } else {
                    successList.add(dynamicObject);
                }
            }
        }
        result.put("errorMsgList",errorMsgList);
        result.put("successList",successList);
        return result;
    }

    /**
     * 计算折旧
     */
    public void calcDepreciation(DynamicObject dynamicObject) {
        // Only the passed card is changed and nothing is saved here, so the caller must persist
        // it. Steps run in a fixed order because later ones read earlier results back from the
        // card: taxsurplusdepperiods is set before calctaxcurrentdepamount reads it, and
        // taxcurrentdepamount is set before the year and cumulative sums use it.
        long assetdataid = dynamicObject.getLong("assetdata.id");
        String taxaccountingbook = dynamicObject.getString("taxaccountingbook");
        Date accountingperiod = dynamicObject.getDate("accountingperiod");
        DynamicObject prePeriodAssetTaxCard = queryLastMonthTaxCardData(assetdataid, taxaccountingbook, accountingperiod);
        int taxdepreciatedperiods;
        // The count grows by one from the previous month's card and is capped at
        // taxamortizationperiods; e.g. with 36 periods, a previous 20 gives 21, while a previous
        // 36 gives 37, capped to 36.
        if (prePeriodAssetTaxCard != null ) {
            taxdepreciatedperiods = prePeriodAssetTaxCard.getInt("taxdepreciatedperiods")+1;
            //已折旧期间数不超过折旧期月
            taxdepreciatedperiods = Math.min(taxdepreciatedperiods, dynamicObject.getInt("taxamortizationperiods"));
        } else {
            // Without a previous-month card the count restarts at 1, regardless of any older cards
            // for the asset.
            taxdepreciatedperiods =  1;
        }
        dynamicObject.set("taxdepreciatedperiods", taxdepreciatedperiods);
        // Read back after the set, so the capped count is used; e.g. 36 - 21 = 15, and a fully
        // depreciated card gets 0.
        int taxsurplusdepperiods=dynamicObject.getInt("taxamortizationperiods")-dynamicObject.getInt("taxdepreciatedperiods");
        dynamicObject.set("taxsurplusdepperiods", taxsurplusdepperiods);
        String booktaxdifferent = dynamicObject.getString("booktaxdifferent");
        //相同计算规则
        if ("0".equals(booktaxdifferent)) {
            // With booktaxdifferent "0" all three amounts are copied from accounting depreciation
            // rows, each falling back to zero when no row is found; the previous tax card plays no
            // part in the amounts here.
            long accountOrg = dynamicObject.getLong("accountorg.id");
            String assetcode = dynamicObject.getString("assetdata.assetcode");
            //本期折旧额
            DynamicObject currentAccountDepreciation = queryCurrentAccountDepreciationData(accountOrg, assetcode, accountingperiod);
            dynamicObject.set("taxcurrentdepamount", currentAccountDepreciation!=null?currentAccountDepreciation.get("currentamount"):BigDecimal.ZERO);
            //本年实际折旧额
            DynamicObject currentYearAccountDepreciationData = queryCurrentYearAccountDepreciationData(accountOrg, assetcode, accountingperiod);
            dynamicObject.set("taxthisyeardepamount", currentYearAccountDepreciationData != null?currentYearAccountDepreciationData.get("yearamount"):BigDecimal.ZERO);
            //累计折旧金额
            DynamicObject beforeAccountDepreciationData = queryBeforeAccountDepreciationData(accountOrg, assetcode, accountingperiod);
            dynamicObject.set("taxaccumulateddepamount", beforeAccountDepreciationData != null?beforeAccountDepreciationData.get("cumulativeamount"):BigDecimal.ZERO);
        } else if ("1".equals(booktaxdifferent)) {
            // With booktaxdifferent "1" only the current amount is computed, and the year-to-date
            // and cumulative amounts are built on the previous month's card; any other value
            // leaves all three amounts as they already were on the card.
            BigDecimal taxcurrentdepamount = calctaxcurrentdepamount(prePeriodAssetTaxCard,dynamicObject);
            // A null result (a "zstz" adjustment, or no rule applied) keeps the card's existing
            // taxcurrentdepamount, and that existing value still feeds the sums below.
            if (EmptyCheckUtils.isNotEmpty(taxcurrentdepamount)){
                dynamicObject.set("taxcurrentdepamount",taxcurrentdepamount);
            }
            int monthOfDate = DateUtils.getMonthOfDate(accountingperiod);
            // January restarts the year-to-date sum; in other months it is the previous card's
            // year-to-date plus the current amount, e.g. 1,200 + 100 = 1,300.
            if (monthOfDate==1){
                dynamicObject.set("taxthisyeardepamount", dynamicObject.getBigDecimal("taxcurrentdepamount"));
            }else {
                BigDecimal lasttaxthisyeardepamount = prePeriodAssetTaxCard!=null?prePeriodAssetTaxCard.getBigDecimal("taxthisyeardepamount"):BigDecimal.ZERO;
                dynamicObject.set("taxthisyeardepamount",BigDecimalUtil.addObjects(lasttaxthisyeardepamount,dynamicObject.getBigDecimal("taxcurrentdepamount")));
            }
            // Cumulative is previous cumulative plus current, or just current when there is no
            // previous card; e.g. 3,000 + 100 = 3,100.
            BigDecimal lasttaxaccumulateddepamount = prePeriodAssetTaxCard!=null?prePeriodAssetTaxCard.getBigDecimal("taxaccumulateddepamount"):BigDecimal.ZERO;
            dynamicObject.set("taxaccumulateddepamount",BigDecimalUtil.addObjects(lasttaxaccumulateddepamount,dynamicObject.getBigDecimal("taxcurrentdepamount")));
        }
        // Net value is taxbase minus accumulated minus residual, computed whatever
        // booktaxdifferent holds; e.g. 12,000 - 3,100 - 600 = 8,300.
        BigDecimal netamount = BigDecimalUtil.addObjects(dynamicObject.getBigDecimal("taxbase"),
                dynamicObject.getBigDecimal("taxaccumulateddepamount").negate(),
                dynamicObject.getBigDecimal("taxresidualvalue").negate());
        dynamicObject.set("netamount", netamount);
    }

    /**
     *  计算本期折旧额
     */
    private BigDecimal calctaxcurrentdepamount(DynamicObject prePeriodAssetTaxCard,DynamicObject dynamicObject){
        // A previous card with no remaining periods means the schedule is finished, so zero is
        // returned before any method is considered; that field is read as a BigDecimal and
        // compared with zero.
        if(prePeriodAssetTaxCard!=null && prePeriodAssetTaxCard.getBigDecimal("taxsurplusdepperiods").compareTo(BigDecimal.ZERO)<=0){
            return BigDecimal.ZERO;
        }
        Date startdate = dynamicObject.getDate("startdate");
        Date accountingperiod = dynamicObject.getDate("accountingperiod");
        // The first depreciation month is the month after startdate, e.g. an asset started in
        // March is first depreciated in April; months are compared as formatted strings, so the
        // day of month is ignored.
        boolean isFirstPeriod = DateUtils.formatMonth(DateUtils.addMonth(startdate, 1)).equals(DateUtils.formatMonth(accountingperiod));

        String depreciationadjustmethod = dynamicObject.getString("depreciationadjustmethod");
        DynamicObject taxdepreciation = dynamicObject.getDynamicObject("taxdepreciation");
        //前期期末没有卡片，且当前期间不是开始期间，不能计算折旧
        if (prePeriodAssetTaxCard == null && !isFirstPeriod) {
            // A gap in the card chain is not restarted: without a previous card, any period except
            // the first gets zero.
            return BigDecimal.ZERO;
        }
        //无税调
        if (taxdepreciation != null && "wlsy".equals(depreciationadjustmethod)) {
            // Only adjustment method "wlsy" with a depreciation method set is computed; the method
            // number picks the formula, and an unrecognised number falls through to null.
            String number = taxdepreciation.getString("number");
            // 年限平均法
            if (DEPRECIATION_METHOD_NXPJF.equals(number)) {
                //资产原值
                BigDecimal taxbase = dynamicObject.getBigDecimal("taxbase");
                //预计残值
                BigDecimal taxresidualvalue = dynamicObject.getBigDecimal("taxresidualvalue");
                //前期累计折旧额
                BigDecimal preTaxaccumulateddepamount = prePeriodAssetTaxCard != null ? prePeriodAssetTaxCard.getBigDecimal("taxaccumulateddepamount") : BigDecimal.ZERO;
                //折旧期月
                int taxamortizationperiods = dynamicObject.getInt("taxamortizationperiods");
                //已折旧期间数
                int taxdepreciatedperiods = prePeriodAssetTaxCard != null ? prePeriodAssetTaxCard.getInt("taxdepreciatedperiods") : 0;

                // Straight line spreads what is left evenly over the remaining periods, so earlier
                // rounding is absorbed; e.g. base 12,000, residual 600, prior accumulated 3,000,
                // 36 periods with 9 done gives 8,400 / 27 = 311.11. When done equals total the
                // divisor would be zero, so the method returns null.
                if (taxamortizationperiods != taxdepreciatedperiods) {
                    //（资产原值-预计残值-前期累计折旧额）÷（折旧期月-已折旧期间数）
                    return BigDecimalUtil.divideObject(taxbase.subtract(taxresidualvalue).subtract(preTaxaccumulateddepamount), taxamortizationperiods - taxdepreciatedperiods,2);
                }
            } else if (DEPRECIATION_METHOD_NSZHF.equals(number)) {
                //获取前13个期间内最早的税务卡片
                DynamicObject pre = findPreAssetTaxCard(dynamicObject, 13);

                //预计使用年限
                int yjsynx = (int) Math.ceil(BigDecimalUtil.divideObject(dynamicObject.getInt("taxamortizationperiods"), 12, 10).doubleValue());
                //已使用年限
                int ysynx = Math.floorDiv(prePeriodAssetTaxCard != null ? prePeriodAssetTaxCard.getInt("taxdepreciatedperiods") + 1 : 1, 12);
                //剩余使用年限
                int sysynx = yjsynx - ysynx;
                // Sum of years: total years = ceil(periods / 12), used years = floor((previous
                // done + 1) / 12), remaining = total - used; e.g. 60 periods with 11 done gives 5,
                // 1 and 4. Base, residual and accumulated come from the oldest card in the 13
                // months before this period, or from this card with zero accumulated when there is
                // none.
                BigDecimal yearDepreciationRate = BigDecimal.ZERO;
                //年折旧率
                if (sysynx != 0) {
                    // The numerator equals sysynx, so the rate works out to 2 / (sysynx + 1); with
                    // 4 remaining years it is 4 / 10 = 0.4, and with 0 remaining years the rate
                    // stays zero.
                    yearDepreciationRate = BigDecimalUtil.divideObject(yjsynx - ysynx, sysynx * (sysynx+ 1) * 0.5, 10);
                }
                //资产原值
                BigDecimal taxbase = pre != null ? pre.getBigDecimal("taxbase") : dynamicObject.getBigDecimal("taxbase");
                //预计残值
                BigDecimal taxresidualvalue = pre != null ? pre.getBigDecimal("taxresidualvalue") : dynamicObject.getBigDecimal("taxresidualvalue");
                //前期累计折旧额
                BigDecimal taxaccumulateddepamount = pre != null ? pre.getBigDecimal("taxaccumulateddepamount") : BigDecimal.ZERO;

                //今年净值缩减额=[资产原值-预计残值-累计折旧]*年折旧率
                BigDecimal nzje = BigDecimalUtil.multiplyObject(yearDepreciationRate, BigDecimalUtil.addObjects(taxbase, taxresidualvalue.negate(), taxaccumulateddepamount.negate()), 2);
                //本年期间数=min(年末与开始日期的月份差, 剩余折旧期间数, 12)
                //获取当前期间的年末期间
                Date lastDateOfYear = DateUtils.getLastDateOfYear(accountingperiod);
                // The year's reduction is split over at most 12 months, also limited by remaining
                // periods and by the month difference between year end and startdate; e.g. 0.4 ×
                // 8,400 = 3,360 over 12 months gives 280.00 per month. A zero count skips the
                // division and the method returns null.
                int ndkjqjs = Math.min(Math.min(DateUtils.getMonthDiff(lastDateOfYear,startdate),dynamicObject.getInt("taxsurplusdepperiods")),12);
                //当月折旧金额=今年净值缩减额÷本年期间数
                if (ndkjqjs!=0) {
                    return BigDecimalUtil.divideObject(nzje,ndkjqjs,2);
                }

            } else if (DEPRECIATION_METHOD_SBYEDJF.equals(number)) {
                //折旧期间数-已折旧期间数>24：
                int taxsurplusdepperiods = dynamicObject.getInt("taxsurplusdepperiods");
                // Double declining: while more than 24 periods remain, an annual rate of 2 /
                // remaining years is applied to the net value from the oldest card in the previous
                // 13 months; within the last 24 periods the else branch divides the net value by
                // twice the month count instead.
                if (taxsurplusdepperiods>24){
                    //获取前13个期间内最早的税务卡片
                    DynamicObject pre = findPreAssetTaxCard(dynamicObject, 13);
                    //剩余使用年数
                    int sysynx = (int) Math.ceil(BigDecimalUtil.divideObject(dynamicObject.getInt("taxsurplusdepperiods"), 12, 10).doubleValue());
                    BigDecimal yearDepreciationRate = BigDecimal.ZERO;
                    if (sysynx != 0) {
                        // Remaining years round up: 48 periods give 4 years and a rate of 0.5,
                        // while 30 periods give ceil(2.5) = 3 and a rate of about 0.6667, kept to
                        // 10 decimals.
                        yearDepreciationRate = BigDecimalUtil.divideObject(2, sysynx, 10);
                    }
                    BigDecimal taxbase = pre != null ? pre.getBigDecimal("taxbase") : dynamicObject.getBigDecimal("taxbase");
                    //预计残值
                    BigDecimal taxresidualvalue = pre != null ? pre.getBigDecimal("taxresidualvalue") : dynamicObject.getBigDecimal("taxresidualvalue");
                    //前期累计折旧额
                    BigDecimal taxaccumulateddepamount = pre != null ? pre.getBigDecimal("taxaccumulateddepamount") : BigDecimal.ZERO;

                    //今年净值缩减额=[资产原值-预计残值-累计折旧]*年折旧率
                    BigDecimal nzje = BigDecimalUtil.multiplyObject(yearDepreciationRate, BigDecimalUtil.addObjects(taxbase, taxresidualvalue.negate(), taxaccumulateddepamount.negate()), 2);
                    Date lastDateOfYear = DateUtils.getLastDateOfYear(accountingperiod);
                    // Same monthly split as the sum-of-years branch: the minimum of the year-end
                    // month difference, the remaining periods and 12; a zero count returns null.
                    int ndkjqjs = Math.min(Math.min(DateUtils.getMonthDiff(lastDateOfYear, startdate), dynamicObject.getInt("taxsurplusdepperiods")), 12);
                    if (ndkjqjs != 0) {
                        return BigDecimalUtil.divideObject(nzje, ndkjqjs, 2);
                    }
                } else {
                    // In the last 24 periods the look-back widens to 25 months, and when no card
                    // is found there and this is not the first period the result is zero.
                    DynamicObject pre = findPreAssetTaxCard(dynamicObject, 25);
                    //前期期末没有卡片，且当前期间不是开始期间，不能计算折旧
                    if (pre == null && !isFirstPeriod) {
                        return BigDecimal.ZERO;
                    }
                    Date lastDateOfYear = DateUtils.getLastDateOfYear(accountingperiod);
                    int ndkjqjs = Math.min(Math.min(DateUtils.getMonthDiff(lastDateOfYear, startdate), dynamicObject.getInt("taxsurplusdepperiods")), 12);

                    BigDecimal taxbase = pre != null ? pre.getBigDecimal("taxbase") : dynamicObject.getBigDecimal("taxbase");
                    //预计残值
                    BigDecimal taxresidualvalue = pre != null ? pre.getBigDecimal("taxresidualvalue") : dynamicObject.getBigDecimal("taxresidualvalue");
                    //前期累计折旧额
                    BigDecimal taxaccumulateddepamount = pre != null ? pre.getBigDecimal("taxaccumulateddepamount") : BigDecimal.ZERO;
                    if (ndkjqjs != 0) {
                        // The net value is divided by 2 × month count; e.g. net 2,400 over 12
                        // months gives 2,400 / 24 = 100.00 per month.
                        return BigDecimalUtil.divideObject(BigDecimalUtil.addObjects(taxbase, taxresidualvalue.negate(), taxaccumulateddepamount.negate()), (2 * ndkjqjs), 2);
                    }
                }
            }
        } else if ("zstz".equals(depreciationadjustmethod)) {
            //暂时性税调不计算本期折旧额
            return null;
        }
        // Reached for a null taxdepreciation, an unknown method number, any adjustment method
        // other than "wlsy", and whenever a zero-divisor guard skipped the calculation;
        // calcDepreciation then keeps the card's existing amount.
        return null;
    }

    /**
     * 获取前monthBefore个月中的第一个税务折旧记录
     */
    private DynamicObject findPreAssetTaxCard(DynamicObject dynamicObject, int monthBefore){
        // Returns the oldest card, loaded in full, from months period - monthBefore through period
        // - 1; e.g. monthBefore 13 for a period in month M covers M-13 to M-1. The current month
        // is excluded, and null means the window holds no card.
        long assetdataId = dynamicObject.getLong("assetdata.id");
        String taxaccountingbook = dynamicObject.getString("taxaccountingbook");
        Date accountingperiod = dynamicObject.getDate("accountingperiod");
        Date start = DateUtils.getFirstDateOfMonth(DateUtils.addMonth(accountingperiod, -monthBefore));
        Date end = DateUtils.getLastDateOfMonth(DateUtils.addMonth(accountingperiod, -1));
        QFilter q1=new QFilter("assetdata","=",assetdataId);
        QFilter q2=new QFilter("taxaccountingbook", "=", taxaccountingbook);
        QFilter q3 = new QFilter("accountingperiod", ">=", start);
        QFilter q4 = new QFilter("accountingperiod", "<=", end);
        // Ascending order with a limit of 1 returns the oldest card in the window, not the most
        // recent one.
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("tdm_asset_taxc_card", "id", new QFilter[]{q1, q2,q3,q4},"accountingperiod asc",1);
        if (EmptyCheckUtils.isNotEmpty(dynamicObjects)) {
            return BusinessDataServiceHelper.loadSingle(dynamicObjects.get(0).getLong("id"),"tdm_asset_taxc_card");
        }
        return null;
    }

    /**
     * 确认折旧之前的校验
     */
    public Map<String,Object> confirmValidate(DynamicObject[] dynamicObjects) {
        // Fewer checks than calcValidate: depreciationstatus is not inspected here, so a card only
        // needs policy status "1" and no unconfirmed card in the previous month to reach
        // successList.
        Map<String,Object> result = new HashMap<>();
        List<String> errorMsgList = new ArrayList<>();
        List<DynamicObject> successList = new ArrayList<>();
        for (DynamicObject dynamicObject : dynamicObjects) {
            if (!"1".equals(dynamicObject.getString("policyconfirmationstatus"))) {
                errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：政策未确认，请先确认。", "AssetTaxCardService_4", "taxc-tdm-business"), dynamicObject.getString("number")));
            }else {
                //存在历史期间卡片折旧未确认
                boolean exists = existUnConfirmedCardInPrePeriod(dynamicObject);
                if (exists) {
                    errorMsgList.add(String.format(ResManager.loadKDString("卡片编码【%s】：确认折旧失败，存在历史期间卡片未确认折旧，请先确认历史期间卡片折旧。", "AssetTaxCardService_3", "taxc-tdm-business"), dynamicObject.getString("number")));
                }else {
                    successList.add(dynamicObject);
                }
            }
        }
        result.put("errorMsgList",errorMsgList);
        result.put("successList",successList);
        return result;
    }

    /**
     * 确认折旧
     */
    public void confirmDepreciation(AssetTaxCardConfirmTask task, List<DynamicObject> dynamicObjects) {
        // The amounts copied into depreciation records are whatever the cards currently hold from
        // their last calculation; each card and its records are saved one at a time inside the
        // loop rather than in a single batch.
        int total = dynamicObjects.size();
        int progress = 0;
        // Grouping by book lets each lookup below run one query per book; a book with no cards
        // gives a null group, for which the helpers return empty maps without querying.
        Map<String, List<DynamicObject>> assetTaxCardGroupByMap = dynamicObjects.stream().collect(Collectors.groupingBy(item -> item.getString("taxaccountingbook")));
        //一般折旧时的税务折旧
        Map<String, DynamicObject> taxDepreciations = getTaxDepreciation(assetTaxCardGroupByMap.get(YBZJ));
        //一般折旧时的实际折旧
        Map<String, DynamicObject> actualDepreciationsByYbzj = getActualDepreciation(assetTaxCardGroupByMap.get(YBZJ));
        //同期的加速折旧税务卡片
        Map<String, DynamicObject> taxCardsMap = getTaxCardWithoutAccelerate(assetTaxCardGroupByMap.get(YBZJ));
        //加速折旧时的实际折旧
        Map<String, DynamicObject> actualDepreciationsByJszj = getActualDepreciation(assetTaxCardGroupByMap.get(JSZJ));

        for (DynamicObject object : dynamicObjects) {
            // The stop request is checked once per card, before any of that card's records are
            // written.
            if (task.isStop()) {
                task.stop();
            }
            if (YBZJ.equals(object.getString("taxaccountingbook"))) {
                // An existing tax depreciation row with the same org, asset code and period is
                // reused and overwritten, so confirming a period that already has a row updates
                // it; otherwise a new row is created.
                String key = getKey(object);
                //税务折旧
                DynamicObject taxDepreciation = taxDepreciations.get(key) != null ? taxDepreciations.get(key) : BusinessDataServiceHelper.newDynamicObject("tdm_tax_depreciation");
                updateTaxDepreciation(taxDepreciation, object);
                confirmDepreciation(object);
                //不存在同期加速折旧卡片时，按一般折旧生成实际折旧
                String taxCardKey = object.getLong("assetdata.id")+ "_" + DateUtils.format(object.getDate("accountingperiod"));
                if (taxCardsMap.get(taxCardKey) == null) {
                    DynamicObject actualDepreciation = actualDepreciationsByYbzj.get(key) != null ? actualDepreciationsByYbzj.get(key) : BusinessDataServiceHelper.newDynamicObject("tdm_actual_depreciation");
                    updateActualDepreciation(actualDepreciation, object);
                    SaveServiceHelper.save(new DynamicObject[]{actualDepreciation});
                }
                SaveServiceHelper.save(new DynamicObject[]{taxDepreciation});
            } else if (JSZJ.equals(object.getString("taxaccountingbook"))) {
                //实际折旧
                String key = getKey(object);
                // Cards in the jszj book write only an actual depreciation row, never a tax
                // depreciation row.
                DynamicObject actualDepreciation = actualDepreciationsByJszj.get(key) != null ? actualDepreciationsByJszj.get(key) : BusinessDataServiceHelper.newDynamicObject("tdm_actual_depreciation");
                updateActualDepreciation(actualDepreciation, object);
                confirmDepreciation(object);
                SaveServiceHelper.save(new DynamicObject[]{actualDepreciation});
            }
            // The card is saved for both books with the status "2" set above; a card in any other
            // book is saved without changes.
            SaveServiceHelper.save(new DynamicObject[]{object});
            // Integer percentage, e.g. the 3rd of 8 cards reports 300 / 8 = 37; an empty list
            // never enters the loop, so total is never zero at the division.
            progress++;
            //更新任务进度
            task.feedbackProgress(progress * 100 / total);
        }
    }

    /**
     * 标记已确认折旧
     */
    public void confirmDepreciation(DynamicObject dynamicObject) {
        // Only the status field changes; saving is left to the caller.
        dynamicObject.set("depreciationstatus","2");
    }

    /**
     * 生成唯一标识
     */
    private String getKey(DynamicObject dynamicObject) {
        // Must produce the same string as the map keys built in getTaxDepreciation and
        // getActualDepreciation (org id, asset code, DateUtils.format of the period), or lookups
        // miss and new rows are created.
        return dynamicObject.getLong("accountorg.id") + "_" + dynamicObject.getString("assetdata.assetcode") + "_" + DateUtils.format(dynamicObject.getDate("accountingperiod"));
    }

    /**
     * 更新税务折旧表字段
     * @param depreciationObject 税务折旧表动态对象
     * @param taxCardObject 资产卡片动态对象
     */
    private void updateTaxDepreciation(DynamicObject depreciationObject, DynamicObject taxCardObject) {
        // Copies identity fields and the card's three tax amounts; the depreciation method is
        // stored by its name, not its number.
        depreciationObject.set("org", taxCardObject.getLong("accountorg.id"));
        depreciationObject.set("taxassetcategory", taxCardObject.getString("taxassetclass.class"));
        depreciationObject.set("assetcode", taxCardObject.getString("assetdata.assetcode"));
        depreciationObject.set("assetname", taxCardObject.getString("assetdata.assetname"));
        depreciationObject.set("accountingperiod", taxCardObject.getDate("accountingperiod"));
        depreciationObject.set("calctaxbase", taxCardObject.getBigDecimal("taxbase"));
        depreciationObject.set("taxresidualvalue", taxCardObject.getBigDecimal("taxresidualvalue"));
        depreciationObject.set("taxamortizationmethod", taxCardObject.getString("taxdepreciation.name"));
        depreciationObject.set("taxamortizationperiods", taxCardObject.getInt("taxamortizationperiods"));
        depreciationObject.set("taxcurrentamount", taxCardObject.getBigDecimal("taxcurrentdepamount"));
        depreciationObject.set("taxyearamount", taxCardObject.getBigDecimal("taxthisyeardepamount"));
        depreciationObject.set("taxcumulativeamount", taxCardObject.getBigDecimal("taxaccumulateddepamount"));
        depreciationObject.set("datasource", "sysgen"); // 数据来源固定为 sysgen
    }

    /**
     * 更新实际折旧表字段
     * @param depreciationObject 实际折旧表动态对象
     * @param taxCardObject 资产卡片动态对象
     */
    private void updateActualDepreciation(DynamicObject depreciationObject, DynamicObject taxCardObject) {
        // The same copy as for tax depreciation plus the accelerated asset class; the amortization
        // period count goes into integerfield.
        depreciationObject.set("org", taxCardObject.getLong("accountorg.id"));
        depreciationObject.set("taxassetstype", taxCardObject.getString("taxassetclass.class"));
        depreciationObject.set("acceleratedepretype", taxCardObject.getString("quicktaxassetclass.class"));
        depreciationObject.set("assetcode", taxCardObject.getString("assetdata.assetcode"));
        depreciationObject.set("assetname", taxCardObject.getString("assetdata.assetname"));
        depreciationObject.set("accountingperiod", taxCardObject.getDate("accountingperiod"));
        depreciationObject.set("calctaxbase", taxCardObject.getBigDecimal("taxbase"));
        depreciationObject.set("taxresidualvalue", taxCardObject.getBigDecimal("taxresidualvalue"));
        depreciationObject.set("taxactualmethod", taxCardObject.getString("taxdepreciation.name"));
        depreciationObject.set("integerfield", taxCardObject.getInt("taxamortizationperiods"));
        depreciationObject.set("taxcurrentamount", taxCardObject.getBigDecimal("taxcurrentdepamount"));
        depreciationObject.set("taxyearamount", taxCardObject.getBigDecimal("taxthisyeardepamount"));
        depreciationObject.set("taxcumulativeamount", taxCardObject.getBigDecimal("taxaccumulateddepamount"));
        depreciationObject.set("datasource", "sysgen"); // 数据来源固定为 sysgen
    }

    /**
     * 一般折旧时的税务折旧
     */
    public Map<String, DynamicObject> getTaxDepreciation(List<DynamicObject> list) {
        // A null list, meaning no cards in that book, returns an empty map without querying.
        if (list == null) {
            return new HashMap<>();
        }
        List<Long> accorgIds = list.stream().map(item -> item.getLong("accountorg.id")).collect(Collectors.toList());
        List<String> assetcodes = list.stream().map(item -> item.getString("assetdata.assetcode")).collect(Collectors.toList());
        List<Date> accountingperiods = list.stream().map(item -> item.getDate("accountingperiod")).collect(Collectors.toList());
        // Each IN condition is independent, so rows pairing one card's org with another card's
        // asset or period can come back; keying by the exact combination means only rows matching
        // a card are ever looked up. When two rows share a key, the later one in the array wins.
        DynamicObject[] objects = getTaxDepreciation(accorgIds, assetcodes, accountingperiods);
        Map<String, DynamicObject> map = new HashMap<>(objects.length);
        for (DynamicObject object : objects) {
            map.put(object.getLong("org.id") + "_" + object.getString("assetcode") + "_" + DateUtils.format(object.getDate("accountingperiod")), object);
        }
        return map;
    }

    /**
     * 查询一般折旧时的税务折旧
     */
    public DynamicObject[] getTaxDepreciation(List<Long> accorgIds, List<String> assetcodes, List<Date> accountingperiods) {
        QFilter qFilter = new QFilter("org", "in", accorgIds);
        qFilter.and("assetcode", "in", assetcodes);
        qFilter.and("accountingperiod", "in", accountingperiods);
        // load returns full objects rather than read-only query rows, so confirmDepreciation can
        // modify and save them.
        return BusinessDataServiceHelper.load("tdm_tax_depreciation", "id,org,taxassetcategory,assetcode,assetname,accountingperiod,calctaxbase,taxresidualvalue,taxamortizationmethod,taxamortizationperiods,taxcurrentamount,taxyearamount,taxcumulativeamount,datasource,modifytime,modifier", new QFilter[]{qFilter});
    }

    /**
     * 按组织、资产编码和期间获取实际折旧
     */
    public Map<String, DynamicObject> getActualDepreciation(List<DynamicObject> list) {
        // Same pattern as getTaxDepreciation but against tdm_actual_depreciation;
        // confirmDepreciation calls it once for each book.
        if (list == null) {
            return new HashMap<>();
        }
        List<Long> accorgIds = list.stream().map(item -> item.getLong("accountorg.id")).collect(Collectors.toList());
        List<String> assetcodes = list.stream().map(item -> item.getString("assetdata.assetcode")).collect(Collectors.toList());
        List<Date> accountingperiods = list.stream().map(item -> item.getDate("accountingperiod")).collect(Collectors.toList());
        DynamicObject[] objects = getActualDepreciation(accorgIds, assetcodes, accountingperiods);
        Map<String, DynamicObject> map = new HashMap<>(objects.length);
        for (DynamicObject object : objects) {
            map.put(object.getLong("org.id") + "_" + object.getString("assetcode") + "_" + DateUtils.format(object.getDate("accountingperiod")), object);
        }
        return map;
    }

    /**
     * 按组织、资产编码和期间查询实际折旧
     */
    public DynamicObject[] getActualDepreciation(List<Long> accorgIds, List<String> assetcodes, List<Date> accountingperiods) {
        QFilter qFilter = new QFilter("org", "in", accorgIds);
        qFilter.and("assetcode", "in", assetcodes);
        qFilter.and("accountingperiod", "in", accountingperiods);
        return BusinessDataServiceHelper.load("tdm_actual_depreciation", "id,org,taxassetstype,acceleratedepretype,assetcode,assetname,accountingperiod,calctaxbase,taxresidualvalue,taxactualmethod,integerfield,taxcurrentamount,taxyearamount,taxcumulativeamount,datasource,modifytime,modifier", new QFilter[]{qFilter});
    }

    /**
     * 获取同资产同期间的加速折旧卡片，键为资产id_期间
     */
    public Map<String, DynamicObject> getTaxCardWithoutAccelerate(List<DynamicObject> list) {
        // Takes the ybzj cards' asset ids and periods and returns the matching jszj cards, keyed
        // as assetdata.id_period for the lookup in confirmDepreciation.
        if (list == null) {
            return new HashMap<>();
        }
        List<Long> assetdataIds = list.stream().map(item -> item.getLong("assetdata.id")).collect(Collectors.toList());
        List<Date> accountingperiods = list.stream().map(item -> item.getDate("accountingperiod")).collect(Collectors.toList());
        DynamicObject[] objects = getTaxCardWithoutAccelerate(assetdataIds, accountingperiods);
        Map<String, DynamicObject> map = new HashMap<>(objects.length);
        for (DynamicObject object : objects) {
            map.put(object.getLong("assetdata.id") + "_" + DateUtils.format(object.getDate("accountingperiod")), object);
        }
        return map;
    }

    /**
     * 查询指定资产和期间的加速折旧卡片
     */
    public DynamicObject[] getTaxCardWithoutAccelerate(List<Long> assetdataIds, List<Date> accountingperiods) {
        QFilter qFilter = new QFilter("assetdata.id", "in", assetdataIds);
        qFilter.and("accountingperiod", "in", accountingperiods);
        // A single value is given to "in", so only jszj cards match; with independent asset and
        // period lists, extra pairings can appear, but lookups use exact keys.
        qFilter.and("taxaccountingbook", "in", JSZJ);
        return BusinessDataServiceHelper.load("tdm_asset_taxc_card", "id,assetdata.id,accountingperiod", new QFilter[]{qFilter});
    }
}
