/*
 * Links house records ("tdm_fcs_basic_info") to land records ("tdm_tds_basic_info") in two ways.
 * Starting from a land record, updateTdsFcsInfo recomputes the plot ratio from the house areas and
 * gives each house its share of land value. That value is written into each house's change-entry
 * ledger through convert and setBgEntity, and the land and houses are saved in one new
 * transaction. Separately, both sycnAssetdata methods copy original-value changes from
 * "tdm_accountdepre_change" rows into house change entries. Change rows are matched to houses by
 * the org id plus asset code key built in setKey.
 */
package kd.taxc.tdm.business.taxsource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.number.BigDecimalUtil;
import kd.taxc.bdtaxr.common.util.param.SystemParamUtil;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.tdm.business.datacompare.enums.AcctDepreChangeFieldEnum;
import kd.taxc.tdm.business.depreciation.AccountDepreciationChangeBusiness;

/**
 * 房产税源与土地税源的联动处理
 */
public class FcsTdsTaxsourceServiceHelper {

	/**
	 * Loads one land record by id with its full entity type.
	 */
	public static DynamicObject findTdsTaxsource(Long id) {
		return BusinessDataServiceHelper.loadSingle(id, "tdm_tds_basic_info");
	}
	/**
	 * Batch form of the land load, used when several land ids are known.
	 */
	public static DynamicObject[] findTdsTaxsource(Object[] ids) {
		return BusinessDataServiceHelper.load(ids, MetadataServiceHelper.getDataEntityType("tdm_tds_basic_info"));
	}
	/**
	 * 更新指定房产的面积后重新计算土地容积率：
	 * 房地合一配置房源的面积之和 / 宗地面积（有变更记录时取变更分录中的土地面积）
	 */
	public static BigDecimal updateLandPlotRatio(Long houseId, BigDecimal area,
			DynamicObjectCollection houseentryentity,DynamicObjectCollection bgentryentity,
			BigDecimal landarea) {
		// A null houseId leaves every entry unchanged, so only the ratio is recomputed; otherwise
		// area overwrites housearea on each entry whose house id matches, and the change is made
		// in place on the caller's collection.
		if (houseId!=null) {
			houseentryentity.forEach(entry->{
				if (houseId.equals(entry.getDynamicObject("housenumber").getLong("id"))) {
					entry.set("housearea", area);
				}
			});
		}
		// The ratio is computed after the override, so the new area is already in the sum.
		return updateLandPlotRatio(houseentryentity,bgentryentity,landarea);
	}
	/**
	 * Sums housearea over all entries and divides by the land area to two decimals; for example
	 * entries of 300 and 200 over a land area of 1000 give 0.50, and a null division result
	 * becomes zero.
	 */
	public static BigDecimal updateLandPlotRatio(DynamicObjectCollection houseentryentity,DynamicObjectCollection bgentryentity,
			BigDecimal landarea) {
		//房地合一配置房源的面积
		BigDecimal sumHousearea =
				houseentryentity.stream().map(entry -> entry.getBigDecimal("housearea")).collect(Collectors.toList())
						.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
		// With no change entries, the land area passed in by the caller is the divisor.
		if (bgentryentity.isEmpty()) { //无变更记录时，取宗地面积
			return BigDecimalUtil.divideObject(sumHousearea, landarea, 2) == null?BigDecimal.ZERO:BigDecimalUtil.divideObject(sumHousearea, landarea, 2);
		}
		//有变更记录时，取变更分录中的土地面积
		List<DynamicObject> modifytimeList = bgentryentity.stream().sorted(Comparator.comparing(entry->entry.getDate("bgmodifydate"))).collect(Collectors.toList());
		// The sort is ascending by bgmodifydate, so get(0) is the earliest-modified change entry
		// and its bglandarea becomes the divisor.
		BigDecimal bgLandarea = modifytimeList.get(0).getBigDecimal("bglandarea");
		return BigDecimalUtil.divideObject(sumHousearea, bgLandarea, 2) == null?BigDecimal.ZERO:BigDecimalUtil.divideObject(sumHousearea, bgLandarea, 2);
	}
	/**
	 * 土地单价
	 * (不含税地价  +  拆迁补偿费  +  场地平整费) / 宗地面积
	 */
	public static BigDecimal updateLandUnitPrice(DynamicObjectCollection bgentryentity,BigDecimal price,
			BigDecimal usagerightamount,BigDecimal landdevcost,BigDecimal landarea) {
		// The three cost parts are added before dividing; for example 600000 + 300000 + 100000
		// over 2000 gives 500.00.
		BigDecimal add = price.add(usagerightamount).add(landdevcost);
		// Without change entries the original land area is the divisor, mirroring
		// updateLandPlotRatio.
		if (bgentryentity.isEmpty()) {//取征用时的宗地面积
			return BigDecimalUtil.divideObject(add, landarea, 2) == null?BigDecimal.ZERO:BigDecimalUtil.divideObject(add, landarea, 2);
		}
		//修改取修改的宗地面积
		List<DynamicObject> modifytimeList = bgentryentity.stream().sorted(Comparator.comparing(entry->entry.getDate("bgmodifydate"))).collect(Collectors.toList());
		// As in updateLandPlotRatio, the earliest-modified change entry after the ascending sort
		// supplies the area.
		BigDecimal bgLandarea = modifytimeList.get(0).getBigDecimal("bglandarea");
		return BigDecimalUtil.divideObject(add, bgLandarea, 2) == null?BigDecimal.ZERO:BigDecimalUtil.divideObject(add, bgLandarea, 2);
	}
	/**
	 * 应摊入土地价值
	 * 1)容积率小于0.5时，房源面积 * 2 * 土地单价
	 * 2)否则，土地总价 * 房源面积 / 房地合一配置房源的面积之和
	 */
	public static BigDecimal updateValue(DynamicObjectCollection houseentryentity,BigDecimal landplotratio,
			BigDecimal housearea,BigDecimal landunitprice,BigDecimal price) {
		// A ratio strictly below 0.5 uses twice the house area times the unit price, for example
		// 100 * 2 * 500 = 100000.00; a ratio of exactly 0.5 falls to the proportional branch.
		if (landplotratio.compareTo(BigDecimal.valueOf(0.5))<0) {
			return BigDecimalUtil.multiplyObject(housearea.multiply(BigDecimal.valueOf(2)), landunitprice, 2);
		}
		//房地合一配置房源的面积
		BigDecimal sumHousearea =
				houseentryentity.stream().map(entry -> entry.getBigDecimal("housearea")).collect(Collectors.toList())
						.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
		// Proportional share: total price times this house's area over the summed area, for
		// example 1000000 * 100 / 500 = 200000.00; a null division result becomes zero.
		return BigDecimalUtil.divideObject(price.multiply(housearea), sumHousearea, 2) == null?
				BigDecimal.ZERO:BigDecimalUtil.divideObject(price.multiply(housearea), sumHousearea, 2);
	}
	/**
	 * 根据房产id，获取房产实体
	 * @param id
	 * @return
	 */
	public static DynamicObject findFcsTaxsource(Long id) {
		// Loads one house record by id.
		return BusinessDataServiceHelper.loadSingle(id, MetadataServiceHelper.getDataEntityType("tdm_fcs_basic_info"));
	}
	/**
	 * 根据房产ids，获取房产实体
	 * @param ids
	 * @return
	 */
	public static DynamicObject[] findFcsTaxsource(Object[] ids) {
		// Batch form of the house load.
		return BusinessDataServiceHelper.load(ids, MetadataServiceHelper.getDataEntityType("tdm_fcs_basic_info"));
	}
	/**
	 * Builds a house-id-to-record map for a land record's house entries so convert can look each
	 * house up without reloading.
	 */
	public static Map<Long,DynamicObject> findFcsTaxsource(DynamicObjectCollection houseentryentity) {
		List<Long> fcsIds = houseentryentity.stream().map(entry->entry.getLong("housenumber.id")).collect(Collectors.toList());
		// Houses that fail to load are absent from the result, so later map lookups return null
		// and convert skips them.
		DynamicObject[] fcsDynamicObjects = 
				BusinessDataServiceHelper.load(fcsIds.toArray(),  MetadataServiceHelper.getDataEntityType("tdm_fcs_basic_info"));

				 // When the same id appears twice the first record is kept.
				 return Arrays.asList(fcsDynamicObjects).stream().collect(Collectors.toMap(entry -> entry.getLong("id"),
						 fcs->fcs,(k1,k2)->k1));
	}
	/**
	 * 校验房产数据并写入应摊入土地价值变更分录，校验不通过时返回提示信息
	 * @param updateCollection 待保存的房产实体
	 * @param dynamicObject 房产实体
	 * @param value 应摊入土地价值
	 * @param tdsTaxsourceId 土地基础信息id
	 * @return 提示信息，成功时为null
	 */
	public static String convert(List<DynamicObject> updateCollection,DynamicObject dynamicObject,BigDecimal value,Long tdsTaxsourceId) {
		// A null house returns null with no message and is not queued, so unmatched entries are
		// passed over silently.
		if (dynamicObject!=null) {
			Date date = new Date();
			DynamicObjectCollection bgentryentity = dynamicObject.getDynamicObjectCollection("bgentryentity");
			// Dates are cut to year and month before comparing, so the current month must be
			// strictly later than the acquisition month; a null acquiredate fails this check.
			boolean checkAcquiredate = dynamicObject.getDate("acquiredate")!=null&&DateUtils.stringToDate2(DateUtils.format(date, "yyyy-MM"), "yyyy-MM").after(DateUtils.stringToDate2(DateUtils.format(dynamicObject.getDate("acquiredate"), "yyyy-MM"), "yyyy-MM"));
			// A null changedate passes; otherwise the current month must be strictly earlier than
			// the change month.
			boolean checkChangedate = dynamicObject.getDate("changedate")==null||DateUtils.stringToDate2(DateUtils.format(date, "yyyy-MM"), "yyyy-MM").before(DateUtils.stringToDate2(DateUtils.format(dynamicObject.getDate("changedate"), "yyyy-MM"), "yyyy-MM"));
			// When either check fails, the message is returned before any entry is touched and the
			// house is not queued.
			if (!(checkAcquiredate&&checkChangedate)) {
				return String.format(ResManager.loadKDString("房产编号【%s】应摊入土地价值数据推送失败，“变更登记台账”变更时间（年、月）只能大于取得时间，或小于纳税义务终止时间", "FcsTdsTaxsourceServiceHelper_1", "taxc-tdm-business", new Object[0]), dynamicObject.getString("number"));
			}
			// Finds the first ledger row whose bgdate falls in the current month, so one row per
			// month is updated rather than duplicated.
			Optional<DynamicObject> lastentity = bgentryentity.stream().filter(entry->DateUtils.format(entry.getDate("bgdate"), "yyyy-MM")
					.equals(DateUtils.format(date, "yyyy-MM"))).findFirst();
			DynamicObject entity = null;
			// Empty ledger: the new row takes house, equipment and rental values from the house
			// card itself.
			if (CollectionUtils.isEmpty(bgentryentity)){//台账变更分录无数据，添加一行
				entity = bgentryentity.addNew();//目前最后的一行
				setBgEntity(entity,dynamicObject.getBigDecimal("housevalue"),dynamicObject.getBigDecimal("equipmentvalue"),value
						,dynamicObject.getBigDecimal("hireassertvalue"));
				entity.set("bgtype", "ytrtdjz");
			}else if(lastentity.isPresent()) {//台账变更分录有数据，判断当前变更月份，已有数据则修改最新的，没有则添加
				 entity = lastentity.get();
				 setBgEntity(entity,entity.getBigDecimal("bghousevalue"),entity.getBigDecimal("bgequipmentvalue"),value
							,entity.getBigDecimal("bghireassertvalue"));
				 // The type tag is prefixed only when absent, so repeated pushes in one month do
				 // not stack "ytrtdjz" tags.
				 if (!entity.getString("bgtype").contains("ytrtdjz")) {
					 entity.set("bgtype", "ytrtdjz,"+entity.getString("bgtype"));
				 }
			}else {//在修改的历史数据中逆向获取
				// Rows dated before now are sorted ascending by modify time, so the
				// earliest-modified one supplies the base values; with none, the card values are
				// used.
				List<DynamicObject> modifytimeList = bgentryentity.stream().filter(entry->entry.getDate("bgdate").before(date)).
						sorted(Comparator.comparing(entry->entry.getDate("bgmodifydate"))).collect(Collectors.toList());
				entity = bgentryentity.addNew();
				if (modifytimeList.size()>0) {
					setBgEntity(entity,modifytimeList.get(0).getBigDecimal("bghousevalue"),modifytimeList.get(0).getBigDecimal("bgequipmentvalue"),value
							,modifytimeList.get(0).getBigDecimal("bghireassertvalue"));
				}else {
					setBgEntity(entity,dynamicObject.getBigDecimal("housevalue"),dynamicObject.getBigDecimal("equipmentvalue"),value
							,dynamicObject.getBigDecimal("hireassertvalue"));
				}
				entity.set("bgtype", "ytrtdjz");
			}
			// Marks the chosen or added row with datasource "1", as addEntity does for rows it
			// writes.
			entity.set("datasource", "1");
			// Total asset value (house + equipment + land value) must not be below the rental
			// original value; on failure the row is already changed in memory, but the house is
			// neither linked to the land nor queued.
			if (entity!=null&&entity.getBigDecimal("bgassertvalue").compareTo(entity.getBigDecimal("bghireassertvalue"))<0) {
				return String.format(ResManager.loadKDString("房产编号【%s】应摊入土地价值数据推送失败，调整后的房屋原值、房屋附属设备及配套设施与应摊入土地价值合计值只能大于等于变更后出租房产原值（元）", "FcsTdsTaxsourceServiceHelper_3", "taxc-tdm-business", new Object[0]), dynamicObject.getString("number"));
			}
			// Links the house to the land record and queues it; the caller does the saving.
			dynamicObject.set("landtaxsource",tdsTaxsourceId);
			updateCollection.add(dynamicObject);
		}
		return null;
		
	}
	/**
	 * bgdate is set to the last day of the current month so a later call to convert finds this row
	 * through its current-month match.
	 */
	public static DynamicObject setBgEntity(DynamicObject entity,BigDecimal housevalue,BigDecimal equipmentvalue,BigDecimal value,BigDecimal hireassertvalue) {
		entity.set("bgdate", DateUtils.getLastDateOfMonth2(new Date()));
		entity.set("bghousevalue", housevalue);
		entity.set("bgequipmentvalue", equipmentvalue);
		entity.set("bgvalue", value);
		// The three values are added, so all must be non-null; for example 800000 + 50000 + 200000
		// gives 1050000.
		entity.set("bgassertvalue", housevalue.add(equipmentvalue).add(value));
		entity.set("bghireassertvalue", hireassertvalue);
		entity.set("remark", ResManager.loadKDString("摊入土地价值变动", "FcsTdsTaxsourceServiceHelper_2", "taxc-tdm-business", new Object[0]));
		// Stamps the current user and time; convert's fallback sort relies on bgmodifydate.
		entity.set("bgmodifier", RequestContext.get().getCurrUserId());
		entity.set("bgmodifydate", new Date());
		return entity;
	}
	/**
	 * @param fcsId 房产基础信息id
	 * @param message 消息体
	 * @return 房产id与应摊入土地价值
	 */
	public static Map<Long,BigDecimal> updateTdsFcsInfo(Long fcsId,StringBuilder message) {
		// Loads the house to find its linked land record and current area, then recomputes that
		// whole land record.
		DynamicObject fcsDynamicObject = findFcsTaxsource(fcsId);
		// Passing the house's own area means its land entry is refreshed to match the card before
		// the ratio is computed.
		return updateTdsFcsInfo(message,Long.valueOf(fcsDynamicObject.getLong("landtaxsource.id")),fcsId,fcsDynamicObject.getBigDecimal("area"));
	}
	/**
	 * @param stringBuilder 消息体
	 * @param tdsId 土地基础信息id
	 * @param houseId 房产id
	 * @param area 面积
	 * @return 房产id与应摊入土地价值
	 */
	public static Map<Long, BigDecimal> updateTdsFcsInfo(StringBuilder stringBuilder,Long tdsId,Long houseId, BigDecimal area) {
		// Houses that pass convert collect here and are saved together after the loop.
		List<DynamicObject> updateCollection = new ArrayList<>();
		// A null or zero land id means the house has no land link; an empty map is returned and
		// nothing is saved.
		if (tdsId!=null&&0!=tdsId) {
			DynamicObject tdsDynamicObject = findTdsTaxsource(tdsId);
			if (tdsDynamicObject != null) {// 找到土地数据
				DynamicObjectCollection houseentryentity = tdsDynamicObject.getDynamicObjectCollection("houseentryentity");
				// 根据房产ids，获取房产实体
				Map<Long, DynamicObject> fcsMaps = findFcsTaxsource(houseentryentity);
				//更新土地容积率
				BigDecimal landplotratio = updateLandPlotRatio(houseId,area,houseentryentity,tdsDynamicObject.getDynamicObjectCollection("bgentryentity"),tdsDynamicObject.getBigDecimal("landarea"));
				// The ratio is stored on the land record before the loop, and every house value is
				// then derived from it.
				tdsDynamicObject.set("landplotratio", landplotratio);
				// Each house entry gets its share; landunitprice is read as stored on the land
				// record and is not recomputed here.
				for (DynamicObject object : houseentryentity) {
					// The total land price is the same three-part sum used by updateLandUnitPrice.
					BigDecimal sumPrice = tdsDynamicObject.getBigDecimal("price").add(tdsDynamicObject.getBigDecimal("usagerightamount"))
							.add(tdsDynamicObject.getBigDecimal("landdevcost"));
					BigDecimal value = updateValue(houseentryentity, landplotratio,object.getBigDecimal("housearea"),
							tdsDynamicObject.getBigDecimal("landunitprice"),sumPrice);
					// The value is set on the land entry even when convert later rejects the
					// house, so the land record always saves it.
					object.set("value", value);
					//将应摊入土地价值回写到房产变更分录
					String msg = convert(updateCollection,fcsMaps.get(object.getLong("housenumber.id")),value,tdsId);
					// One message per rejected house, each on its own line, accumulates in the
					// caller's builder.
					if (StringUtil.isNotEmpty(msg)) {
						stringBuilder.append(msg).append("\n");
					}
				}
				// 保存土地实体的数据
				DynamicObject[] tdsSources = {tdsDynamicObject};
				// A new transaction saves the land record first, then the queued houses; any
				// exception marks it for rollback so neither save stays, and it is rethrown with a
				// generic message.
				try(TXHandle requiresNew = TX.requiresNew()){
					try {
						SaveServiceHelper.save(tdsSources);
						SaveServiceHelper.save(updateCollection.toArray(new DynamicObject[updateCollection.size()]));
					}catch (Exception e) {
						requiresNew.markRollback();
						throw new KDBizException(e,new ErrorCode(FcsTdsTaxsourceServiceHelper.class.getSimpleName(),
								ResManager.loadKDString("系统异常，请联系管理员。", "FcsTdsTaxsourceServiceHelper_0", "taxc-tdm-business", new Object[0])));
					}
				}
				// Returns house id to value from the land entries; duplicate house ids keep the
				// first value.
				return houseentryentity.stream().collect(Collectors.toMap(entry->entry.getLong("housenumber.id"), entry->entry.getBigDecimal("value"),(k1,k2)->k1));
			}
		}
		return new HashMap<>();
	}
	
	
	/**
	 * 清空房产的土地税源
	 * @param updateHouseIdList
	 */
	public static void updateLandtaxsource(List<Long> updateHouseIdList) {
		// Resets landtaxsource to 0 for the listed houses, which updateTdsFcsInfo treats as having
		// no land link.
		DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("tdm_fcs_basic_info", "id,landtaxsource", new QFilter[] { new QFilter("id", "in", updateHouseIdList) });
		for (DynamicObject object : dynamicObjects) {
			object.set("landtaxsource", 0L);
		}
		SaveServiceHelper.save(dynamicObjects);
	}

	/**
	 * 同步本月账务变更中的房产原值变动到房产变更分录
	 */
	public static void sycnAssetdata() {
		// The window runs from the first to the last date of the current month.
		QFilter periodFilter = new QFilter("accountingperiod", ">=", DateUtils.getFirstDateOfMonth(new Date())).and(new QFilter("accountingperiod", "<=", DateUtils.getLastDateOfMonth(new Date())));
		// Only entries recording a change to the asset original value are selected.
		QFilter qFilter = new QFilter("entryentity.changefield", "=", AcctDepreChangeFieldEnum.ASSETORIVALUE.getFieldName());
		
		// Entry fields are selected, so each result row is one change entry joined to its header.
		DynamicObjectCollection changeDataList = QueryServiceHelper.query("tdm_accountdepre_change", "id,org,assetcode,assetname,accountingperiod,preaccountdepreid,accountdepreid,"
				+ "entryentity,createdate,entryentity.seq,entryentity.changefield,entryentity.changefieldname,entryentity.oldvalue,entryentity.newvalue", new QFilter[] { periodFilter,qFilter});
 		List<Long> orgidList = new ArrayList<Long>(8);
 		List<String> assetcodeList = new ArrayList<String>(8);
 		Map<String,DynamicObject> tdsBasicMap = new HashMap<String,DynamicObject>(8);
 		// Rows are keyed by org plus asset code; a later row for the same asset overwrites an
 		// earlier one, so one change row per asset is kept.
 		for (DynamicObject object : changeDataList) {
			orgidList.add(object.getLong("org"));
			assetcodeList.add(object.getString("assetcode"));
			long org = object.getLong("org");
			String assetcode = object.getString("assetcode");
			tdsBasicMap.put(setKey(org, assetcode), object);
		}
 		// Org and code are filtered independently, so asset data for mismatched pairs can load;
 		// the key lookup below discards them.
 		QFilter orgFilter = new QFilter("taxorg", "in", orgidList); 
 		QFilter assetcoedFilter = new QFilter("assetcode", "in", assetcodeList);
 		
		DynamicObjectCollection assetdataList = QueryServiceHelper.query("tdm_asset_data", "id", new QFilter[] {orgFilter,assetcoedFilter });
		List<Long> assetdataIds = assetdataList.stream().map(assetdataRow -> assetdataRow.getLong("id")).collect(Collectors.toList());
		// Houses are loaded with their change entries so new rows can be appended before saving.
		DynamicObject[] fcsInfos = BusinessDataServiceHelper.load("tdm_fcs_basic_info", 
				"bgentryentity,housevalue,equipmentvalue,value,assetdata,assertvalue,org,bgentryentity.bgdate,bgentryentity.bgassertvalue,bgentryentity.bghousevalue," + 
				"bgentryentity.bgequipmentvalue,bgentryentity.bgvalue,bgentryentity.bghireassertvalue,bgentryentity.bgtype,bgentryentity.datasource," + 
				"bgentryentity.remark,bgentryentity.bgmodifier,bgentryentity.bgmodifydate", new QFilter[] {new QFilter("assetdata", "in", assetdataIds)});
		List<DynamicObject> updateData = new ArrayList<DynamicObject>(8);
		for (DynamicObject fcsInfo : fcsInfos) {
			DynamicObject assetdata = fcsInfo.getDynamicObject("assetdata");
			String assetcode = assetdata.getString("assetcode");
			DynamicObject taxorg = assetdata.getDynamicObject("taxorg");
			Long orgId = taxorg.getLong("id");
			// Houses with no change row under their tax org and asset code are skipped.
			DynamicObject changedFcsObj = tdsBasicMap.get(setKey(orgId, assetcode));
			if (changedFcsObj == null) {
				continue;
			}
			// Only the one kept change row is passed, so at most one new entry is added per house
			// here.
			addEntity(Collections.singletonList(changedFcsObj), fcsInfo);
			updateData.add(fcsInfo);
		}
		// Saving happens only when at least one house got new entries.
		if (!CollectionUtils.isEmpty(updateData)) {
			SaveServiceHelper.save(updateData.toArray(new DynamicObject[0]));
		}
	}
	/**
	 * For chosen house ids, queries each house's own date window of value changes, not just the
	 * current month.
	 */
	public static void sycnAssetdata(List<Object> successPkIds) {
		DynamicObject[] selectAccounts = BusinessDataServiceHelper.load(successPkIds.toArray(), EntityMetadataCache.getDataEntityType("tdm_fcs_basic_info"));
		Map<String, DynamicObject> tdsBasicMap = new HashMap<String,DynamicObject>(selectAccounts.length);
		List<Map<String,Object>> paramsList = new ArrayList<Map<String,Object>>(selectAccounts.length);
		for (DynamicObject selectAccount : selectAccounts) {
			// 按房产组装账务变更的查询条件
			createParams(tdsBasicMap, paramsList, selectAccount);
		}
		// No house had a valid window, so no query is made.
		if (CollectionUtils.isEmpty(paramsList)) {
			return;
		}
		// One result collection per parameter map; handleData relies on this pairing.
		List<DynamicObjectCollection> changeDataList = AccountDepreciationChangeBusiness.batchQueryChangeData(paramsList);
		List<DynamicObject> updateData = new ArrayList<DynamicObject>(8);
		handleData(tdsBasicMap, changeDataList, updateData);
		if (!CollectionUtils.isEmpty(updateData)) {
			SaveServiceHelper.save(updateData.toArray(new DynamicObject[0]));
		}
	}
	/**
	 * Turns each queried collection into new change entries on the matching house.
	 */
	private static void handleData(Map<String, DynamicObject> tdsBasicMap,
			List<DynamicObjectCollection> changeDataList, List<DynamicObject> updateData) {
		for (DynamicObjectCollection objects : changeDataList) {
			if (CollectionUtils.isEmpty(objects)) {
				continue;
			}
			// 只保留房产原值的变动
			List<DynamicObject> collect = objects.stream().filter(change -> AcctDepreChangeFieldEnum.ASSETORIVALUE.getFieldName().equals(change.getString("entryentity.changefield"))).collect(Collectors.toList());
			if (CollectionUtils.isEmpty(collect)) {
				continue;
			}
			// The first remaining row supplies org and asset code; all rows in a collection belong
			// to one asset query.
			DynamicObject object = collect.get(0);
			long org = object.getLong("org");
			String assetcode = object.getString("assetcode");
			DynamicObject fcsObj = tdsBasicMap.get(setKey(org, assetcode));
			// A change with no house key in the map is skipped.
			if (fcsObj == null) {
				continue;
			}
			addEntity(collect, fcsObj);
			updateData.add(fcsObj);
		}
	}
	/**
	 * Builds one query window per house and registers the house under its key only when the window
	 * is non-empty.
	 */
	private static void createParams(Map<String,DynamicObject> tdsBasicMap, List<Map<String,Object>> paramsList, DynamicObject selectAccount) {
		Map<String, Object> paramsMap = new HashMap<String,Object>(4);
		DynamicObject assetdata = selectAccount.getDynamicObject("assetdata");
		String assetcode = assetdata.getString("assetcode");
		DynamicObject taxorg = assetdata.getDynamicObject("taxorg");
		Long orgId = taxorg.getLong("id");
		DynamicObjectCollection bgentryentity = selectAccount.getDynamicObjectCollection("bgentryentity");
		Date enddate = new Date();
		//截止日期不晚于纳税义务终止时间的前一个月
		Date changedate = selectAccount.getDate("changedate");
		// The end is now, or one month before changedate when that is earlier.
		if (changedate != null  && DateUtils.addMonth(changedate, -1).compareTo(enddate) < 0) {
			enddate = DateUtils.addMonth(changedate, -1);
		}
		//已有数据从最大日期+1 开始
		Date startdate = null;
		// With no ledger rows the window starts at the acquisition date.
		if (CollectionUtils.isEmpty(bgentryentity)) {
			startdate = selectAccount.getDate("acquiredate");
		} else {
			Optional<DynamicObject> bgdateOpt = bgentryentity.stream().max(Comparator.comparing(entry->entry.getDate("bgdate")));
			if (!bgdateOpt.isPresent()) {
				return;
			}
			Date bgdate = bgdateOpt.get().getDate("bgdate");
			// Otherwise it starts on the first day of the month after the latest bgdate, so months
			// already in the ledger are not re-imported.
			startdate = DateUtils.getFirstDateOfMonth(DateUtils.addMonth(bgdate, 1));
			// A start later than the end means nothing is left to import; the house gets no
			// parameters and no map key.
			if (startdate.compareTo(enddate) > 0) {
				return;
			}
		}
		paramsMap.put("orgId", orgId);
		paramsMap.put("assetcode", assetcode);
		paramsMap.put("startdate", startdate);
		paramsMap.put("enddate", enddate);
		paramsList.add(paramsMap);
		// Only houses that reach this point can be matched in handleData.
		tdsBasicMap.put(setKey(orgId, assetcode), selectAccount);
	}
	/**
	 * Chooses base values for new rows from the house card when the ledger is empty, else from the
	 * row with the latest bgdate, then appends one row per value change.
	 */
	private static void addEntity(List<DynamicObject> collect, DynamicObject fcsObj) {
		DynamicObjectCollection bgentryentity = fcsObj.getDynamicObjectCollection("bgentryentity");
		// The parameter is read per org of the house and decides whether an empty house value
		// falls back to the total original value.
		Boolean assertvalueform = (Boolean) SystemParamUtil.getAppParameter("tcret", "assertvalueform", fcsObj.getDynamicObject("org").getLong("id"));
		// 无变更分录时，取房产卡片上的值
		if (CollectionUtils.isEmpty(bgentryentity)) {
			BigDecimal assertvalue = fcsObj.getBigDecimal("assertvalue");
			BigDecimal housevalue = fcsObj.getBigDecimal("housevalue");
			BigDecimal equipmentvalue = fcsObj.getBigDecimal("equipmentvalue");
			BigDecimal ytrtvalue = fcsObj.getBigDecimal("value");
			// 出租房产原值
			BigDecimal bghireassertvalue = BigDecimal.ZERO;
			// A null or false parameter replaces a null or zero housevalue with assertvalue.
			if ((assertvalueform == null || !assertvalueform) && (housevalue == null || BigDecimal.ZERO.compareTo(housevalue) == 0)) {
				// The card's total original value becomes the house value used for comparisons and
				// new rows.
				housevalue = assertvalue;
			}
			addEntity(collect, bgentryentity, housevalue, equipmentvalue, ytrtvalue, bghireassertvalue);
		} else {
			// The latest bgdate, not the latest modify time, picks the base row.
			Optional<DynamicObject> bgdateOpt = bgentryentity.stream().max(Comparator.comparing(entry -> entry.getDate("bgdate")));
			if (!bgdateOpt.isPresent()) {
				return;
			}
			//取最新一条变更数据
			DynamicObject bgObj = bgdateOpt.get();
			//台账的值
			BigDecimal bgassertvalue = bgObj.getBigDecimal("bgassertvalue");
			// House, equipment, land and rental values come from that row, so new rows carry its
			// non-house values forward.
			BigDecimal bghousevalue = bgObj.getBigDecimal("bghousevalue");
			BigDecimal equipmentvalue = bgObj.getBigDecimal("bgequipmentvalue");
			BigDecimal ytrtvalue = bgObj.getBigDecimal("bgvalue");
			BigDecimal bghireassertvalue = bgObj.getBigDecimal("bghireassertvalue");
			// As in the branch above, the null-or-false parameter and the null-or-zero
			// bghousevalue must both hold before bgassertvalue is used.
			if ((assertvalueform == null || !assertvalueform) && (bghousevalue == null || BigDecimal.ZERO.compareTo(bghousevalue) == 0)) {
				// 参数关闭时，房产原值取总原值
				bghousevalue = bgassertvalue;
			}
			addEntity(collect, bgentryentity, bghousevalue, equipmentvalue, ytrtvalue, bghireassertvalue);
		}
	}
	
	/**
	 * Rows are sorted ascending by accounting period so the ledger gains entries in period order.
	 */
	private static void addEntity(List<DynamicObject> bgdata,
			DynamicObjectCollection bgentryentity, BigDecimal housevalue, BigDecimal equipmentvalue,BigDecimal ytrtvalue, BigDecimal bghireassertvalue) {
		List<DynamicObject> sortBgdata = bgdata.stream().sorted(Comparator.comparing(entry -> entry.getDate("accountingperiod"))).collect(Collectors.toList());
		// 跳过开头与当前房产原值相同的变动
		boolean existChanged = true;
		for (DynamicObject object : sortBgdata) {
			// The new value is parsed from its stored string; a non-numeric string throws
			// NumberFormatException.
			BigDecimal newvalue = new BigDecimal(object.getString("entryentity.newvalue"));
			if (existChanged && housevalue.compareTo(newvalue) == 0) {
				continue;
			}
			existChanged = false;
			DynamicObject newEntry = bgentryentity.addNew();
			// Each row is dated at the last day of its accounting period month, matching convert's
			// month-based lookup.
			newEntry.set("bgdate", DateUtils.getLastDateOfMonth(object.getDate("accountingperiod")));
			newEntry.set("bgtype", "fcyz");
			newEntry.set("bghousevalue", newvalue);
			newEntry.set("bgequipmentvalue", equipmentvalue);
			newEntry.set("bgvalue", ytrtvalue);
			// The total is recomputed from the new house value, for example 900000 + 50000 +
			// 200000 = 1150000.
			newEntry.set("bgassertvalue", newvalue.add(equipmentvalue).add(ytrtvalue));
			newEntry.set("bghireassertvalue", bghireassertvalue);
			newEntry.set("datasource", "1");
			newEntry.set("remark", ResManager.loadKDString("资产信息变动", "FcsTdsTaxsourceServiceHelper_4", "taxc-tdm-business", new Object[0]));
			newEntry.set("bgmodifier", RequestContext.get().getCurrUserId());
			newEntry.set("bgmodifydate", new Date());
		}
	}

	/**
	 * Concatenates id and code, e.g. 100 and "A1" give "100A1"; both map producers and consumers
	 * must build keys with this method.
	 */
	private static String setKey(Long orgId, String assetcode) {
		return orgId + assetcode;
	}
}
