/*
 * Handles the save event of the enterprise depreciation table: parses the event source JSON list
 * into parameter maps of orgId, assetcode and currentPeriod. All maps are then passed in one batch
 * to calculate and save increase and decrease changes. It returns null in every case, and parse or
 * cast failures are logged at info level rather than rethrown.
 */
package kd.taxc.tdm.business.event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bec.api.IEventServicePlugin;
import kd.bos.bec.model.KDBizEvent;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.taxc.tdm.business.depreciation.AccountDepreciationChangeService;

/**
 * @ClassName: AccountDepreciationSaveEvent
 * @Description: 企业折旧表保存 计算变更
 */
public class AccountDepreciationSaveEvent implements IEventServicePlugin {
	private static Log logger = LogFactory.getLog(AccountDepreciationSaveEvent.class);

	/**
	 * 事件源为企业折旧信息列表JSON：org 核算组织、assetcode 资产编码、accountingperiod 会计期间
	 */
	@Override
	public Object handleEvent(KDBizEvent evt) {
		if (evt == null || StringUtils.isEmpty(evt.getSource())) {
			logger.info("AccountDepreciationSaveEvent evt.source is empty");
			return null;
		}

		String jsonStr = evt.getSource();
		try {
			// The JSON is read as a raw list whose items are expected to be HashMaps holding org,
			// assetcode and accountingperiod.
			ArrayList<HashMap> accountDepreInfoList = (ArrayList) SerializationUtils.fromJsonString(jsonStr, List.class);
			if (accountDepreInfoList == null || accountDepreInfoList.isEmpty()) {
				logger.error("AccountDepreciationSaveEvent handleEvent accountDepreInfoList is empty");
				return null;
			}

			// 折旧卡片传给企业折旧卡片的参数 ：组织id、资产编码、会计期间   accountDepreMap
			List<Map<String, Object>> paramList = new ArrayList<>(10);
			Map<String, Object> paramMap;
			for (HashMap accountDepreMap : accountDepreInfoList) {

				// 1.获取参数 核算组织id、资产编码，会计期间，处理可能出现的参数数据问题
				HashMap orgMap = (HashMap)accountDepreMap.get("org");
				// A parsed JSON number can come back as Integer or Long, and both are turned into
				// Long. Any other type leaves orgId null and still adds the entry.
				Object idObj = orgMap.get("id");
				Long orgId=null;
				if (idObj instanceof Integer){
					orgId=((Integer)idObj).longValue();
				}else if (idObj instanceof Long){
					orgId=(Long)idObj;
				}
				String assetcode = (String)accountDepreMap.get("assetcode");
				// accountingperiod is cast to Long and used as epoch milliseconds. An Integer or
				// missing value throws, and the catch then drops the whole batch.
				Long accountingPeriodLong = (Long)accountDepreMap.get("accountingperiod");
				Date accountingPeriod = new Date(accountingPeriodLong);

				// 2.将参数封装为map
				paramMap = new HashMap<>(3);
				paramMap.put("orgId", orgId);
				paramMap.put("assetcode", assetcode);
				paramMap.put("currentPeriod", accountingPeriod);

				// 3.dto增加当前企业折旧信息
				paramList.add(paramMap);

			}

			// 4.根据资产编码和当前期间，生成资产的调增调减信息
			if (!paramList.isEmpty()) {
				// The service is called once with every entry, and only when at least one entry
				// was built.
				AccountDepreciationChangeService.calUpAndDownAndSaveChange(paramList);
			}

		} catch (Exception e) {
			logger.info("AccountDepreciationSaveEvent parseJsonError" + e.getMessage());
		}

		return null;
	}
}
