/*
 * Holds a head record that is only written: setters fill it, and toObjects returns one insert row.
 * The row's order is id, org, asset code, asset name, accounting period, previous depreciation id,
 * current depreciation id and create date. Every field is a reference type, so any field left
 * unset is written as null.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.util.Date;

/**
 * Head of a depreciation change record (t_tdm_acctdeprechange).
 */
public class AcctDepreChangeVO {

    private Long id;

    private Long orgId;

    private String assetcode;

    private String assetname;

    private Date accountingperiod;

    /**
     * The previous record's id comes before the current one in toObjects, so keep these two in
     * step with the insert's column order.
     */
    private Long preAccountDepreId;

    private Long accountDepreId;

    private Date createdate;

    /**
     * The 8 values in the column order of the t_tdm_acctdeprechange insert.
     */
    public Object[] toObjects() {
        return new Object[]{id, orgId, assetcode, assetname, accountingperiod, preAccountDepreId, accountDepreId, createdate};
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setAssetcode(String assetcode) {
        this.assetcode = assetcode;
    }

    public void setAssetname(String assetname) {
        this.assetname = assetname;
    }

    public void setAccountingperiod(Date accountingperiod) {
        this.accountingperiod = accountingperiod;
    }

    public void setPreAccountDepreId(Long preAccountDepreId) {
        this.preAccountDepreId = preAccountDepreId;
    }

    public void setAccountDepreId(Long accountDepreId) {
        this.accountDepreId = accountDepreId;
    }

    public void setCreatedate(Date createdate) {
        this.createdate = createdate;
    }
}
