/*
 * Loads tdm_costrpt cost reports through CostRptDao, with one shared field list covering header
 * fields and entryentity rows such as periodnum and costitem.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

public class CostRptBusiness {
	public static final Log logger = LogFactory.getLog(CostRptBusiness.class);

	/**
	 * 根据ID加载成本核算表数据
	 * @param ids
	 * @return
	 */
	public static DynamicObject[] queryCostReportDataCollection(List<Long> ids) {
		// CostRptDao.queryCostItemDataCollection reads tdm_costrpt and returns null for null or
		// empty ids.
		return CostRptDao.queryCostItemDataCollection(ids,
				"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
						+ "entryentity,createorg,taxproject,costreporttpl,costperiod,version,"
						+ "entryentity.seq,entryentity.costitem,entryentity.taxamount,entryentity.amount,"
						+ "entryentity.tax,entryentity.level,entryentity.parent,entryentity.periodnum,"
						+ "entryentity.isleaf");
	}
	
	/**
	 * 根据过滤条件加载成本核算表数据-单个
	 * @param filter
	 * @return
	 */
	public static DynamicObject querySingleCostReport(QFilter filter) {
		// Returns only the first match, or null when the filter is null or nothing matches.
		return CostRptDao.querySingleCostReport(filter,
				"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
						+ "entryentity,createorg,taxproject,costreporttpl,costperiod,version,"
						+ "entryentity.seq,entryentity.costitem,entryentity.taxamount,entryentity.amount,"
						+ "entryentity.tax,entryentity.level,entryentity.parent,entryentity.periodnum,"
						+ "entryentity.isleaf");
	}

}
