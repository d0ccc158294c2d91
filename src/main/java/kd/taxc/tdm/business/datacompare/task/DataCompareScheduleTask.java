/*
 * Scheduled job that starts data comparison for all valid accounting organizations. It collects
 * the organizations' ids, then their book type ids, then the ids of the periods between the
 * startPeriod and endPeriod parameters. If any of these lists is empty it logs an error and stops.
 * Otherwise it submits one asynchronous comparison job for each DataCompareSchemeEnum value,
 * passing the same organizations, book types and periods to each job.
 */
package kd.taxc.tdm.business.datacompare.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.datacompare.DataCompareBizBusiness;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.enums.DataCompareSchemeEnum;

public class DataCompareScheduleTask extends AbstractTask {
    private static Log logger = LogFactory.getLog(DataCompareScheduleTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        logger.info("【涉税数据比对】DataCompareScheduleTask.execute:任务开始。");

        /*
         * 组织取值逻辑：取当前所有状态为有效的核算组织
         */
        DynamicObjectCollection orgs = DataCompareDataBusiness.queryVoildOrgList();
        List<Long> orgIds = orgs.stream().map(v -> v.getLong("id")).collect(Collectors.toList());
        // No organizations means there is nothing to compare, so no book types or periods are
        // queried.
        if (orgIds.size() == 0) {
            logger.error("【涉税数据比对】DataCompareScheduleTask.execute:核算组织数据查询失败。");
            return;
        } else {

            List<Long> bookTypeIds = DataCompareDataBusiness.getBookTypeIdsByOrgIds(orgIds);
            if (bookTypeIds.size() == 0) {
                logger.error("【涉税数据比对】DataCompareScheduleTask.execute:账簿类型数据查询失败。");
                return;
            }

            /*
             *  获取需比对的会计期间
             */
            String startPeriod = (String) map.get("startPeriod"),
                    endPeriod = (String) map.get("endPeriod");
            // An empty result is reported as invalid period input and stops the task before any
            // job is submitted.
            DynamicObjectCollection periods = DataCompareDataBusiness.getPeriods(startPeriod, endPeriod);
            List<Long> periodIds = periods.stream().map(v -> v.getLong("id")).collect(Collectors.toList());
            if (periodIds.size() == 0) {
                logger.error("【涉税数据比对】DataCompareScheduleTask.execute:会计期间录入不合法，会计期间起：{}，会计期间至：{}", startPeriod, endPeriod);
                return;
            }

            // 按照比对方案逐个比对
            for ( DataCompareSchemeEnum scheme : DataCompareSchemeEnum.values()) {
                // Each scheme gets its own parameter map, but the id lists inside are the same
                // objects shared by every job.
                Map<String, Object> compareParams = new HashMap<String, Object>(10);
                compareParams.put("schemeid", scheme.getId());
                compareParams.put("orgIds", orgIds);
                // Passes the raw parameter values, the same objects that were cast to strings
                // above.
                compareParams.put("startPeriod", map.get("startPeriod"));
                compareParams.put("endPeriod", map.get("endPeriod"));
                compareParams.put("periodIds", periodIds);
                compareParams.put("bookTypeIds", bookTypeIds);
                // The key is always present with a null value rather than left out.
                compareParams.put("rootAccountNumbers", null);

                // 开启异步执行数据比对
                DataCompareBizBusiness.submitDataCompareJob(compareParams);
            }

        }

        logger.info("【涉税数据比对】DataCompareScheduleTask.execute:任务结束。");
    }
}
