/*
 * Handles the business event raised when account depreciation records are deleted, removing the
 * change records whose accountdepreid is among the deleted ids. It always returns null and logs
 * errors without rethrowing them.
 */
package kd.taxc.tdm.business.event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.bec.api.IEventServicePlugin;
import kd.bos.bec.model.EntityEvent;
import kd.bos.bec.model.KDBizEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.taxc.tdm.business.depreciation.AccountDepreciationChangeBusiness;

/**
 * @ClassName: AccountDepreciationDeleteEvent
 * @Description: 企业折旧信息表删除 删除变更数据
 */
public class AccountDepreciationDeleteEvent implements IEventServicePlugin {
	private static Log logger = LogFactory.getLog(AccountDepreciationDeleteEvent.class);

	@Override
	public Object handleEvent(KDBizEvent evt) {

		// The cast to EntityEvent, the id parsing and the delete all sit inside this try. Any
		// failure, such as a ClassCastException, is only logged.
		try {

			// 获取删除数据的ids
			List<String> idStrList = ((EntityEvent) evt).getBusinesskeys();

			// With no business keys, nothing is deleted.
			if (idStrList == null || idStrList.isEmpty()) {
				logger.error("AccountDepreciationDeleteEvent idStrList is empty");
				return null;
			}

			// 将ids转成long
			Set<Long> idSet = new HashSet<>(idStrList.size());
			for (String idStr : idStrList) {
				// Each key goes through Long.valueOf. One non-numeric key throws
				// NumberFormatException, which the catch below logs, and then no change rows are
				// deleted for the whole batch.
				idSet.add(Long.valueOf(idStr));
			}

			QFilter deleteFilter = new QFilter("accountdepreid", "in", idSet);

			AccountDepreciationChangeBusiness.delChangeByFilter(deleteFilter);

		} catch (Exception e) {
			logger.error("AccountDepreciationDeleteEvent error:" + e.getMessage());
		}

		return null;
	}
}
