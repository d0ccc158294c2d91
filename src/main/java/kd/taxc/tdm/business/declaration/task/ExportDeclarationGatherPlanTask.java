/*
 * Runs the customs declaration gather as a scheduled job, passing the job parameters straight to
 * ExportDeclarationBusiness.exportDeclarationGather. It logs the task id and the parameters as
 * JSON at the start, and the elapsed milliseconds at the end.
 */
package kd.taxc.tdm.business.declaration.task;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.declaration.ExportDeclarationBusiness;
import kd.taxc.tdm.common.util.LowTimer;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 报关单采集作业
 */
public class ExportDeclarationGatherPlanTask extends AbstractTask {

	private static Log logger = LogFactory.getLog(ExportDeclarationGatherPlanTask.class);

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {
		logger.info("【报关单采集作业】开始。taskID={},入参：{}", taskId, JSON.toJSON(params));
		LowTimer lowTimer =  new LowTimer();
		// 定时任务执行报关单采集服务
		try {
			ExportDeclarationBusiness.exportDeclarationGather(params);
		} catch (Throwable e) {
			String msg = ExceptionUtils.getStackTrace(e);
			logger.error("【报关单采集作业】异常：{}", msg);
		}
		logger.info("【报关单采集作业】时间：{}", lowTimer.msValue());

	}

}
