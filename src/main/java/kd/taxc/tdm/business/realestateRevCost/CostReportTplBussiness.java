/*
 * Supplies the default field list for loading tdm_costtpl cost templates, covering header fields
 * and the entryentity rows, and passes each load to CostReportTplDao.
 */
package kd.taxc.tdm.business.realestateRevCost;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;

public class CostReportTplBussiness {

	/**
	 * 根据ID加载成本模版数据
	 * 
	 * @param ids
	 * @return
	 */
	public static DynamicObject[] queryCostReportTplDataCollection(List<Long> ids) {
		// Null or empty ids make CostReportTplDao load every template rather than none.
		return CostReportTplDao.queryCostReportTplDataCollection(ids,
				"id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,createorg,org,"
				+ "useorg,ctrlstrategy,sourcedata,bitindex,srcindex,taxproject,entryentity,entryentity.seq,"
				+ "entryentity.costitem,entryentity.taxamount,entryentity.amount,entryentity.tax,"
				+ "entryentity.isleaf,entryentity.parent,entryentity.level");
	}

	/**
	 * 根据条件过滤加载成本模版数据
	 * 
	 * @param filter
	 * @param selectProperties
	 * @return
	 */
	public static DynamicObject[] queryCostReportTplByFilter(QFilter filter, String selectProperties) {
		// An empty selectProperties takes the same full field list as the ID load; a null filter
		// loads every template, ordered by number.
		return CostReportTplDao.queryCostReportTplByFilter(filter,
				StringUtils.isNotEmpty(selectProperties) ? selectProperties
						: "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,createorg,org,"
						+ "useorg,ctrlstrategy,sourcedata,bitindex,srcindex,taxproject,entryentity,entryentity.seq,"
						+ "entryentity.costitem,entryentity.taxamount,entryentity.amount,entryentity.tax,"
						+ "entryentity.isleaf,entryentity.parent,entryentity.level");
	}
}
