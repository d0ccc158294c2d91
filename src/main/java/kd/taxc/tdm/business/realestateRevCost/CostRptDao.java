/*
 * Loads tdm_costrpt records by ID list, or returns the first record that matches a filter.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;

public class CostRptDao {

	public static DynamicObject[] queryCostItemDataCollection(List<Long> ids,String selectProperties) {
		QFilter filter = null;
		// Null or empty ids return null instead of an empty array, so callers must check for null.
		if(CollectionUtils.isNotEmpty(ids)) {
			filter = new QFilter("id","in",ids);
			return BusinessDataServiceHelper.load("tdm_costrpt",selectProperties, new QFilter[] {filter});
		}
		return null;
	}
	
	/**
	 * 根据条件过滤加载成本核算
	 * @param filter
	 * @param selectProperties
	 * @return
	 */
	public static DynamicObject querySingleCostReport(QFilter filter,String selectProperties) {
		if(filter == null) {
			return null;
		}
		DynamicObject[] costReports = BusinessDataServiceHelper.load("tdm_costrpt",selectProperties, new QFilter[] {filter});
		if(costReports == null || costReports.length==0) {
			return null;
		}else {
			// Several matches collapse to index 0, the first in load order, since no sort is
			// given.
			return costReports[0];
		}
	}
}
