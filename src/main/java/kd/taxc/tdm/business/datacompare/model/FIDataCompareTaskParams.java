/*
 * Extends the shared DataCompareTaskParams, built from a DataCompareConfig, with the ids of the
 * log, result and scheme a task writes to, a retry flag and five running counters. Each field has
 * a getter and a setter with no checks. To add to a counter, a caller reads the value and sets the
 * new total back.
 */
package kd.taxc.tdm.business.datacompare.model;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/**
 * Task params of the finance comparisons (schemes 1 and 2): the result and log they belong to and the
 * counters the result services keep while saving.
 */
public class FIDataCompareTaskParams extends DataCompareTaskParams {

    private Long logId;

    private Long resultId;

    private Long schemeId;

    /**
     * retry is a primitive boolean, so it starts as false and, unlike the three ids, cannot be
     * null.
     */
    private boolean retry;

    /**
     * Every counter starts at 0. For example, if getSource_count() returns 3, calling
     * setSource_count(getSource_count() + 1) leaves 4.
     */
    private int source_count;

    private int tar_count;

    private int tar_noexistcount;

    private int tar_diffcount;

    private int success_count;

    public FIDataCompareTaskParams(DataCompareConfig dataCompareConfig) {
        super(dataCompareConfig);
    }

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

    public Long getResultId() {
        return resultId;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public int getSource_count() {
        return source_count;
    }

    public void setSource_count(int source_count) {
        this.source_count = source_count;
    }

    public int getTar_count() {
        return tar_count;
    }

    public void setTar_count(int tar_count) {
        this.tar_count = tar_count;
    }

    public int getTar_noexistcount() {
        return tar_noexistcount;
    }

    public void setTar_noexistcount(int tar_noexistcount) {
        this.tar_noexistcount = tar_noexistcount;
    }

    public int getTar_diffcount() {
        return tar_diffcount;
    }

    public void setTar_diffcount(int tar_diffcount) {
        this.tar_diffcount = tar_diffcount;
    }

    public int getSuccess_count() {
        return success_count;
    }

    public void setSuccess_count(int success_count) {
        this.success_count = success_count;
    }
}
