/*
 * Counts for the tdm_employee_count records of one or more organisations within the month of a
 * given date, with helpers that pick the record whose countdate is latest. The single-organisation
 * methods wrap the organisation ID in a list and go through queryByDateMonthBatch, so one query
 * path is shared. The batch variant groups the loaded records by org.id and reduces each group
 * with getLatestByCountDate.
 */
package kd.taxc.tdm.business.hr;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.util.date.DateUtils;

public class TaxcEmployeeCountBusiness {
	/**
	 * 根据日期查询当月最新一个人数情况
	 * @param orgId 组织ID
	 * @param date 当月日期
	 * @return DynamicObject 在职人数
	 */
	public static DynamicObject queryByDateMonthLatest(Long orgId,Date date) {
		if (date == null) {
			return null;
		}
		DynamicObject latest = null;
		DynamicObject[] dyns = queryByDateMonth(orgId,date);
		for (DynamicObject dyn : dyns) {
			if (latest == null) {
				latest = dyn;
			}
			else {
				Date ld = latest.getDate("countdate");
				Date d = dyn.getDate("countdate");
				// Strict after keeps the first-loaded record when two share the same countdate.
				if (d.after(ld)) {
					latest = dyn;
				}
			}
		}
		return latest;
	}

	/**
	 * 根据日期查询当月最新一个人数情况
	 * @param orgIds List<Long>:组织ID
	 * @param date 当月日期
	 * @return 每个组织ID当月最新一条记录
	 */
	public static DynamicObject[] queryByDateMonthLatestBatch(List<Long> orgIds,Date date){
		if (date == null) {
			return new DynamicObject[0];
		}
		Map<Long, List<DynamicObject>> orgMap = new HashMap<>(8);
		DynamicObject[] dyns = queryByDateMonthBatch(orgIds,date);
		for (DynamicObject dyn : dyns ){
			Long orgId = dyn.getLong("org.id");
			List<DynamicObject> list = orgMap.computeIfAbsent(orgId,k -> new ArrayList<DynamicObject>(10));
			list.add(dyn);
		}
		List<DynamicObject> target = new ArrayList<>(10);
		for (List<DynamicObject> list : orgMap.values()) {
			target.add(getLatestByCountDate(list));
		}
		return target.toArray(new DynamicObject[0]);
	}
	/**
	 * 根据日期查询当月人数情况
	 * @param orgId 组织ID
	 * @param date 当月日期
	 * @return DynamicObject
	 */
	public static DynamicObject[] queryByDateMonth(Long orgId,Date date){
		List<Long> list = new ArrayList<>(2);
		list.add(orgId);
		return queryByDateMonthBatch(list, date);
	}
	/**
	 * 根据日期批量查询当月人数情况
	 * @param orgIds 组织ID
	 * @param date 当月日期
	 * @return DynamicObject
	 */
	public static DynamicObject[] queryByDateMonthBatch(List<Long> orgIds,Date date){
		// The filter spans the first through the last date of the month containing date, both ends
		// inclusive.
		Date start = DateUtils.getFirstDateOfMonth(date);
		Date end = DateUtils.getLastDateOfMonth(date);

		QFilter q = new QFilter("countdate",">=",start);
		q.and("countdate", "<=", end);
		q.and("org","in",orgIds);
		return BusinessDataServiceHelper.load("tdm_employee_count",
				"id,billno,billstatus,creator,modifier,auditor,auditdate,modifytime,createtime,"
				+ "entryentity,org,countdate,headcount,note,entryentity.seq,entryentity.modifierfield,entryentity.modifydatefield",
				new QFilter[] { q });
	}
	/**
	 * 一个组织对应多个数据,取最新日期创建的数据
	 */
	private static DynamicObject getLatestByCountDate(List<DynamicObject> list) {
		DynamicObject latest = null;
		for (DynamicObject dyn : list) {
			if (latest == null) {
				latest = dyn;
			}
			else {
				Date ld = latest.getDate("countdate");
				Date d = dyn.getDate("countdate");
				if (d.after(ld)) {
					latest = dyn;
				}
			}
		}
		return latest;
	}
}
