/*
 * Extends the shared DataCompareResult with the result row id, the scheme id and five counters.
 * Only resultId can be read back here; the other fields are set-only. The counters are primitive
 * ints, so any counter not set stays 0.
 */
package kd.taxc.tdm.business.datacompare.model;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;

/**
 * Result of a finance comparison run: the tdm_dc_result row it updates and the summed counters.
 */
public class FIDataCompareResult extends DataCompareResult {

    private Long resultId;

    private Long schemeId;

    /**
     * The five counters carry the same names as those in FIDataCompareTaskParams, so each one
     * copies across by a plain get and set.
     */
    private int source_count;

    private int tar_noexistcount;

    private int tar_diffcount;

    private int tar_count;

    private int success_count;

    public Long getResultId() {
        return resultId;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public void setSource_count(int source_count) {
        this.source_count = source_count;
    }

    public void setTar_noexistcount(int tar_noexistcount) {
        this.tar_noexistcount = tar_noexistcount;
    }

    public void setTar_diffcount(int tar_diffcount) {
        this.tar_diffcount = tar_diffcount;
    }

    public void setTar_count(int tar_count) {
        this.tar_count = tar_count;
    }

    public void setSuccess_count(int success_count) {
        this.success_count = success_count;
    }
}
