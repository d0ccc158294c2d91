/*
 * Maintains per-organization cost items of entity tdm_costitem: it loads them through CostItemDao,
 * seeds tax organizations that have none with the four PRESETDATA rows, and replaces target
 * organizations' items with copies of a source organization's. Seeding takes all tax organization
 * IDs, lets CostItemDao drop those that already own rows, then saves one record per organization
 * per preset. Copying first deletes each target's rows through the delete operation. For each
 * target it then gives the source rows fresh IDs, remaps parent links and saves copies stamped
 * with the target org and current user.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;

public class CostItemBusiness {
	/**
	 * Field values for the four top-level preset items; none has a parent, so presetCostItemData
	 * can copy each map straight onto a new record.
	 */
	public static List<Map<String,Object>> PRESETDATA = new ArrayList<Map<String,Object>>();
	
	/**
	 * Fields that copyCostItem carries over; id, masterid, org and creator are set separately in
	 * copyToOtherOrgs.
	 */
	public static String[] copyField = new String[]{"number","name","status","enable","longnumber","level","isleaf","parent","ispreset"};
	
	static{
		Map<String,Object> LATcal001 = new HashMap<String,Object>();
		LATcal001.put("number", "LATcal001");
		LATcal001.put("longnumber", "LATcal001");
		LATcal001.put("name", ResManager.loadKDString("土地成本","CostItemBusiness_0","taxc-tdm-business",new Object[0]));
		LATcal001.put("status", "C");
		LATcal001.put("enable", "1");
		LATcal001.put("level", 1);
		LATcal001.put("isleaf", "1");
		LATcal001.put("ispreset", 1);
		
		Map<String,Object> LATcal002 = new HashMap<String,Object>();
		LATcal002.put("number", "LATcal002");
		LATcal002.put("longnumber", "LATcal002");
		LATcal002.put("name", ResManager.loadKDString("房地产开发成本","CostItemBusiness_1","taxc-tdm-business",new Object[0]));
		LATcal002.put("status", "C");
		LATcal002.put("enable", "1");
		LATcal002.put("level", 1);
		LATcal002.put("isleaf", "1");
		LATcal002.put("ispreset", 1);
		
		Map<String,Object> LATcal003 = new HashMap<String,Object>();
		LATcal003.put("number", "LATcal003");
		LATcal003.put("longnumber", "LATcal003");
		LATcal003.put("name", ResManager.loadKDString("房地产开发费用","CostItemBusiness_2","taxc-tdm-business",new Object[0]));
		LATcal003.put("status", "C");
		LATcal003.put("enable", "1");
		LATcal003.put("level", 1);
		LATcal003.put("isleaf", "1");
		LATcal003.put("ispreset", 1);
		
		Map<String,Object> LATcal004 = new HashMap<String,Object>();
		LATcal004.put("number", "LATcal004");
		LATcal004.put("longnumber", "LATcal004");
		LATcal004.put("name", ResManager.loadKDString("税金","CostItemBusiness_3","taxc-tdm-business",new Object[0]));
		LATcal004.put("status", "C");
		LATcal004.put("enable", "1");
		LATcal004.put("level", 1);
		LATcal004.put("isleaf", "1");
		LATcal004.put("ispreset", 1);
		
		PRESETDATA.add(LATcal001);
		PRESETDATA.add(LATcal002);
		PRESETDATA.add(LATcal003);
		PRESETDATA.add(LATcal004);
	}
	
	/**
	 * 根据ID加载成本项目数据
	 * 
	 * @param ids
	 * @return
	 */
	public static DynamicObject[] queryCostItemDataCollection(List<Long> ids) {
		// The IDs go straight to CostItemDao, which returns null without loading when the list is
		// null or empty.
		return CostItemDao.queryCostItemDataCollection(ids,
				"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,longnumber,level,fullname,isleaf,parent,ispreset,org");
	}

	/**
	 * 根据条件过滤加载成本项目数据
	 * 
	 * @param filterList
	 * @param selectProperties
	 * @return
	 */
	public static DynamicObject[] queryCostItemsByFilter(List<QFilter> filterList, String selectProperties) {
		// A null or empty selectProperties falls back to the full field list; CostItemDao sorts by
		// number and returns null for a null or empty filter list.
		return CostItemDao.queryCostItemByFilter(filterList,
				StringUtils.isNotEmpty(selectProperties) ? selectProperties
						: "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,longnumber,level,fullname,isleaf,parent,ispreset,org");
	}

	/**
	 * 为尚未预置的组织预置成本项目数据
	 * 
	 */
	public static void presetCostItemData() {
		TaxResult<List<Long>> allTaxOrgIdResult = TaxcOrgDataServiceHelper.queryAllTaxcOrgId();
		List<Long> allTaxOrgId = allTaxOrgIdResult.getData();
		// Holds the service's org IDs that have no tdm_costitem row yet; an organization with even
		// one row is skipped, so it is not topped up here.
		Set<Long> needPresetTaxOrgId = CostItemDao.queryNeedPresetTaxOrgId(allTaxOrgId);
		if (needPresetTaxOrgId == null || needPresetTaxOrgId.isEmpty()) {
			return;
		}
		// One slot per organization per preset, e.g. 3 organizations times 4 presets gives 12
		// records saved in one call.
		int totalCount = needPresetTaxOrgId.size() * PRESETDATA.size();
		int count = 0;
		DynamicObject[] saveObjects = new DynamicObject[totalCount];
		for (Long orgId : needPresetTaxOrgId) {
			for(Map<String,Object> fieldMap : PRESETDATA) {
				DynamicObject detailEntity = BusinessDataServiceHelper.newDynamicObject("tdm_costitem");
				for(Map.Entry< String, Object> fieldMapEntry : fieldMap.entrySet()) {
					detailEntity.set(fieldMapEntry.getKey(), fieldMapEntry.getValue());
				}
				// The preset maps carry no org, so each new record gets its organization after the
				// field copy.
				detailEntity.set("org", orgId);
				saveObjects[count++] = detailEntity;
			}
			
		}
		SaveServiceHelper.save(saveObjects);
	}
	
	public static void copyToOtherOrgs(Long srcOrg,List<Long> destOrgs) {
		if(srcOrg == null || destOrgs == null)return;
		// srcOrg is a Long, so remove(Object) drops that value from the caller's list rather than
		// an index, and the source is not wiped by the delete loop.
		destOrgs.remove(srcOrg);
		if(destOrgs.isEmpty())return;
		//先删除原有数据
		StringBuilder errorSB = new StringBuilder();
		for(Long orgid: destOrgs) {
			QFilter deleteOpFilter = new QFilter("org","=",orgid);
			List<QFilter> filterList1 = new ArrayList<QFilter>(10);
			filterList1.add(deleteOpFilter);
			// org.name is selected so a failure message can name the organization.
			DynamicObject[] needDeleteDatas = queryCostItemsByFilter(filterList1,"id,org.id,org.name");
			if(needDeleteDatas!=null && needDeleteDatas.length>0) {
				Long [] needDeteleIds = new Long[needDeleteDatas.length];
				int count = 0;
				for(DynamicObject deleteData:needDeleteDatas) {
					needDeteleIds[count] = deleteData.getLong("id");
					count++;
				}
				DeleteServiceHelper deleteServiceHelper = new DeleteServiceHelper();
				OperateOption operateOption = OperateOption.create();
				operateOption.setVariableValue("fromcopyto", "1");
				// Deletion runs the tdm_costitem delete operation, so its validations can reject
				// it and report through the OperationResult.
				OperationResult operationResult = deleteServiceHelper.deleteOperate("tdm_costitem", needDeteleIds, operateOption);
				if (!operationResult.isSuccess()) {
					errorSB.append(needDeleteDatas[0].getDynamicObject("org").getString("name")).append(":\r\n");
					List<IOperateInfo> allErrorOrValidateInfo = operationResult.getAllErrorOrValidateInfo();
					for(IOperateInfo errorInfo : allErrorOrValidateInfo) {
						errorSB.append(errorInfo.getMessage()).append("\r\n");
					}
				}
				// The check sits inside the loop, so the first failing organization throws before
				// any copying starts.
				if (errorSB.length() > 0) {
					throw new KDBizException(errorSB.toString());
				}
			}
		}
		//获取源组织数据
		QFilter orgFilter = new QFilter("org","=",srcOrg);
		List<QFilter> filterList = new ArrayList<QFilter>();
		filterList.add(orgFilter);
		// Null selectProperties takes the full default list, which includes the parent and
		// masterid used below.
		DynamicObject[] oldCostItems = queryCostItemsByFilter(filterList,null);
		// When the source has no items, the targets stay empty after the deletes.
		if(oldCostItems.length > 0) {
			Long currentUserId = RequestContext.get().getCurrUserId();
			//开始复制数据
			for(Long destOrgId:destOrgs) {
				// oldCostItems is reused for every target and its IDs are overwritten each round,
				// so idMap keys are the previous round's IDs.
				Map<Long,Long> idMap = new HashMap<Long, Long>(oldCostItems.length);
				long[] ids = DB.genLongIds("t_tdm_costitem", oldCostItems.length);
				int count = 0;
				for(DynamicObject oldCostItem:oldCostItems) {
					idMap.put(oldCostItem.getLong("id"), ids[count]);
					oldCostItem.set("id", ids[count]);
					count++;
				}
				
				for(DynamicObject costItem:oldCostItems) {
					if(costItem.get("parent") != null) {
						DynamicObject parent = new DynamicObject(MetadataServiceHelper.getDataEntityType("tdm_costitem"));
						// The parent holds the ID from the previous round, so it maps to its new
						// ID: child 10 with parent 20 becomes 101 with parent 102, then 201 with
						// parent 202 in the next round.
						parent.set("id", idMap.get(costItem.getDynamicObject("parent").getLong("id")));
						costItem.set("parent", parent);
					}
				}
				
				DynamicObject[] newCostItems = new DynamicObject[oldCostItems.length];
				for(int i=0;i<oldCostItems.length;i++) {
					DynamicObject newCostItem = BusinessDataServiceHelper.newDynamicObject("tdm_costitem");
					copyCostItem(oldCostItems[i],newCostItem);
					// masterid keeps the source's value, while org and creator are replaced for
					// the target.
					newCostItem.set("id", oldCostItems[i].get("id"));
					newCostItem.set("masterid", oldCostItems[i].get("masterid"));
					newCostItem.set("org", destOrgId);
					newCostItem.set("creator", currentUserId);
					newCostItems[i] = newCostItem;
				}
				SaveServiceHelper.save(newCostItems);
			}
		}
	}
	/*
	 * 复制必须复制的字段
	 */
	public static void copyCostItem(DynamicObject source,DynamicObject target) {
		// Only copyField entries are copied, so other fields keep the defaults from
		// newDynamicObject.
		for(String field:copyField) {
			target.set(field, source.get(field));
		}
	}
}
