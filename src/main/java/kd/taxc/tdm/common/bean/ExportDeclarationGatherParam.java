/*
 * Carries the options of one export-declaration download from its caller to the gather code, and
 * toString prints every field.
 */
package kd.taxc.tdm.common.bean;

import java.util.Date;

/**
 * Parameters of one download of export declarations: the org, the window of update dates, the
 * declaration number (null for all) and the clearance status, and whether to download synchronously.
 */
public class ExportDeclarationGatherParam {

    private Long orgId;
    /**
     * The start and end update dates bound the window, and nothing in this class checks their
     * order or whether they are null.
     */
    private Date startUpdateDate;
    private Date endUpdateDate;
    private String exportDeclarationNo;
    private String clearanceStatus;
    /**
     * sync is a boxed Boolean, so getSync returns null until setSync is called, and unboxing that
     * null in a condition throws NullPointerException. setSync takes a primitive boolean, so once
     * sync is set it can never go back to null.
     */
    private Boolean sync;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Date getStartUpdateDate() {
        return startUpdateDate;
    }

    public void setStartUpdateDate(Date startUpdateDate) {
        this.startUpdateDate = startUpdateDate;
    }

    public Date getEndUpdateDate() {
        return endUpdateDate;
    }

    public void setEndUpdateDate(Date endUpdateDate) {
        this.endUpdateDate = endUpdateDate;
    }

    public String getExportDeclarationNo() {
        return exportDeclarationNo;
    }

    public String getClearanceStatus() {
        return clearanceStatus;
    }

    public void setClearanceStatus(String clearanceStatus) {
        this.clearanceStatus = clearanceStatus;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString in the default time zone, and a null field prints as
        // "null".
        return "ExportDeclarationGatherParam{orgId=" + orgId + ", startUpdateDate=" + startUpdateDate
                + ", endUpdateDate=" + endUpdateDate + ", exportDeclarationNo=" + exportDeclarationNo
                + ", clearanceStatus=" + clearanceStatus + ", sync=" + sync + "}";
    }
}
