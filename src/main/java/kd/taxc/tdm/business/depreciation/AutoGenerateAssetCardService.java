/*
 * Builds monthly tax depreciation cards for fixed assets, then applies depreciation policies to
 * them. generateData resolves each accounting org to a tax org, taxation system and tax area. It
 * then picks the period's qualifying asset rows that still lack a card in the 'ybzj' book and
 * creates one card per row, carrying values over from the previous month's card when one exists.
 * identifyGeneralPolicy reloads cards by id and fills their tax class, rate, periods and adjust
 * method from the mapping and policy tables, while identifyAccelerationPolicy derives new 'jszj'
 * book cards from them. Saving is handed to a PartitionSaveTask on a thread pool, and the
 * get*OperationResult methods turn each result map into an OperationResult.
 */
package kd.taxc.tdm.business.depreciation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.OperationResultHelper;
import kd.taxc.bdtaxr.common.helper.bos.orgrelation.OrgRelationDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.taxcmain.TaxcMainDataServiceHelper;
import kd.taxc.bdtaxr.common.taxdeclare.engine.PartitionSaveTask;
import kd.taxc.bdtaxr.common.threadpools.ThreadPoolsService;
import kd.taxc.bdtaxr.common.util.bean.BeanCopyUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;

public class AutoGenerateAssetCardService {

    /**
     * Entity name of the depreciation card, used by the card queries and by handlerData; some
     * other calls spell the same name out literally.
     */
    private static String CARDENTITY = "tdm_asset_taxc_card";
    /**
     * Takes a map from accounting org id, as a string parsed with Long.parseLong, to a display
     * name, plus the period as a string. Returns a map with successList (new card objects),
     * errorMsgList (one message per rejected org, or the no-data message) and datasize (cards
     * built). getOperationResult reads these keys.
     */
    public static Map<String, Object> generateData(Map<String, String> orgmap, String accountingperiod) {
        Map<String, Object> result = new HashMap<String, Object>(8);
        List<String> errorMsgList = new ArrayList<>(8);
        result.put("successList", new ArrayList<>());
        result.put("errorMsgList", errorMsgList);

        // Keyed by accounting org id. Each value is a map holding taxOrgId, taxationsysId and
        // taxareId, and handlerData reads it back for every asset of that org. Only orgs that pass
        // all four checks below are added.
        Map<Long, Object> enableAccoutOrgMap = new HashMap<>(8);
        Date periods = DateUtils.stringToDate2(accountingperiod);
        for (Map.Entry<String, String> entry : orgmap.entrySet()) {
            String orgName = entry.getValue();
            long accountOrgId = Long.parseLong(entry.getKey());
            // The checks run in order, and the first one that fails records a message naming the
            // org and skips it.
            Long taxOrgId = queryDefaultTaxOrgId(accountOrgId);
            if (taxOrgId == null) {
                errorMsgList.add(String.format(ResManager.loadKDString("核算组织[%s]没有匹配到对应的税务组织。", "AutoGenerateAssetCardService_1", "taxc-tdm-business", new Object[0]), orgName));
                continue;
            }
            // The resolved tax org must be a taxpayer main record; a failed lookup counts the same
            // as false.
            TaxResult<Boolean> taxcMainByOrgIdAndIsTaxpayer = TaxcMainDataServiceHelper.isTaxcMainByOrgIdAndIsTaxpayer(taxOrgId);
            if (!taxcMainByOrgIdAndIsTaxpayer.isSuccess() || !taxcMainByOrgIdAndIsTaxpayer.getData()) {
                errorMsgList.add(String.format(ResManager.loadKDString("核算组织[%s]匹配到的税务组织不可用。", "AutoGenerateAssetCardService_9", "taxc-tdm-business", new Object[0]), orgName));
                continue;
            }
            // Called twice for the same org: true returns the enabled taxation system id and false
            // the enabled tax area id, so an org passes only when both exist.
            Long taxationsysId = getTaxareIdAndTaxationsysIdByOrgId(taxOrgId, true);
            if (taxationsysId == null) {
                errorMsgList.add(String.format(ResManager.loadKDString("核算组织[%s]委托的税务组织匹配的税收制度不可用。", "AutoGenerateAssetCardService_8", "taxc-tdm-business", new Object[0]), orgName));
                continue;
            }
            Long taxareId = getTaxareIdAndTaxationsysIdByOrgId(taxOrgId, false);
            if (taxareId == null) {
                errorMsgList.add(String.format(ResManager.loadKDString("核算组织[%s]委托的税务组织没有完善辖区字段，请先前往税务组织信息维护。", "AutoGenerateAssetCardService_2", "taxc-tdm-business", new Object[0]), orgName));
                continue;
            }
            Map<String,Object> taxorgmap = new HashMap<>(8);
            taxorgmap.put("taxOrgId",taxOrgId);
            taxorgmap.put("taxationsysId",taxationsysId);
            taxorgmap.put("taxareId",taxareId);
            enableAccoutOrgMap.put(accountOrgId,taxorgmap);
        }
        Set<Long> enableAccountOrgIds = enableAccoutOrgMap.keySet();
        // Holds only asset rows of accepted orgs that still have no card for this period, so
        // running the same period again does not rebuild cards that already exist.
        DataSet assetDatas = queryAssetData(enableAccountOrgIds, periods);
        // An empty result closes the DataSet early and reports datasize 0 with a single message,
        // leaving successList empty.
        if (!assetDatas.hasNext()) {
            assetDatas.close();
            result.put("datasize", 0);
            errorMsgList.add(ResManager.loadKDString("选择的核算组织在该会计期间内均无符合的资产清单数据。", "AutoGenerateAssetCardService_0", "taxc-tdm-business", new Object[0]));
            return result;
        }
        // Previous-month cards are keyed by asset id plus the formatted period, and handlerData
        // formats lastPeroids with the same DateUtils.format to build matching keys.
        Date lastPeroids = DateUtils.addMonth(periods, -1);
        Map<String, DynamicObject> assetIdMap = queryLastCardDatas(enableAccountOrgIds, lastPeroids);

        // handlerData fills successList in place and consumes the DataSet, which is closed only
        // afterwards.
        int count =handlerData(assetDatas, assetIdMap, periods, lastPeroids, enableAccoutOrgMap, (List<DynamicObject>) result.get("successList"));
        assetDatas.close();
        result.put("datasize", count);
        result.put("errorMsgList", errorMsgList);
        return result;

    }

    /**
     * Reads tdm_asset_data rows that meet all of these: taxorg is one of the accepted accounting
     * orgs, the row is enabled, status is on or stop (or clean with a cleaning date on or after
     * the period date), and the asset class is neither null nor a single space.
     */
    private static DataSet queryAssetData(Set<Long> accountOrgIds, Date periods) {
        String entity = "tdm_asset_data";
        String selectField = "id,taxorg,assetcode,assetname,startdate,assetclass,assetstatus,cleaningdate,assetsvalue,nodepreciation,rdaddition,storagelocation,assetuse,initval,accamortizationperiods,accresidualvalue,accdepreciationmethod";
        QFilter orgFilter = new QFilter("taxorg", QCP.in, accountOrgIds);
        // startdate is compared with the last day of the period's month, so an asset started on
        // any day of that month qualifies.
        QFilter accountingperiodFilter = new QFilter("startdate", QCP.less_equals, DateUtils.getLastDateOfMonth(periods));
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter statusFilter = new QFilter("assetstatus", "in", Arrays.asList("on", "stop")).or(new QFilter("assetstatus", "=", "clean").and(new QFilter("cleaningdate", ">=", periods)));
        QFilter assetclassFilter = new QFilter("assetclass", QCP.is_notnull, null).and(new QFilter("assetclass", "!=", " "));
        DataSet assetData = QueryServiceHelper.queryDataSet("queryAssetData", entity, selectField, new QFilter[]{orgFilter, accountingperiodFilter, enableFilter, statusFilter, assetclassFilter}, null);

        DataSet cardDatas = queryCurrentPeroidsCards(accountOrgIds, periods);
        // Left-joins the current-period cards on asset id and keeps only rows without a match;
        // accountingperiod serves only as the join marker and is null in every row that remains.
        return assetData.leftJoin(cardDatas).on("id", "assetdata")
                .select(selectField.split(","),new String[]{"accountingperiod"})
                .finish()
                .where("accountingperiod is null");
    }

    /**
     * Only cards in the 'ybzj' book count here, so a card in another book for the same asset and
     * period does not stop a new one from being built.
     */
    private static DataSet queryCurrentPeroidsCards(Set<Long> accountOrgIds, Date periods) {
        String selectField = "assetdata,accountingperiod";
        QFilter accountorgFilter = new QFilter("accountorg", QCP.in, accountOrgIds);
        QFilter preiodFilter = new QFilter("accountingperiod", QCP.equals, periods);
        QFilter taxaccountingbookFilter = new QFilter("taxaccountingbook",QCP.equals,"ybzj");
        return QueryServiceHelper.queryDataSet("queryCurrentPeroidsCards",CARDENTITY, selectField, new QFilter[]{accountorgFilter, preiodFilter,taxaccountingbookFilter}, null);
    }

    /**
     * Resolution order: the relation flagged isDefault, else the first relation, else the
     * accounting org itself when it is a taxpayer main record, else null.
     */
    private static Long queryDefaultTaxOrgId(long accountOrgId) {
        Map<String, Object> orgRelationAccountToTax = OrgRelationDataServiceHelper.getOrgRelationAccountToTax(accountOrgId, true);
        List<HashMap<String, Object>> orglist = (List<HashMap<String, Object>>) orgRelationAccountToTax.get("data");
        if (!CollectionUtils.isEmpty(orglist)) {
            // isDefault is unboxed as a boolean, so every relation map is expected to carry it.
            Optional<HashMap<String, Object>> first = orglist.stream().filter(o -> (boolean) o.get("isDefault")).findFirst();
            if (first.isPresent()) {
                HashMap<String, Object> orgObj = first.get();
                return  (Long)orgObj.get("orgId");
            }
            return (Long) orglist.get(0).get("orgId");
        }
        //没有委托存在时。如果核算组织是税务组织  则默认为核算组织
        TaxResult<Boolean> taxcMainByOrgIdAndIsTaxpayer = TaxcMainDataServiceHelper.isTaxcMainByOrgIdAndIsTaxpayer(accountOrgId);
        if(taxcMainByOrgIdAndIsTaxpayer.isSuccess() && taxcMainByOrgIdAndIsTaxpayer.getData()){
            return accountOrgId;
        }
        return null;
    }

    /**
     * Returns previous-month 'ybzj' cards of the given orgs, keyed by asset id plus formatted
     * period. When one asset has several such cards, the first one returned is kept.
     */
    private static Map<String, DynamicObject> queryLastCardDatas(Set<Long> accountOrgIds, Date lastPeroids) {
        QFilter accountorgFilter = new QFilter("accountorg", QCP.in, accountOrgIds);
        QFilter lastPreiodFilter = new QFilter("accountingperiod", QCP.equals, lastPeroids);
        QFilter taxaccountingbookFilter = new QFilter("taxaccountingbook",QCP.equals,"ybzj");
        String selectField = "assetdata,accountorg,accountingperiod,taxassetclass,taxbase,taxdepreciation,taxamortizationperiods,depreciationadjustmethod,taxdepreciatedperiods, booktaxdifferenttype";
        DynamicObjectCollection lastCardDatas = QueryServiceHelper.query(CARDENTITY, selectField, new QFilter[]{accountorgFilter, lastPreiodFilter,taxaccountingbookFilter});
        return lastCardDatas.stream().collect(Collectors.toMap(k -> k.getString("assetdata")+DateUtils.format(k.getDate("accountingperiod")), v -> v, (k1, k2) -> k1));
    }

    /**
     * 根据税务组织id找到税务组织信息维护中对应的税收制度或辖区的id，判断是否可用
     * @param longPK 税务组织id
     * @param isTaxationsys true取税收制度，false取辖区
     * @return 可用时返回对应id，否则返回null
     */
    private static Long getTaxareIdAndTaxationsysIdByOrgId(long longPK, boolean isTaxationsys) {
        // An org without a bastax_taxorg record or without entries gives null. Otherwise the first
        // entry must hold a taxation system; only it is read. The method is called twice per org,
        // once per mode, so the record is loaded twice.
        DynamicObject object = BusinessDataServiceHelper.loadSingle("bastax_taxorg", new QFilter[]{new QFilter("org", QCP.equals, longPK)});
        if (object == null || object.getDynamicObjectCollection("entryentity").isEmpty()) {
            return null;
        }
        DynamicObjectCollection entryentity = object.getDynamicObjectCollection("entryentity");
        DynamicObject taxationsys = entryentity.get(0).getDynamicObject("entry_taxationsys");
        long taxationsysId = taxationsys.getLong("id");
        // The enabled check runs in both modes but decides the result only when isTaxationsys is
        // true.
        boolean exists = QueryServiceHelper.exists("bd_taxationsys", new QFilter[]{new QFilter("id", QCP.equals, taxationsysId),
                new QFilter("enable", QCP.equals, "1")});
        if (isTaxationsys) {
            if (exists){
                return taxationsysId;
            }else {
                return null;
            }
        } else {
            // In tax-area mode, only the first area of the first entry is checked, and its group
            // must be enabled; an empty area list gives null.
            DynamicObjectCollection taxarea = entryentity.get(0).getDynamicObjectCollection("entry_taxarea");
            if (taxarea.size() > 0) {
                exists = QueryServiceHelper.exists("bastax_taxareagroup", new QFilter[]{new QFilter("id", QCP.equals, taxarea.get(0).getLong("fbasedataid_id")),
                                new QFilter("enable", QCP.equals, "1")});
                if (exists){
                    return taxarea.get(0).getLong("fbasedataid_id");
                }else {
                    return null;
                }
            }else {
                return null;
            }
        }
    }

    /**
     * Builds one unsaved card per asset row, appends it to cardObjList and returns how many were
     * built. assetIdMap must be keyed the way queryLastCardDatas keys it, and enableAccoutOrgMap
     * must hold every taxorg that appears in assetDatas.
     */
    private static int handlerData(DataSet assetDatas, Map<String, DynamicObject> assetIdMap, Date periods, Date lastPeroids, Map<Long, Object> enableAccoutOrgMap, List<DynamicObject> cardObjList) {
        // These asset fields are copied unchanged onto the card under the same names.
        List<String> assignmentFieldList = Arrays.asList("startdate", "assetclass", "assetsvalue", "nodepreciation", "rdaddition", "assetuse", "accamortizationperiods", "accresidualvalue", "accdepreciationmethod");
        String lastPeroidsStr = DateUtils.format(lastPeroids);
        int count = 0;
        for (Row assetData : assetDatas) {
            // Lookup key for this asset's previous-month card: asset id followed by the formatted
            // last period, the same layout queryLastCardDatas uses.
            String key = assetData.get("id") + lastPeroidsStr;
            DynamicObject cardObj = BusinessDataServiceHelper.newDynamicObject(CARDENTITY);
            for (String field : assignmentFieldList) {
                cardObj.set(field, assetData.get(field));
            }
            // One generated id serves as both the card id and its number.
            long maindataid = DBServiceHelper.genLongIds(CARDENTITY, 1)[0];
            //字段赋值
            cardObj.set("assetdata", assetData.get("id"));
            cardObj.set("id", maindataid);
            cardObj.set("number", maindataid);
            cardObj.set("creator", RequestContext.get().getUserId());
            cardObj.set("createtime", new Date());
            cardObj.set("status", "A");
            cardObj.set("enable", "1");
            // Each new card starts with assetstatus on, even when the asset row is stop or clean.
            cardObj.set("assetstatus", "on");
            cardObj.set("accountingperiod", periods);
            cardObj.set("accountorg", assetData.get("taxorg"));
            //根据资产清单中的核算组织去enableAccoutOrgMap查出对应的税务组织、税收制度、辖区信息
            Map<String, Object> taxorgMap = (Map<String, Object>) enableAccoutOrgMap.get(assetData.getLong("taxorg"));
            cardObj.set("taxorg", taxorgMap.get("taxOrgId"));
            cardObj.set("taxationsys", taxorgMap.get("taxationsysId"));
            cardObj.set("taxarea", taxorgMap.get("taxareId"));
            cardObj.set("policyconfirmationstatus","0");
            cardObj.set("datasource", "system");
            cardObj.set("currency",1L);
            cardObj.set("taxaccountingbook","ybzj");
            // taxresidualvalue takes the raw residual, which may be null, while the net amount
            // below uses zero in its place.
            cardObj.set("taxresidualvalue",assetData.get("accresidualvalue"));
            cardObj.set("depreciationstatus","0");
            BigDecimal accresidualvalue = assetData.getBigDecimal("accresidualvalue");
            //残值
            if(accresidualvalue==null){
                accresidualvalue = new BigDecimal(0);
            }
            // With a previous card, the tax class, rate, adjust method and amortization periods
            // carry over, and the depreciated month count advances by one.
            if (assetIdMap.get(key) != null) {
                //上期卡片存在，沿用上期数据
                DynamicObject lastCardObj = assetIdMap.get(key);
                cardObj.set("taxassetclass", lastCardObj.get("taxassetclass"));
                String booktaxdifferenttype = lastCardObj.getString("booktaxdifferenttype");//包含0时计税基础取上月数据
                // booktaxdifferenttype is checked as text, so any value containing the character 0
                // keeps last month's taxbase; otherwise the asset value becomes the taxbase.
                if(booktaxdifferenttype.contains("0")){
                    cardObj.set("taxbase", lastCardObj.get("taxbase"));
                }else {
                    cardObj.set("taxbase", assetData.get("assetsvalue"));
                }
                cardObj.set("taxdepreciation", lastCardObj.get("taxdepreciation"));
                cardObj.set("depreciationadjustmethod", lastCardObj.get("depreciationadjustmethod"));
                cardObj.set("taxamortizationperiods", lastCardObj.get("taxamortizationperiods"));
                cardObj.set("taxdepreciatedperiods", lastCardObj.getInt("taxdepreciatedperiods")+1); //累计折旧月份+1
                // The count is capped at the amortization periods. For example, 59 of 60 becomes
                // 60 with 0 left, and 60 of 60 would become 61 but is reset to 60, still leaving
                // 0.
                if (cardObj.getInt("taxdepreciatedperiods") > cardObj.getInt("taxamortizationperiods")) {
                    cardObj.set("taxdepreciatedperiods", cardObj.getInt("taxamortizationperiods"));
                }
                cardObj.set("taxsurplusdepperiods", cardObj.getInt("taxamortizationperiods") - cardObj.getInt("taxdepreciatedperiods"));  //尚余折旧月份
                // Net amount is the new card's taxbase less the residual. For example, taxbase 1000
                // and residual 50 give 950.
                cardObj.set("netamount",cardObj.getBigDecimal("taxbase").subtract(accresidualvalue));
            } else {
                //税务期初
                cardObj.set("taxdepreciatedperiods", 0);
                // Without a previous card, the net amount is the asset value less the residual.
                // For example, value 1000 with a null residual gives 1000, and the taxbase is set
                // to the same asset value.
                cardObj.set("netamount",assetData.getBigDecimal("assetsvalue").subtract(accresidualvalue));
                cardObj.set("taxbase", assetData.get("assetsvalue"));
            }
            cardObjList.add(cardObj);
            count++;
        }
        // All built cards go to one PartitionSaveTask submitted to the thread pool; the returned
        // count is the number of cards built, not the number confirmed saved.
        ThreadPoolsService.getInstance().submit(new PartitionSaveTask(cardObjList));
        return count;
    }


    /**
     * Loads cards by primary key. For each card it finds the tax asset type from taxation system,
     * tax area and asset class, then the policy row valid at the card's period. Cards missing
     * either get an error naming the asset code. The rest get class, rate, amortization periods
     * and adjust method set, and their ids go to successList.
     */
    public static Map<String, Object> identifyGeneralPolicy(List<Object> successPkIds) {
        DynamicObject[] selectCardObjs = BusinessDataServiceHelper.load(
                successPkIds.toArray(),
                EntityMetadataCache.getDataEntityType("tdm_asset_taxc_card")
        );
        Map<String, Object> result = new HashMap<>();
        List<String> errorMsgList = new ArrayList<>();
        List<Object> successList = new ArrayList<>();
        // Previous-month 'ybzj' cards for all loaded cards, fetched in one query and keyed by org
        // id, asset id and formatted period.
        Map<String,DynamicObject> lastCardMap = queryCardDatas(selectCardObjs,"ybzj",true);
        // Keyed by taxation system id, tax area id and asset class string joined together,
        // matching the key built for each card below.
        Map<String,Long> taxAssetTypeMap = queryTaxAssetType(selectCardObjs);
        for (DynamicObject object : selectCardObjs) {
            String accountorg = object.getDynamicObject("accountorg").getString("id");
            String taxationsys = object.getDynamicObject("taxationsys").getString("id");
            String taxarea = object.getDynamicObject("taxarea").getString("id");
            String assetdata = object.getDynamicObject("assetdata").getString("id");
            String assetclass = object.getString("assetclass");
            Date accountingperiod = object.getDate("accountingperiod");
            String lastPeriod = DateUtils.format(DateUtils.addMonth(accountingperiod,-1));
            // Same key layout as queryCardDatas: org id, asset id and last month's formatted
            // period, joined without a separator.
            String lastCardKey = accountorg+assetdata+lastPeriod;
            DynamicObject lastCard = lastCardMap.get(lastCardKey);//上个月折旧卡片数据
            String taxAssetTypeKey = taxationsys+taxarea+assetclass;
            // A missing key leaves the id null, which skips the policy query and leads to the
            // error below.
            Long taxAssetTypeId = taxAssetTypeMap.getOrDefault(taxAssetTypeKey,null);//税务资产类别id
            //折旧政策表
            DynamicObject generatePolicy = null;
            if(taxAssetTypeId!=null){
                 generatePolicy = queryGeneratePolicyByTaxAssetTypeId(taxAssetTypeId,accountingperiod);
            }
            // A missing mapping and a missing valid policy both end here with the same message.
            if(generatePolicy==null){
                String msgerr = String.format(ResManager.loadKDString("识别失败，资产编码%1$s未匹配到对应的税务资产类别。", "AutoGenerateAssetCardService_5", "taxc-tdm-business", new Object[0]),object.getDynamicObject("assetdata").getString("assetcode"));
                errorMsgList.add(msgerr);
                continue;
            }
            object.set("taxassetclass",taxAssetTypeId);
            object.set("taxdepreciation",generatePolicy.get("depreciation"));//年折旧率
            int period = generatePolicy.getInt("period");//政策表示折旧年限
            int accamortizationperiods = object.getInt("accamortizationperiods");//资产清单折旧年限
            //政策表折旧年限更大时,使用政策表数据
            if(period>accamortizationperiods){
                accamortizationperiods = period;
            }
            if(lastCard!=null){
                //上期数据存在，调整方式沿用上月数据
                String booktaxdifferenttype = lastCard.getString("booktaxdifferenttype");
                object.set("depreciationadjustmethod",lastCard.get("depreciationadjustmethod"));
                // When the previous card's booktaxdifferenttype contains 1, its amortization
                // periods carry over instead of the larger of the policy and asset list values.
                if(booktaxdifferenttype.contains("1")){
                    object.set("taxamortizationperiods", lastCard.get("taxamortizationperiods"));
                }else {
                    //获取的是政策表和资产清单中最大的值
                    object.set("taxamortizationperiods", accamortizationperiods);
                }
                successList.add(object.get("id"));
            }else {
                //上期数据不存在，使用政策表数据
                object.set("depreciationadjustmethod",generatePolicy.get("adjustway"));//调整方式
                object.set("taxamortizationperiods", accamortizationperiods);
                successList.add(object.get("id"));
            }
        }
        // Every loaded card is saved, including those skipped with an error, which keep their
        // loaded values.
        ThreadPoolsService.getInstance().submit(new PartitionSaveTask(Arrays.asList(selectCardObjs)));
        result.put("successList", successList);
        result.put("errorMsgList", errorMsgList);
        return result;
    }

    /**
     * Creates new 'jszj' book cards from the given cards and leaves the source cards unchanged.
     * Cards that already have a 'jszj' card in their period are reported and skipped. Each other
     * card either continues last month's 'jszj' card or, without one, must pass the taxbase,
     * period and class test and find a valid policy. successList holds the ids of source cards
     * that produced a new card.
     */
    public static Map<String, Object> identifyAccelerationPolicy(List<Object> successPkIds) {
        DynamicObject[] selectCardObjs = BusinessDataServiceHelper.load(
                successPkIds.toArray(),
                EntityMetadataCache.getDataEntityType("tdm_asset_taxc_card")
        );
        Map<String, Object> result = new HashMap<>(8);
        List<String> errorMsgList = new ArrayList<>(8);
        List<Object> successList = new ArrayList<>(8);
        // Previous-month and same-month 'jszj' cards, both keyed by org id, asset id and formatted
        // period.
        Map<String,DynamicObject> lastCardMap = queryCardDatas(selectCardObjs,"jszj",true);
        Map<String, DynamicObject> currentCardMap = queryCardDatas(selectCardObjs,"jszj",false);
        //currentCardMap中存在的直接报错  标识为已经有该会计月数据了
        for (Map.Entry<String, DynamicObject> object : currentCardMap.entrySet()) {
            DynamicObject value = object.getValue();
            // The asset code in the message is the card number up to its last hyphen; for example,
            // number A001-2 gives A001.
            String number = value.getString("number");
            int index = number.lastIndexOf("-");
            String assetcode = number.substring(0, index);
            String msgerr = String.format(ResManager.loadKDString("识别失败，资产编码%1$s在%2$s会计期间已存在加速卡片数据。", "AutoGenerateAssetCardService_6", "taxc-tdm-business", new Object[0]),assetcode,DateUtils.format(value.getDate("accountingperiod")));
            errorMsgList.add(msgerr);
        }
        //没有卡片数据的  进行下一步的处理
        List<DynamicObject> needHandleDatas = Arrays.stream(selectCardObjs).filter(e ->
                !currentCardMap.containsKey(
                        e.getDynamicObject("accountorg").getString("id")
                                +e.getDynamicObject("assetdata").getString("id")
                                +DateUtils.format(e.getDate("accountingperiod"))
                )
        ).collect(Collectors.toList());
        List<DynamicObject> saveDataList  = new ArrayList<>();
        for (DynamicObject object : needHandleDatas) {
            String accountorg = object.getDynamicObject("accountorg").getString("id");
            String assetdata =  object.getDynamicObject("assetdata").getString("id");
            // A card without a tax asset class gets an empty class number, which fails the class
            // test below.
            String taxassetclassNumber = object.getDynamicObject("taxassetclass")!=null ? object.getDynamicObject("taxassetclass").getString("classnumber"): "";
            BigDecimal taxbase = object.getBigDecimal("taxbase");
            Date accountingperiod = object.getDate("accountingperiod");
            int taxamortizationperiods = object.getInt("taxamortizationperiods");//折旧年限
            String lastPeriod = DateUtils.format(DateUtils.addMonth(accountingperiod,-1));
            // This id becomes the new card's id when one is created for this source card.
            long maindataid = DBServiceHelper.genLongIds(CARDENTITY, 1)[0];
            String lastCardKey = accountorg+assetdata+lastPeriod;
            DynamicObject lastCard = lastCardMap.get(lastCardKey);//上个月折旧卡片数据
            if(lastCard!=null){
                //上个月有数据  使用上个月的数据进行本月的生成
                //新生成的数据
                DynamicObject target = BusinessDataServiceHelper.newDynamicObject("tdm_asset_taxc_card");
                BeanCopyUtils.copyDynamicObject(object,target);
                // The number comes from the code rule applied to the freshly copied card, so any
                // rule based on card fields sees the source card's values.
                CodeRuleInfo codeRule  = CodeRuleServiceHelper.getCodeRule(target.getDataEntityType().getName(), target, null);
                String number = CodeRuleServiceHelper.getNumber(codeRule, target);
                target.set("id",maindataid);
                target.set("number", number);
                target.set("datasource", "system");
                target.set("creator", RequestContext.get().getCurrUserId());
                target.set("createtime", new Date());
                target.set("taxaccountingbook", "jszj");
                target.set("policyconfirmationstatus","0");
                //以下字段为参与加速折旧识别完成后置空的字段
                target.set("booktaxdifferent"," ");
                target.set("booktaxdifferenttype"," ");
                target.set("depreciationstatus","0");
                target.set("taxcurrentdepamount", BigDecimal.ZERO);
                target.set("taxthisyeardepamount", BigDecimal.ZERO);
                target.set("taxaccumulateddepamount",BigDecimal.ZERO);
                //继承上期
                target.set("quicktaxassetclass",lastCard.get("quicktaxassetclass"));//加速税务资产类别
                target.set("taxdepreciation",lastCard.get("taxdepreciation"));//年折旧率
                target.set("taxamortizationperiods",lastCard.get("taxamortizationperiods"));//折旧年限
                // Depreciated months advance from the previous 'jszj' card and are capped at its
                // amortization periods, in the same way as handlerData.
                target.set("taxdepreciatedperiods",lastCard.getInt("taxdepreciatedperiods")+1);//累计折旧月份
                if (target.getInt("taxdepreciatedperiods") > target.getInt("taxamortizationperiods")) {
                    target.set("taxdepreciatedperiods", target.getInt("taxamortizationperiods"));
                }
                target.set("taxsurplusdepperiods",target.getInt("taxamortizationperiods")-target.getInt("taxdepreciatedperiods"));//剩余折旧月份
                target.set("depreciationadjustmethod",lastCard.get("depreciationadjustmethod"));//调整方式
                //账面净值
                target.set("netamount",target.getBigDecimal("taxbase").subtract(target.getBigDecimal("taxaccumulateddepamount")).subtract(target.getBigDecimal("taxresidualvalue")));
                saveDataList.add(target);
                successList.add(object.get("id"));
            }else {
                //上个月没有加速折旧数据  需要进入下一步校验
                //计税基础在500万及以下、折旧年限在12个月以上、并且是以下四种资产类别之一的，匹配加速折旧政策
                if( (BigDecimal.valueOf(5000000L).compareTo(taxbase) >= 0L)
                        && (taxamortizationperiods > 12)
                        && Arrays.asList("701020102","701020103","701020104","701020105").contains(taxassetclassNumber)
                ){
                    // The policy is looked up by a fixed id, the same value stored as
                    // quicktaxassetclass below, and must be valid at the card's period.
                    DynamicObject generatePolicy = queryGeneratePolicyByTaxAssetTypeId(1873325183838727169L,accountingperiod);
                    // If no policy is valid for the period, the card is reported as not matched.
                    if(generatePolicy!=null){
                        //新生成的数据
                        DynamicObject target = BusinessDataServiceHelper.newDynamicObject("tdm_asset_taxc_card");
                        BeanCopyUtils.copyDynamicObject(object,target);
                        CodeRuleInfo codeRule  = CodeRuleServiceHelper.getCodeRule(target.getDataEntityType().getName(), target, null);
                        String number = CodeRuleServiceHelper.getNumber(codeRule, target);
                        target.set("id",maindataid);
                        target.set("number", number);
                        target.set("datasource", "system");
                        target.set("creator", RequestContext.get().getCurrUserId());
                        target.set("createtime", new Date());
                        target.set("taxaccountingbook", "jszj");
                        target.set("policyconfirmationstatus","0");
                        //以下字段为参与加速折旧识别完成后置空的字段
                        target.set("booktaxdifferent"," ");
                        target.set("booktaxdifferenttype"," ");
                        target.set("depreciationstatus","0");
                        target.set("taxcurrentdepamount", BigDecimal.ZERO);
                        target.set("taxthisyeardepamount", BigDecimal.ZERO);
                        target.set("taxaccumulateddepamount",BigDecimal.ZERO);
                        //使用政策表数据
                        target.set("taxdepreciatedperiods",0);//累计折旧月份为0
                        target.set("quicktaxassetclass",1873325183838727169L);//加速税务资产类别
                        target.set("taxdepreciation",generatePolicy.get("depreciation"));//年折旧率
                        target.set("taxamortizationperiods",generatePolicy.get("period"));//折旧年限
                        target.set("taxsurplusdepperiods",target.getInt("taxamortizationperiods")-target.getInt("taxdepreciatedperiods"));//剩余折旧月份
                        //账面净值
                        target.set("netamount",target.getBigDecimal("taxbase").subtract(target.getBigDecimal("taxaccumulateddepamount")).subtract(target.getBigDecimal("taxresidualvalue")));
                        target.set("depreciationadjustmethod",generatePolicy.get("adjustway"));//调整方式
                        saveDataList.add(target);
                        successList.add(object.get("id"));
                    }else {
                        errorMsgList.add(String.format(ResManager.loadKDString("识别失败，资产编码%1$s未匹配到对应的加速折旧类别。", "AutoGenerateAssetCardService_7", "taxc-tdm-business", new Object[0]), object.getDynamicObject("assetdata").getString("assetcode")));
                    }
                }else {
                    //不满足条件的报错
                    String msgerr = String.format(ResManager.loadKDString("识别失败，资产编码%1$s未匹配到对应的加速折旧类别。", "AutoGenerateAssetCardService_7", "taxc-tdm-business", new Object[0]), object.getDynamicObject("assetdata").getString("assetcode"));
                    errorMsgList.add(msgerr);
                }
            }
        }
        // Only the newly built 'jszj' cards are saved; the source cards are not written.
        ThreadPoolsService.getInstance().submit(new PartitionSaveTask(saveDataList));
        result.put("errorMsgList", errorMsgList);
        result.put("successList", successList);
        return result;
    }

    /**
     * Reads one row with depreciation, period and adjustway aliases from an enabled
     * tpo_yb_depreciation record whose entry id equals the given id. The entry's date range must
     * cover the period, and an entry without an end date is open-ended. Callers treat a null
     * result as no policy.
     */
    private static DynamicObject queryGeneratePolicyByTaxAssetTypeId(Long taxAssetTypeId, Date accountingperiod) {
        QFilter calssFilter = new QFilter("entryentity.id", QCP.equals, taxAssetTypeId);
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter dateFilter = new QFilter("entryentity.startdate", QCP.less_equals, accountingperiod)
                .and(new QFilter("entryentity.enddate", QCP.large_equals, accountingperiod)
                        .or(new QFilter("entryentity.enddate", QCP.is_null, null))
                );
        String field= "entryentity.depreciation as depreciation,entryentity.period as period,entryentity.adjustway as adjustway";

        return QueryServiceHelper.queryOne("tpo_yb_depreciation",field, new QFilter[]{calssFilter, enableFilter,dateFilter});
    }


    /**
     * The three IN filters are independent, so rows for combinations that no card has can come
     * back; lookups by the exact joined key ignore them. When a key repeats, the first row's tax
     * asset type is kept.
     */
    private static Map<String,Long> queryTaxAssetType(DynamicObject[] selectCardObjs){
        List<Long> taxationsysList = Arrays.stream(selectCardObjs).map(e->e.getDynamicObject("taxationsys").getLong("id")).collect(Collectors.toList());
        List<Long> taxareaList = Arrays.stream(selectCardObjs).map(e-> e.getDynamicObject("taxarea").getLong("id")).collect(Collectors.toList());
        List<String> assetclassList = Arrays.stream(selectCardObjs).map(e->e.getString("assetclass")).collect(Collectors.toList());
        QFilter taxationsysFilter = new QFilter("taxationsys", QCP.in, taxationsysList);
        QFilter taxareaFilter = new QFilter("taxarea", QCP.in, taxareaList);
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter accountassettypeFilter = new QFilter("entryentity.accountassettype", QCP.in, assetclassList);
        String field = "taxationsys,taxarea,entryentity.accountassettype as accountassettype,entryentity.taxassettype as taxassettype";
        DynamicObjectCollection tdmAssetMapping = QueryServiceHelper.query("tdm_asset_mapping", field, new QFilter[]{ taxationsysFilter,taxareaFilter,accountassettypeFilter,enableFilter});
        return tdmAssetMapping.stream().collect(Collectors.toMap(k-> k.getString("taxationsys")+k.getString("taxarea")+k.getString("accountassettype") ,v-> v.getLong("taxassettype"),(k1,k2)->k1));
    }

    /**
     * isLastPeriod shifts every card's period back one month before querying. The filters are
     * independent IN lists, and the key is org id + asset id + formatted period. On duplicate keys
     * the first card wins.
     */
    private static Map<String,DynamicObject>  queryCardDatas(DynamicObject[] selectCardObjs,String taxaccountingbook,Boolean isLastPeriod){
        List<Long> orgidList = Arrays.stream(selectCardObjs).map(e->e.getDynamicObject("accountorg").getLong("id")).collect(Collectors.toList());
        List<Date> periodsList;
        if (isLastPeriod){
            periodsList = Arrays.stream(selectCardObjs).map(e->DateUtils.addMonth(e.getDate("accountingperiod"),-1)).collect(Collectors.toList());
        }else {
            periodsList = Arrays.stream(selectCardObjs).map(e->e.getDate("accountingperiod")).collect(Collectors.toList());
        }
        List<Long> assetcodeList = Arrays.stream(selectCardObjs).map(e->e.getDynamicObject("assetdata").getLong("id")).collect(Collectors.toList());
        QFilter taxaccountingbookFilter = new QFilter("taxaccountingbook", QCP.equals, taxaccountingbook);
        QFilter orgFilter = new QFilter("accountorg", QCP.in, orgidList);
        QFilter assetFilter = new QFilter("assetdata", QCP.in, assetcodeList);
        QFilter periodsFilter = new QFilter("accountingperiod", QCP.in, periodsList);
        String field = "number,accountorg,assetdata,accountingperiod,taxbase,taxamortizationperiods,depreciationadjustmethod,booktaxdifferenttype,quicktaxassetclass,taxdepreciatedperiods,taxdepreciation";
        // Only the listed fields are loaded; callers read number, booktaxdifferenttype,
        // quicktaxassetclass and the period and depreciation fields from these cards.
        DynamicObject[] lastCard = BusinessDataServiceHelper.load(CARDENTITY, field, new QFilter[]{taxaccountingbookFilter,orgFilter,assetFilter,periodsFilter });
        return Arrays.stream(lastCard).collect(Collectors.toMap(k-> k.getDynamicObject("accountorg").getString("id") + k.getDynamicObject("assetdata").getString("id") + DateUtils.format(k.getDate("accountingperiod")), v-> v, (k1, k2) -> k1));
    }

    /**
     * 获取数据生成的操作结果
     *
     * @param validateMap
     * @return
     */
    public static OperationResult getOperationResult(Map<String, Object> validateMap) {
        // Expects the map built by generateData, where successList holds card objects that are
        // mapped here to their ids and datasize is set on both of generateData's return paths.
        List<DynamicObject> successList = (List<DynamicObject>) validateMap.get("successList");
        List<Object> successPkIds = successList.stream().map(e -> e.get("id")).collect(Collectors.toList());
        List<String> errorMsgList = (List<String>) validateMap.get("errorMsgList");
        int datasize = (int) validateMap.get("datasize");
        String successMsg = ResManager.loadKDString("自动生成数据成功。", "AutoGenerateAssetCardService_10", "taxc-tdm-business", new Object[0]);
        String operateName = ResManager.loadKDString("数据生成", "AutoGenerateAssetCardService_11", "taxc-tdm-business", new Object[0]);
        //获取操作结果
        return OperationResultHelper.getFatalErrorOperateResult(operateName, errorMsgList, successMsg, datasize, successPkIds);
    }

    /**
     * size is supplied by the caller, and successList already holds ids as produced by
     * identifyGeneralPolicy.
     */
    public static OperationResult getGeneralOperationResult(int size, Map<String, Object> validateMap) {
        List<String> errorMsgList = (List<String>) validateMap.get("errorMsgList");
        List<Object> successList = (List<Object>) validateMap.get("successList");
        String successMsg = ResManager.loadKDString("一般政策识别成功。", "AutoGenerateAssetCardService_12", "taxc-tdm-business", new Object[0]);
        String operateName = ResManager.loadKDString("一般政策识别", "AutoGenerateAssetCardService_13", "taxc-tdm-business", new Object[0]);
        //获取操作结果
        return OperationResultHelper.getFatalErrorOperateResult(operateName, errorMsgList, successMsg, size, successList);
    }

    /**
     * size is supplied by the caller, and successList holds the source card ids collected by
     * identifyAccelerationPolicy.
     */
    public static OperationResult getAccelerationOperationResult(int size, Map<String, Object> validateMap) {
        List<String> errorMsgList = (List<String>) validateMap.get("errorMsgList");
        List<Object> successList = (List<Object>) validateMap.get("successList");
        String successMsg = ResManager.loadKDString("加速折旧政策识别成功。", "AutoGenerateAssetCardService_14", "taxc-tdm-business", new Object[0]);
        String operateName = ResManager.loadKDString("加速折旧政策识别", "AutoGenerateAssetCardService_15", "taxc-tdm-business", new Object[0]);
        //获取操作结果
        return OperationResultHelper.getFatalErrorOperateResult(operateName, errorMsgList, successMsg, size, successList);
    }
}
