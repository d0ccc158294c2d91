/*
 * Holds the inputs of one depreciation comparison task, on top of the base DataCompareTaskParams
 * that is built from the comparison config: the org, the asset code and a period range. The fields
 * are plain mutable state with no checks. A caller must set each one before the task reads it,
 * since any field left unset stays null.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.util.Date;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/**
 * Task params of the depreciation change comparison (scheme 3): one asset of an org over a period range.
 */
public class AccountDepreDataCompareTaskParams extends DataCompareTaskParams {

    private Long orgId;

    private String assetcode;

    /**
     * Together with endperiod this bounds the range, but nothing here checks that the start does
     * not fall after the end.
     */
    private Date startperiod;

    private Date endperiod;

    public AccountDepreDataCompareTaskParams(DataCompareConfig dataCompareConfig) {
        super(dataCompareConfig);
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getAssetcode() {
        return assetcode;
    }

    public void setAssetcode(String assetcode) {
        this.assetcode = assetcode;
    }

    public Date getStartperiod() {
        return startperiod;
    }

    public void setStartperiod(Date startperiod) {
        this.startperiod = startperiod;
    }

    public Date getEndperiod() {
        return endperiod;
    }

    public void setEndperiod(Date endperiod) {
        this.endperiod = endperiod;
    }
}
