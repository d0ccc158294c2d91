/*
 * Holds one detail row under a root total, with the same four opening amounts as BalanceSumVO plus
 * a difference type. totalId links the row to a total's id, so that total needs its id before its
 * detail rows are filled. toObjects yields the insert row with an empty first slot.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.math.BigDecimal;

/**
 * Detail row of a balance compare result (t_tdm_dc_balance).
 */
public class BalanceVO {

    private Long resultId;

    private Long totalId;

    private Long orgId;

    private String accountNumber;

    private String accountName;

    private Integer period;

    private String bookType;

    /**
     * Unlike BalanceSumVO, these amounts have no default. Any amount that is not set is written as
     * null, and its getter also returns null.
     */
    private BigDecimal debitbegin_src;

    private BigDecimal creditbegin_src;

    private BigDecimal debitbegin_dest;

    private BigDecimal creditbegin_dest;

    private String state;

    /**
     * difftype is written last, after state, and it can be read back through getDifftype once it
     * has been set.
     */
    private String difftype;

    /**
     * The 14 values in the column order of the t_tdm_dc_balance insert; the id is set by the saver.
     */
    public Object[] toObjects() {
        // resultId and then totalId follow the empty first slot; keep this order in step with the
        // insert's columns.
        return new Object[]{null, resultId, totalId, orgId, accountNumber, accountName, period, bookType, debitbegin_src, creditbegin_src, debitbegin_dest, creditbegin_dest, state, difftype};
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public void setTotalId(Long totalId) {
        this.totalId = totalId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public BigDecimal getDebitbegin_src() {
        return debitbegin_src;
    }

    public void setDebitbegin_src(BigDecimal debitbegin_src) {
        this.debitbegin_src = debitbegin_src;
    }

    public BigDecimal getCreditbegin_src() {
        return creditbegin_src;
    }

    public void setCreditbegin_src(BigDecimal creditbegin_src) {
        this.creditbegin_src = creditbegin_src;
    }

    public BigDecimal getDebitbegin_dest() {
        return debitbegin_dest;
    }

    public void setDebitbegin_dest(BigDecimal debitbegin_dest) {
        this.debitbegin_dest = debitbegin_dest;
    }

    public BigDecimal getCreditbegin_dest() {
        return creditbegin_dest;
    }

    public void setCreditbegin_dest(BigDecimal creditbegin_dest) {
        this.creditbegin_dest = creditbegin_dest;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDifftype() {
        return difftype;
    }

    public void setDifftype(String difftype) {
        this.difftype = difftype;
    }
}
