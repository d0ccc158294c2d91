/*
 * Maps codes from a supplier's customs declaration data to internal record IDs for currency,
 * taxpayer organisation, customer, measurement unit, supervision code and goods code. Each method
 * loads by number and takes the first match.
 */
package kd.taxc.tdm.business.integration.function.bgd;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;
import kd.taxc.tdm.business.integration.constant.SupplierEnum;

public class BgdHelper {
	/**
	 * @param code 币种编码,CNY
	 */
	public static Long getCurrency(String code) {
		QFilter f = new QFilter("number","=",code);
		DynamicObject[] dyns = BusinessDataServiceHelper.load("bd_currency","id", new QFilter[]{f});
		if (dyns.length > 0) {
			return dyns[0].getLong("id");
		}
		return null;
	}
	/**
	 * @param code 纳税人ID/统一信用代码
	 */
	public static Long getOrg(String code) {
		TaxResult<List<Long>> ids = TaxcOrgDataServiceHelper.queryTaxcOrgIdByUnifiedsocialcode(Collections.singletonList(code));
		if (ids.isSuccess()) {
			if (ids.getData().size() == 0) {
				return 0l;
			}
			return ids.getData().get(0);
		}
		return 0l;
	}
	/**
	 * @param code 客户编码/境外销售不涉及
	 */
	public static Long getCustomer(String code) {
		QFilter f = new QFilter("number","=",code);
		DynamicObject[] dyns = BusinessDataServiceHelper.load("bd_customer","id", new QFilter[]{f});
		if (dyns.length > 0) {
			return dyns[0].getLong("id");
		}
		return 0l;
	}
	/**
	 * @param code 计量单位编码，009，不同供应商需要对应
	 */
	public static Long getUnit(SupplierEnum supplier,String code) {
		QFilter f = new QFilter("jldwnumber","=",code);
		f.and("suppliernumber","=",supplier.getCode());
		DynamicObject[] dyns = BusinessDataServiceHelper.load("tdm_setting_jldw","unitfield.id", new QFilter[]{f});
		if (dyns.length > 0) {
			return dyns[0].getLong("unitfield.id");
		}
		return 0l;
	}
	/**
	 * @param code 征免代码：不涉及?
	 */
	public static Long getSupervision(String code) {
		QFilter f = new QFilter("number","=",code);
		DynamicObject[] dyns = BusinessDataServiceHelper.load("bastax_supervision","id", new QFilter[]{f});
		if (dyns.length > 0) {
			return dyns[0].getLong("id");
		}
		return 0l;
	}
	/**
	 * @param sbrq 申报日期/税款所属期止
	 * @param code 商品编码
	 */
	public static Long getGoods(Date  sbrq,String code) {
		QFilter f = new QFilter("number","=",code);
		DynamicObject[] dyns = BusinessDataServiceHelper.load("bastax_hscode", "id,startdate,enddate", new QFilter[]{f});
		if (dyns.length > 0) {
			if (sbrq != null) {
				for (DynamicObject dyn : dyns) {
					Date start = dyn.getDate("startdate");
					Date end = dyn.getDate("enddate");
					if ((start != null && end != null)
						&& (!sbrq.before(start) && !sbrq.after(end))) {
						return dyn.getLong("id");
					}
				}
			}
			return dyns[0].getLong("id");
		}
		return 0l;
	}
}
