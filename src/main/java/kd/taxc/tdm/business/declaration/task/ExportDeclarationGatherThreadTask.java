/*
 * Splits a list of declaration gather parameters into pages of two and downloads the declarations
 * for each parameter in a page. getValue produces the pages and executor handles one page. A
 * failure on one parameter is caught and its stack trace is appended to the exception list
 * supplied by the caller, then processing moves on to the next parameter.
 */
package kd.taxc.tdm.business.declaration.task;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.executor.Task;
import kd.taxc.tdm.business.declaration.ExportDeclarationGatherService;
import kd.taxc.tdm.common.bean.ExportDeclarationGatherParam;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 多线程获取采集明细单据，分页获取
 */
public class ExportDeclarationGatherThreadTask extends Task<List<ExportDeclarationGatherParam>> {

	private static Log logger = LogFactory.getLog(ExportDeclarationGatherThreadTask.class);
	/**
	 * Page size used by getValue; Lists.partition makes consecutive sublists, so five parameters
	 * give pages of 2, 2 and 1.
	 */
	private static final int BATCH_SIZE = 2;

	private List<ExportDeclarationGatherParam> gatherParams = null;

	/**
	 * This is the caller's own list, so failures recorded here can be seen by the caller once the
	 * pages have run.
	 */
	private List<String> exceptionList = null;

	/**
	 * @param gatherParams 采集入参
	 * @param exceptionList 采集遇到的异常集合
	 */
	public ExportDeclarationGatherThreadTask(List<ExportDeclarationGatherParam> gatherParams,List<String> exceptionList) {
		this.gatherParams = gatherParams;
		this.exceptionList = exceptionList;
	}

	@Override
	public List<List<ExportDeclarationGatherParam>> getValue() {
		// 分页
		return Lists.partition(gatherParams, BATCH_SIZE); 
	}

	@Override
	public List<ExportDeclarationGatherParam> executor(List<ExportDeclarationGatherParam> gatherParams) {
		// The loop uses the page passed in, which shadows the field holding the full list.
		for (ExportDeclarationGatherParam gatherParam : gatherParams) {
			try {
				ExportDeclarationGatherService.downloadExportDeclaration(gatherParam);
			} catch (Exception e) {
				// 捕获异常
				String msg = ExceptionUtils.getStackTrace(e);
				exceptionList.add(msg);
				logger.error("【报关单采集作业】执行异常：{}", msg);
			}
		}
		// The page is returned unchanged whether or not its downloads succeeded; only
		// exceptionList shows which ones failed.
		return gatherParams;
	}

}
