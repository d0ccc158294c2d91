/*
 * Scheduled job that deletes stored comparison results named in the "deletelist" parameter, each
 * given as "resultId_schemeId". It groups the result ids by scheme so the total and detail data
 * are removed from that scheme's own forms. It then deletes the result log entries for all parsed
 * ids in one call. An empty or missing list ends the task at once.
 */
package kd.taxc.tdm.business.datacompare.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.datacompare.DataCompareDataBusiness;
import kd.taxc.tdm.business.datacompare.enums.DataCompareSchemeConfig;
import kd.taxc.tdm.business.datacompare.enums.DataCompareSchemeEnum;

import org.apache.commons.collections4.CollectionUtils;

public class DataCompareDeleteTask extends AbstractTask {
    private static Log logger = LogFactory.getLog(DataCompareDeleteTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        logger.info("【涉税数据比对】DataCompareDeleteTask.execute任务开始。");
        List<String> deletelist = (List<String>) map.get("deletelist");
        if (CollectionUtils.isEmpty(deletelist)) {
            return;
        }
        // 按照方案将结果列表分组
        Map<Long, List<Long>> schemeResultIds = new HashMap<>(4);
        List<Long> resultIds = new ArrayList<>(10);
        for (String key : deletelist) {
            // For example "1001_5" gives result 1001 under scheme 5; entries with fewer than two
            // parts are skipped, parts after the second are ignored, and non-numeric parts throw
            // NumberFormatException.
            String[] values = key.split("_");
            if (values.length < 2) {
                continue;
            }
            Long resultId = Long.valueOf(values[0]), schemeId = Long.valueOf(values[1]);
            // Creates the scheme's id list on first use, so each scheme is visited once in the
            // delete loop below.
            List<Long> idList = schemeResultIds.computeIfAbsent(schemeId, v -> new ArrayList<>(10));
            idList.add(resultId);
            resultIds.add(resultId);
        }
        // 按方案删除汇总及明细数据
        for (Map.Entry<Long, List<Long>> entry : schemeResultIds.entrySet()) {
            // Each scheme id must match a DataCompareSchemeEnum entry, since getConfig is called
            // on the lookup result directly.
            DataCompareSchemeConfig config = DataCompareSchemeEnum.getEnum(entry.getKey()).getConfig();
            DataCompareDataBusiness.deleteTotalData(entry.getValue(), config.getTotalFormId());
            DataCompareDataBusiness.deleteDetailData(entry.getValue(), config.getDetailFormId());
        }
        // Runs after every scheme's totals and details are deleted and covers result ids from all
        // schemes together.
        DataCompareDataBusiness.deleteResultLogData(resultIds);

        logger.info("【涉税数据比对】DataCompareDeleteTask.execute任务结束。");
    }

}
