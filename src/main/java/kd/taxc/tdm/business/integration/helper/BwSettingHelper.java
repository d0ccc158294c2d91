/*
 * Reads message template content for a code from the tdm_setting_bw entity via the cache. When
 * nothing is stored, it loads the content from a resource file named by the code and saves it as a
 * new record, so later calls find it.
 */
package kd.taxc.tdm.business.integration.helper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.tdm.common.util.ResourceUtil;
import kd.taxc.tdm.common.util.StringUtil;

public class BwSettingHelper {
	private static Log logger = LogFactory.getLog(BwSettingHelper.class);
	private static final String ENTITY_NAME = "tdm_setting_bw";
	private static final String CODE = "code";
	private static final String BW = "bw_tag";
	/**
	 * 电子口岸报关单报文code
	 */
	public static final String BWCODE_DZKA_BGD="dzka/gbd.vm";
	
	public static String getBw(String code){
		
		Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache(ENTITY_NAME, BW, new QFilter[]{
				new QFilter(CODE, "=", code),
		});
		String content = null;
		// Takes the template text of the first non-null cached record.
		for (DynamicObject v : map.values()) {
			if (v != null) {
				content = v.getString(BW);
				break;
			}
		}
		// 未配置时从资源文件初始化并保存
		if (!StringUtil.isNotBlank(content)) {
			content = ResourceUtil.getContent(code);
			if (StringUtil.isNotBlank(content)) {
				DynamicObject dyn = BusinessDataServiceHelper.newDynamicObject(ENTITY_NAME);
				dyn.set(CODE, code);
				dyn.set("name", code);
				dyn.set("remark", "auto init");
				dyn.set(BW, content);
				SaveServiceHelper.save(new DynamicObject[] { dyn });
				logger.info("init bw content {}", code);
			}
		}
		return content;
	}
}
