/*
 * Writes a comparison result to storage in batches. saveResult treats the result as a DataSet and
 * the parameters as FIDataCompareTaskParams. It then calls deleteOldData (on retry only),
 * initTotal, saveDetail zero or more times, and finally saveTotal. Subclasses supply those storage
 * steps and the row conversion in rowToObj. The only shared state is the task parameters, which
 * are passed to every step.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.tdm.business.datacompare.model.FIDataCompareTaskParams;

/**
 * @desc: FIDataResultService
 */
public abstract class FIDataResultService implements IDataResultService {
    /**
     * 保存执行结果
     */
    @Override
    public void saveResult(Object calResult, DataCompareTaskParams taskParams) {
        DataSet calResultDataSet = (DataSet) calResult;
        FIDataCompareTaskParams fiTaskParams = (FIDataCompareTaskParams) taskParams;
        // 如果重试，删除旧结果
        if(fiTaskParams.isRetry()){
            // On a retry the earlier output is removed before a new total is created, so the new
            // run does not add to results stored by an earlier one.
            deleteOldData(fiTaskParams);
        }
        // 创建新合计
        initTotal(fiTaskParams);

        // 一次批量
        List<Object[]> paramList = new ArrayList<>(getBatchSize());
        Row row = null;
        while (calResultDataSet.hasNext()) {
            // 获取行
            row = calResultDataSet.next();
            // 行值转对象值
            paramList.add(rowToObj(row,fiTaskParams));
            // 达到批量大小时保存明细
            if(paramList.size()== getBatchSize()){
                // A batch is flushed as soon as it reaches exactly the batch size. With a size of
                // 2 and 5 rows, saveDetail gets 2, then 2, and the last 1 goes out after the loop.
                // A size of 0 never matches, so every row goes out in the final call.
                saveDetail(paramList,fiTaskParams);
                // The same list is cleared and reused for the next batch, so saveDetail must not
                // keep a reference to it.
                paramList.clear();
            }
        }
        // 保存剩余的数据
        if(paramList.size()>0){
            // Saves the partial last batch. An empty DataSet skips this, and only the total is
            // saved.
            saveDetail(paramList,fiTaskParams);
        }
        // 保存合计
        saveTotal(fiTaskParams);
    }

    /**
     * Lets subclasses treat a missing amount as zero before doing arithmetic.
     */
    protected BigDecimal isNullToZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    protected abstract void saveDetail(List<Object[]> paramList,FIDataCompareTaskParams taskParams);

    protected abstract void deleteOldData(FIDataCompareTaskParams taskParams);

    protected abstract void initTotal(FIDataCompareTaskParams taskParams);

    /**
     * 保存合计
     * @param taskParams
     */
    protected abstract void saveTotal(FIDataCompareTaskParams taskParams);

    /**
     * 行值转对象值
     *
     * @param row
     * @param taskParams
     * @return
     */
    public abstract Object[] rowToObj(Row row, FIDataCompareTaskParams taskParams);
}
