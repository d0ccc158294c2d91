/*
 * Reads tdm_costitem records for CostItemBusiness and finds which tax organizations have no cost
 * items yet.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;

/**
 * 成本项目数据访问层
 */
public class CostItemDao {

	public static DynamicObject[] queryCostItemDataCollection(List<Long> ids, String selectProperties) {
		QFilter filter = null;
		// Null or empty ids return null without loading.
		if (CollectionUtils.isNotEmpty(ids)) {
			filter = new QFilter("id", "in", ids);
			return BusinessDataServiceHelper.load("tdm_costitem", selectProperties, new QFilter[] { filter });
		}
		
		return null;
	}
	
	public static DynamicObject[] queryCostItemByFilter(List<QFilter> filterList,String selectProperties) {
		if (filterList == null || filterList.isEmpty()) {
			return null;
		}
		QFilter[] filterArray = new QFilter[filterList.size()];
        int size = filterList.size();
        for (int i = 0; i < size; i++){
            filterArray[i] = filterList.get(i);
        }
		// All filters in the list apply together in one load, ordered by number ascending.
		return BusinessDataServiceHelper.load("tdm_costitem", selectProperties, filterArray,"number asc");
	}
	
	/**
	 * 查询成本项目中还未预置的orgId
	 */
	public static Set<Long> queryNeedPresetTaxOrgId(List<Long> allTaxOrgId) {
		// Copies the input so the caller's list is untouched; each org found in the table is
		// removed, e.g. input {1,2,3} with rows for org 2 returns {1,3}.
		final Set<Long> allTaxOrgIdSet = new HashSet<Long>();
		allTaxOrgIdSet.addAll(allTaxOrgId);
		// Reads raw rows on the taxc route, so any org with a row counts, and org IDs outside the
		// input are simply not in the set to remove.
		String querySql = "select distinct forgid from t_tdm_costitem";
		return DB.query(DBRoute.of("taxc"), querySql, new ResultSetHandler<Set<Long>>(){

			@Override
			public Set<Long> handle(ResultSet rs) throws Exception {
				while(rs.next()) {
					Long orgid = rs.getLong("forgid");
					allTaxOrgIdSet.remove(orgid);
				}
				return allTaxOrgIdSet;
			}
		});
	}
}
