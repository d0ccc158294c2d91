/*
 * Reads supplier integration settings from tdm_setting_supplier by key.
 */
package kd.taxc.tdm.business.integration.helper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 供应商设置
 *
 */
public class SupplierSettingHelper {

	private static final String ENTITY_NAME = "tdm_setting_supplier";
	private static final String KEY = "key";
	private static final String VALUE = "value";
	private static final String VALUE_TAG = "value_tag";
	private static final String REMARK = "remark";

	/**
	 * 获取配置
	 */
	public static String getSetting(String key) {
		return getSetting(key, false);
	}

	/**
	 * 获取配置
	 * 
	 * @param largeText 是否取大文本
	 */
	public static String getSetting(String key, boolean largeText) {
		String filds = VALUE + "," + VALUE_TAG;
		DynamicObjectCollection dyns = QueryServiceHelper.query(ENTITY_NAME, filds, new QFilter[] {
				new QFilter(KEY, "=", key), });
		if (dyns.size() == 0) {
			return null;
		}
		if(largeText) {
			return dyns.get(0).getString(VALUE_TAG);
		}
		return dyns.get(0).getString(VALUE);
	}

}
