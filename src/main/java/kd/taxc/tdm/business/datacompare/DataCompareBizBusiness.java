/*
 * Keeps the records of a data comparison run: it saves a result row, hands the scheme and
 * parameters to DataCompareBusiness, stores one log row per task, moves log and result states
 * along, and finally sums the log counters into the result. The resultid put into params and the
 * log id set on each task are what the later updates use to find their rows, so the save methods
 * must run before the matching updates. It also builds account lookup structures for financial and
 * tax accounts, each account grouped under the root whose number begins its longnumber, and offers
 * thread-pool and delete-job helpers.
 */
package kd.taxc.tdm.business.datacompare;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.ExceptionUtils;
import kd.taxc.bdtaxr.business.comparisonmodel.DataCompareBusiness;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.enums.ResultLogStateEnum;
import kd.taxc.tdm.business.datacompare.enums.ResultStateEnum;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareResult;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.FiAccountDTO;
import kd.taxc.tdm.business.datacompare.model.TaxAccountDTO;
import kd.taxc.tdm.business.datacompare.threadpools.ThreadPoolsUtils;
import kd.taxc.tdm.common.util.ObjectUtils;
import kd.taxc.tdm.common.util.StringUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 数据比对business
 */
public class DataCompareBizBusiness {

    private static final Log logger = LogFactory.getLog(DataCompareBizBusiness.class);

    /**
     * 提交数据比对 job 快照逻辑
     *
     * @param params
     */
    public static void submitDataCompareJob(Map<String, Object> params) {
        // The result row is saved first so that its id can be put into params as resultid before
        // the comparison starts; the caller's map is changed in place.
        DynamicObject result = saveResult(params);

        params.put("resultid", result.getLong("id"));
        Long schemeId = ObjectUtils.toLong(params.get("schemeid"));
        // The whole map, now including resultid, is passed on together with the scheme id read
        // from it.
        DataCompareParams dataCompareParams = new DataCompareParams();
        dataCompareParams.setSchemeId(schemeId);
        dataCompareParams.setParams(params);
        DataCompareBusiness.doCompare(dataCompareParams);
    }

    /**
     * 提交数据比对结果重试
     *
     * @param params
     */
    public static void submitResultRetryJob(Map<String, Object> params) {
        // Unlike submitDataCompareJob no result row is saved here; the same params map is passed
        // on with retry set and threading turned off.
        Long schemeId = ObjectUtils.toLong(params.get("schemeid"));
        DataCompareParams dataCompareParams = new DataCompareParams();
        dataCompareParams.setSchemeId(schemeId);
        dataCompareParams.setParams(params);
        dataCompareParams.setRetry(true);
        dataCompareParams.setUseThread(false);
        DataCompareBusiness.doCompare(dataCompareParams);
    }


    /**
     * 初始化保存结果
     *
     * @param params
     * @return
     */
    public static DynamicObject saveResult(Map<String, Object> params) {
        // The cast needs schemeid to be stored in params as a Long.
        Long schemeid = ((Long) params.get("schemeid"));
        // The id comes from the sequence of t_tdm_dc_result and is set before saving, so the
        // caller can read it from the returned object.
        Long id = DB.genLongId("t_tdm_dc_result");
        DynamicObject result = BusinessDataServiceHelper.newDynamicObject("tdm_dc_result");
        result.set("id", id);

        DynamicObject scheme = BusinessDataServiceHelper.loadSingleFromCache(schemeid, "tdm_dc_scheme");
        result.set("scheme", scheme);
        // State and billstatus start at the codes C and A, starttime is now, and the full params
        // map is kept as JSON in datarange_tag for later reference.
        result.set("state", "C");
        result.set("starttime", new Date());
        result.set("creator", RequestContext.get().getCurrUserId());
        result.set("datarange_tag", SerializationUtils.toJsonString(params));
        result.set("billstatus", "A");
        SaveServiceHelper.saveOperate("tdm_dc_result", new DynamicObject[]{result}, OperateOption.create());
        return result;
    }

    /**
     * 保存明细日志
     *
     * @param taskParamsList
     */
    public static void saveResultLog(List<DataCompareTaskParams> taskParamsList) {
        // An empty list returns before any ids are generated, so nothing is written.
        if (taskParamsList.size() == 0) {
            return;
        }

        //批量生成主键
        long[] ids = DB.genLongIds("t_tdm_dc_resultlog", taskParamsList.size());
        FIDataCompareTaskParams taskParams = null;
        List<DynamicObject> resultLogList = new ArrayList<>(taskParamsList.size());
        int size = taskParamsList.size();
        for (int i = 0; i < size; i++) {
            // Each element must be a FIDataCompareTaskParams or the cast fails; ids[i] is written
            // back onto the task so that updateResultLogState can later load the log row by it.
            taskParams = (FIDataCompareTaskParams) taskParamsList.get(i);
            taskParams.setLogId(ids[i]);
            // The task already holds its log id when it is converted, so the row id and the task
            // agree.
            resultLogList.add(paramToObject(taskParams));
        }

        // All log rows go out in one save call.
        SaveServiceHelper.save(resultLogList.toArray(new DynamicObject[resultLogList.size()]));
    }

    /**
     * 更新明细日志状态
     *
     * @param compareParam
     * @param state
     */
    public static void updateResultLogState(FIDataCompareTaskParams compareParam, ResultLogStateEnum state) {
        // The row is found by the log id that saveResultLog set on the task params.
        DynamicObject result = BusinessDataServiceHelper.loadSingle(compareParam.getLogId(),
                "tdm_dc_resultlog");
        result.set("state", state.getValue());
        // Only RUN stamps starttime and only SUCCESS or FAIL stamp endtime; any other state
        // changes just the state and the counters.
        if (ResultLogStateEnum.RUN.getValue().equalsIgnoreCase(state.getValue())) {
            result.set("starttime", new Date());
        } else if (ResultLogStateEnum.SUCCESS.getValue().equalsIgnoreCase(state.getValue())
                || ResultLogStateEnum.FAIL.getValue().equalsIgnoreCase(state.getValue())) {
            result.set("endtime", new Date());
        }
        // The five counters are copied from the task params on every call, whatever the state, so
        // they replace the values stored before.
        result.set("source_count", compareParam.getSource_count());
        result.set("tar_count", compareParam.getTar_count());
        result.set("tar_noexistcount", compareParam.getTar_noexistcount());
        result.set("tar_diffcount", compareParam.getTar_diffcount());
        result.set("success_count", compareParam.getSuccess_count());

        SaveServiceHelper.save(new DynamicObject[]{result});
    }

    /**
     * 转实体
     *
     * @param taskParams
     * @return
     */
    private static DynamicObject paramToObject(FIDataCompareTaskParams taskParams) {
        // A new log row starts in state C with all five counters at 0; real counts arrive later
        // through updateResultLogState.
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("tdm_dc_resultlog");
        obj.set("id", taskParams.getLogId());
        obj.set("resultid", taskParams.getResultId());
        obj.set("state", "C");
        obj.set("source_count", 0);
        obj.set("tar_count", 0);
        obj.set("tar_noexistcount", 0);
        obj.set("tar_diffcount", 0);
        obj.set("success_count", 0);
        obj.set("datarange_tag", SerializationUtils.toJsonString(taskParams));

        return obj;
    }

    /**
     * 更新结果表状态
     *
     * @param id      结果表id
     * @param state   状态
     * @param errormsg
     */
    public static void updateResultState(Long id, ResultStateEnum state, String errormsg) {
        DynamicObject result = BusinessDataServiceHelper.loadSingle(id, "tdm_dc_result");
        result.set("state", state.getValue());
        // With a non-empty message both the message and endtime are stored; without one only the
        // state changes and endtime keeps its old value.
        if (StringUtil.isNotEmpty(errormsg)) {
            result.set("errormsg_tag", errormsg);
            result.set("endtime", new Date());
        }
        SaveServiceHelper.save(new DynamicObject[]{result});
    }

    /**
     * 更新结果表状态
     *
     * @param result 结果表
     */
    public static void updateResultFinish(FIDataCompareResult result) {
        //包含异常，直接置为失败
        if (result.getExceptionList().size() > 0) {
            // Only the first exception is stored, and it must be a String for the cast. The row is
            // updated by SQL with the database's now() as fendtime, and the method returns before
            // any counters are read.
            String state = ResultStateEnum.FAIL.getValue();
            result.setState(state);
            String errorMsg = (String) result.getExceptionList().get(0);
            StringBuilder updateSql = new StringBuilder();
            updateSql.append(" update t_tdm_dc_result set fstate=?,ferrormsg_tag=?,fendtime=now()");
            updateSql.append(" where fid = ?");
            DB.execute(DBRoute.of("taxc"), updateSql.toString(), new Object[]{state, errorMsg, result.getResultId()});
            return;
        }

        //执行任务数为0，直接为成功
        if (result.getExecutorCount() == 0) {
            //完成
            String state = ResultStateEnum.SUCCESS.getValue();
            // The error message column is cleared and the counters are left as they are; no log
            // rows are summed.
            result.setState(state);

            StringBuilder updateSql = new StringBuilder();
            updateSql.append(" update t_tdm_dc_result set fstate=?,fendtime=now(),ferrormsg_tag=null");
            updateSql.append(" where fid = ?");
            DB.execute(DBRoute.of("taxc"), updateSql.toString(), new Object[]{state, result.getResultId()});
            return;
        }
        //汇总明细日志的数量，更新结果表

        //已经完成数量
        int source_count = 0;
        //缺失科目数量
        int tar_noexistcount = 0;
        //差异较多科目数量
        int tar_diffcount = 0;
        //已比对科目数量
        int tar_count = 0;

        //成功任务数
        int success_count = 0;
        // One aggregate row sums the five counters over every log row whose fresultid is this
        // result's id.
        StringBuilder selectSql = new StringBuilder();
        selectSql.append(" select  sum(fsource_count) fsource_count, ");
        selectSql.append("         sum(ftar_noexistcount) ftar_noexistcount, ");
        selectSql.append("         sum(ftar_diffcount) ftar_diffcount,");
        selectSql.append("         sum(ftar_count) ftar_count,");
        selectSql.append("         sum(fsuccess_count) fsuccess_count");
        selectSql.append(" from  ").append("t_tdm_dc_resultlog").append(" where fresultid = ?  ");

        DataSet dataSet = DB.queryDataSet(DataCompareDataBusiness.class.getName(), DBRoute.of("taxc"), selectSql.toString(),
                new Object[]{result.getResultId()});
        // If the data set gives no row, the counters stay at 0 and the state below becomes
        // SUCCESS.
        if (dataSet.hasNext()) {
            Row row = dataSet.next();
            source_count = row.getInteger("fsource_count");
            tar_noexistcount = row.getInteger("ftar_noexistcount");
            tar_diffcount = row.getInteger("ftar_diffcount");
            tar_count = row.getInteger("ftar_count");
            success_count = row.getInteger("fsuccess_count");
        }
        // The data set is closed after its single read, before the state is worked out.
        dataSet.close();

        // Example: sums of 2 missing and 0 differing with 3 successful tasks give PART; 0 missing
        // and 0 differing give SUCCESS whatever success_count is; 2 missing with 0 successes give
        // NO.
        String state;
        //不存在缺失科目和差异科目，算成功
        if (tar_noexistcount == 0 && tar_diffcount == 0) {
            state = ResultStateEnum.SUCCESS.getValue();
        } else {
            //否则，有成功的任务，算完成部分比对
            if (success_count > 0) {
                state = ResultStateEnum.PART.getValue();
            } else {
                state = ResultStateEnum.NO.getValue();
            }
        }
        // The in-memory result is given the same values that are written to the table, so callers
        // can read the outcome without reloading.
        result.setState(state);
        result.setSource_count(source_count);
        result.setTar_noexistcount(tar_noexistcount);
        result.setTar_diffcount(tar_diffcount);
        result.setTar_count(tar_count);
        result.setSuccess_count(success_count);

        StringBuilder updateSql = new StringBuilder();
        // All five sums and the state are written at once, fendtime is stamped with now() and any
        // earlier error message is cleared.
        updateSql.append(" update t_tdm_dc_result set fsource_count = ?,ftar_noexistcount=?,ftar_diffcount=?,ftar_count=?,fsuccess_count=?,fstate=?,fendtime=now(),ferrormsg_tag=null");
        updateSql.append(" where fid = ?");
        DB.execute(DBRoute.of("taxc"), updateSql.toString(), new Object[]{source_count,
                tar_noexistcount, tar_diffcount, tar_count, success_count, state, result.getResultId()});

    }

    /**
     * 提交数据比对结果删除任务
     *
     * @param params
     */
    public static String submitResultDeleteJob(Map<String, Object> params) {
        // Builds a realtime job that runs DataCompareDeleteTask as the current user, with a new
        // random id and the given params; the method returns whatever JobClient.dispatch gives
        // back.
        JobInfo job = new JobInfo();
        job.setJobType(JobType.REALTIME);
        job.setName(ResManager.loadKDString("数据比对结果删除任务", "DataCompareBizBusiness_1", "taxc-tdm-business", new Object[0]));
        job.setTaskClassname("kd.taxc.tdm.business.datacompare.task.DataCompareDeleteTask");
        job.setRunByUserId(RequestContext.get().getCurrUserId());
        job.setId(UUID.randomUUID().toString());
        job.setParams(params);
        logger.info("【涉税数据比对】submitResultDeleteJob JobClient dispatch");
        return JobClient.dispatch(job);

    }

    /**
     * 提交Future
     *
     * @param call
     * @return
     */
    public static Future<Object> submitFuture(Callable call) {
        // Runs the callable on the pool held by ThreadPoolsUtils; pair with getFutureValue or
        // waitFuture to read the outcome.
        return ThreadPoolsUtils.submit(call);
    }

    /**
     * 获取结果
     *
     * @param futrue
     * @return
     */
    public static Object getFutureValue(Future<Object> futrue) {
        try {
            // Blocks until the task ends. A failure is logged and gives null, which cannot be told
            // apart from a task that returned null. An interrupt is kept on the thread.
            return futrue.get();
        } catch (InterruptedException | ExecutionException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            logger.error("【涉税数据比对】获取结果出错：", ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        return null;
    }

    /**
     * 等待Future执行完成
     *
     * @param futrueList
     */
    public static void waitFuture(List<Future<Object>> futrueList) {
        // Waits on each future in list order; an InterruptedException or ExecutionException is
        // logged, not rethrown, and the wait goes on with the next future.
        futrueList.forEach(v -> {
            try {
                v.get();
            } catch (InterruptedException | ExecutionException e) {
                logger.error("【涉税数据比对】获取结果出错：", ExceptionUtils.getExceptionStackTraceMessage(e));
            }
        });
    }

    /**
     * 获取财务会计科目信息
     *
     * @param orgId
     * @param accountTableId
     * @param endDate
     * @param rootAccountNubmers 大类科目
     * @return
     */
    public static FiAccountDTO getFiAccountData(Long orgId, Long accountTableId, Date endDate, List<String> rootAccountNubmers) {
        // Accounts are loaded for the org, account table and end date, then grouped under their
        // root accounts.
        DynamicObjectCollection accounts = DataCompareDataBusiness.getAccountList(orgId, accountTableId, endDate);
        return fiAccountCollToAccountDto(accounts, rootAccountNubmers);
    }

    /**
     * 获取计税科目信息
     *
     * @param orgId
     * @param rootAccountNubmers
     * @return
     */
    public static TaxAccountDTO getTaxAccountData(Long orgId, List<String> rootAccountNubmers) {
        // Tax accounts are loaded by org only, with no account table or date.
        DynamicObjectCollection accounts = DataCompareDataBusiness.getTaxAccountList(orgId);
        return taxAccountCollToAccountDto(accounts, rootAccountNubmers);
    }

    /**
     * 会计科目数据转科目信息
     *
     * @param accounts
     * @param rootNumbers
     * @return
     */
    private static FiAccountDTO fiAccountCollToAccountDto(DynamicObjectCollection accounts, List<String> rootNumbers) {

        //顶级科目：上级科目为空
        List<String> rootAccountNumbers = accounts.stream().filter(v -> v.getLong("parent.id") == 0)
                .map(v -> v.getString("number")).collect(Collectors.toList());
        // Roots are the accounts whose parent.id is 0. When rootNumbers is non-empty only roots
        // also in it are kept, in collection order; null or empty rootNumbers keeps them all.
        if (CollectionUtils.isNotEmpty(rootNumbers)) {
            rootAccountNumbers.retainAll(rootNumbers);
        }
        //非顶级科目number
        List<String> accountNumbers = new ArrayList<>(50);
        //非顶级科目id
        List<Long> accountIds = new ArrayList<>(50);
        //科目对应顶级科目 key：科目number value:顶级科目实体
        Map<String, DynamicObject> accountRootMap = new HashMap<>(50);
        // accountMap is keyed by number and accountIdMap by id; both take every account, grouped
        // or not, and a duplicate key keeps the last account met.
        Map<String, DynamicObject> accountMap = new HashMap<>(50);
        Map<Long, DynamicObject> accountIdMap = new HashMap<>(50);
        //临时存储
        String rootAccountNumber = null;

        for (DynamicObject account : accounts) {
            accountIdMap.put(account.getLong("id"), account);
            accountMap.put(account.getString("number"), account);
            //获取当前科目所属大类账；longnumber以大类科目的number开头，区分大小写
            rootAccountNumber = getRootAcountNumber(account, rootAccountNumbers);
            // An account whose longnumber starts with none of the kept root numbers gets null and
            // is left out of accountIds, accountNumbers and accountRootMap.
            if (StringUtils.isNotBlank(rootAccountNumber)) {
                // The root entity is looked up in accountMap, which so far holds only the accounts
                // met earlier in the loop plus the current one, so the value is null when the root
                // comes later in the collection.
                accountIds.add(account.getLong("id"));
                //子科目不存在对应顶级科目的情况
                accountRootMap.put(account.getString("number"), accountMap.get(rootAccountNumber));
                accountNumbers.add(account.getString("number"));
            }
        }

        FiAccountDTO accountDto = new FiAccountDTO();
        accountDto.setRootAccountNumbers(rootAccountNumbers);
        accountDto.setAccountIds(accountIds);
        accountDto.setAccountNumberMap(accountMap);
        accountDto.setAccountIdMap(accountIdMap);
        accountDto.setAccountNumbers(accountNumbers);
        accountDto.setAccountRootNumberMap(accountRootMap);
        return accountDto;
    }

    /**
     * 计税科目数据转科目信息
     *
     * @param accounts
     * @param rootNumbers
     * @return
     */
    private static TaxAccountDTO taxAccountCollToAccountDto(DynamicObjectCollection accounts, List<String> rootNumbers) {

        //计税体系 顶级科目：上级科目为空
        List<String> rootAccountNumbers = accounts.stream().filter(v -> StringUtils.isEmpty(v.getString("parent.id")) ||
                StringUtils.isEmpty(v.getString("parent.id").trim()))
                .map(v -> v.getString("number")).collect(Collectors.toList());
        // Here a root is an account whose parent.id, read as a string, is empty or only spaces;
        // the rootNumbers filter then works as for financial accounts.
        if (CollectionUtils.isNotEmpty(rootNumbers)) {
            rootAccountNumbers.retainAll(rootNumbers);
        }
        //非顶级科目id
        List<String> accountIds = new ArrayList<>(50);
        //非顶级科目number
        List<String> accountNumbers = new ArrayList<>(50);
        //科目对应顶级科目 key：科目number value:顶级科目实体
        Map<String, DynamicObject> accountRootMap = new HashMap<>(50);
        // Tax accounts are keyed by number only, and their ids are kept as strings.
        Map<String, DynamicObject> accountMap = new HashMap<>(50);
        //临时存储
        String rootAccountNumber = null;

        for (DynamicObject account : accounts) {
            accountMap.put(account.getString("number"), account);
            //获取当前科目所属大类账；longnumber以大类科目的number开头，区分大小写
            rootAccountNumber = getRootAcountNumber(account, rootAccountNumbers);
            // Grouping follows the same rules as for financial accounts, including the null root
            // entity when the root comes later in the collection.
            if (StringUtils.isNotBlank(rootAccountNumber)) {
                //子科目不存在对应顶级科目的情况
                accountRootMap.put(account.getString("number"), accountMap.get(rootAccountNumber));
                accountNumbers.add(account.getString("number"));
                accountIds.add(account.getString("id"));
            }
        }

        // No id-keyed map is built for tax accounts, unlike FiAccountDTO.
        TaxAccountDTO accountDto = new TaxAccountDTO();
        accountDto.setRootAccountNumbers(rootAccountNumbers);
        accountDto.setAccountIds(accountIds);
        accountDto.setAccountNumberMap(accountMap);
        accountDto.setAccountNumbers(accountNumbers);
        accountDto.setAccountRootNumberMap(accountRootMap);
        return accountDto;
    }


    /**
     * 获取顶级科目
     *
     * @param account
     * @param rootAccountNumbers
     * @return
     */
    public static String getRootAcountNumber(DynamicObject account, List<String> rootAccountNumbers) {
        // Returns the first root number, in list order, that longnumber starts with (indexOf equal
        // to 0, case-sensitive); an empty longnumber or no match gives null. Example: longnumber
        // 1001.01 with roots [2001, 1001] skips 2001 and returns 1001.
        String longnumber = account.getString("longnumber");
        if (StringUtils.isNotEmpty(longnumber)) {
            String rootAccountNumber = null;
            int size = rootAccountNumbers.size();
            for (int i = 0; i < size; i++) {
                rootAccountNumber = rootAccountNumbers.get(i);
                if (longnumber.indexOf(rootAccountNumber) == 0) {
                    return rootAccountNumber;
                }
            }
        }
        return null;
    }
}
