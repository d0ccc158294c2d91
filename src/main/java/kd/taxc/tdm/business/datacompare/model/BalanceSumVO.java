/*
 * Holds one root-account total: the opening debit and credit on the source side and on the
 * destination side, plus a state and a hasDetail flag that lives only in memory. toObjects turns
 * it into the insert row. The getters let a caller read back the id, account number, amounts and
 * flag while totals are being built up.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.math.BigDecimal;

/**
 * Root-account total of a balance compare result (t_tdm_dc_balancesum).
 */
public class BalanceSumVO {

    private Long id;

    private Long resultId;

    private Long orgId;

    private Integer period;

    private String bookType;

    private String accountNumber;

    private String accountName;

    /**
     * All four amounts start at BigDecimal.ZERO. A side that never receives a value is therefore
     * written as 0 rather than null, and it can be added to without a null check.
     */
    private BigDecimal debitbegin_src = BigDecimal.ZERO;

    private BigDecimal creditbegin_src = BigDecimal.ZERO;

    private BigDecimal debitbegin_dest = BigDecimal.ZERO;

    private BigDecimal creditbegin_dest = BigDecimal.ZERO;

    private String state;

    /**
     * hasDetail is a primitive boolean, so it is false until it is set.
     */
    private boolean hasDetail;

    /**
     * The 12 values in the column order of the t_tdm_dc_balancesum insert (hasDetail is not written).
     */
    public Object[] toObjects() {
        // Unlike BalanceVO, the first value here is the id field itself, so id must be set before
        // this call or the row gets a null id. This row also has no totalId column.
        return new Object[]{id, resultId, orgId, accountNumber, accountName, period, bookType, debitbegin_src, creditbegin_src, debitbegin_dest, creditbegin_dest, state};
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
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

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }
}
