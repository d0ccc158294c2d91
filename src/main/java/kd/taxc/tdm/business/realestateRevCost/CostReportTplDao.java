/*
 * Loads tdm_costtpl records either by ID list or by a single filter.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;

public class CostReportTplDao {

	public static DynamicObject[] queryCostReportTplDataCollection(List<Long> ids, String selectProperties) {
		// The 1 = 1 filter matches every row, so null or empty ids load all templates.
		QFilter filter = new QFilter("1", "=", 1);
		if (CollectionUtils.isNotEmpty(ids)) {
			filter = new QFilter("id", "in", ids);
		}

		return BusinessDataServiceHelper.load("tdm_costtpl", selectProperties, new QFilter[] { filter });
	}
	
	public static DynamicObject[] queryCostReportTplByFilter(QFilter filter, String selectProperties) {
		QFilter queryAllFilter = new QFilter("1", "=", 1);
		// Unlike the ID load, this one sorts by number ascending.
		return BusinessDataServiceHelper.load("tdm_costtpl", selectProperties, 
				new QFilter[] { filter == null ? queryAllFilter : filter },"number asc");
	}
}
