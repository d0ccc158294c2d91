/*
 * Holds one detail row per voucher line for a voucher comparison. It adds a link to a summary row
 * (totalId), the voucher code and row, and a difference type to the same source and destination
 * debit and credit amounts. toObjects flattens everything into a fixed-order array, so consumers
 * that map the values by position depend on that order.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.math.BigDecimal;

public class VoucherVO {
    private Long id;

    private Long resultId;

    /**
     * Refers to the id of the summary row this detail belongs to, so the detail must be built
     * after that summary's id is known.
     */
    private Long totalId;

    private Long orgId;

    private Integer period;

    private String bookType;

    private String accountNumber;

    private String accountName;

    private String vouchercode;

    private String voucherrow;

    /**
     * The amounts default to BigDecimal.ZERO, so a voucher line present on only one side still
     * reports zeros on the other.
     */
    private BigDecimal debitbegin_src = BigDecimal.ZERO;

    private BigDecimal creditbegin_src = BigDecimal.ZERO;

    private BigDecimal debitbegin_dest = BigDecimal.ZERO;

    private BigDecimal creditbegin_dest = BigDecimal.ZERO;

    /**
     * Unlike the summary row's single-space default, state and difftype start as null and stay
     * null in toObjects until set.
     */
    private String state;

    private String difftype;

    /**
     * Returns 16 values: id, resultId, totalId, orgId, accountNumber, accountName, period,
     * bookType, vouchercode, voucherrow, the source debit and credit, the destination debit and
     * credit, state and difftype. Adding a field anywhere but the end shifts every later position.
     */
    public Object[] toObjects() {
        return new Object[]{id, resultId, totalId, orgId,
                accountNumber, accountName,
                period, bookType,
                vouchercode, voucherrow,
                debitbegin_src,
                creditbegin_src,
                debitbegin_dest,
                creditbegin_dest,
                state, difftype};
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResultId() {
        return resultId;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public Long getTotalId() {
        return totalId;
    }

    public void setTotalId(Long totalId) {
        this.totalId = totalId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public String getBookType() {
        return bookType;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getVouchercode() {
        return vouchercode;
    }

    public void setVouchercode(String vouchercode) {
        this.vouchercode = vouchercode;
    }

    public String getVoucherrow() {
        return voucherrow;
    }

    public void setVoucherrow(String voucherrow) {
        this.voucherrow = voucherrow;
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

    public String getState() {
        return state;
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
