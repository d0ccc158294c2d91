/*
 * Deprecated scheduled task that only logs a start message and the elapsed time.
 */
package kd.taxc.tdm.business.datacompare.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.common.util.LowTimer;

@Deprecated
public class DataCompareTask extends AbstractTask {
    private static Log logger = LogFactory.getLog(DataCompareScheduleTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {

        logger.info("【涉税数据比对】DataCompareTask.execute任务开始。");
        // Created just before the final log, so the logged duration measures almost nothing.
        LowTimer timer = new LowTimer();

        logger.info("【涉税数据比对】DataCompareTask.execute总耗费时间：{}", timer.msValue());
    }
}
