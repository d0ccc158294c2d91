/*
 * Holds the inputs and lookup data for one voucher comparison task: the organisation, book type,
 * period and account table ids, their display names, the root account number lists, the financial
 * and tax account lookups, and a map of voucher summaries. The two account lookups search the
 * financial account maps first and fall back to the tax ones. They throw a localized business
 * exception naming the organisation when neither map has the number. Both lookups require
 * setFiAccountDto and setTaxAccountDto to be called first. The getters for the lookups, the period
 * object, the full root list and the summary map carry java.beans.Transient, so bean introspection
 * treats those properties as transient.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.beans.Transient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;

public class VoucherDataCompareTaskParams extends FIDataCompareTaskParams {

    private Long orgId;

    private Long bookTypeId;

    private Long periodId;

    private Long accountTableId;

    /**
     * 根级科目列表
     */
    private List<String> rootAccountNumbers = new ArrayList<>(10);

    private String orgName;

    private String bookTypeName;

    private int periodNumber;

    /**
     * Kept apart from rootAccountNumbers; both start as empty lists, not null, until a setter
     * replaces them.
     */
    private List<String> allRootAccountNumbers = new ArrayList<>(10);

    private DynamicObject period;

    private FiAccountDTO fiAccountDto;

    private TaxAccountDTO taxAccountDto;

    /**
     * Keyed by a string; the capacity of 50 only sizes the initial table and does not limit the
     * number of entries.
     */
    private Map<String, VoucherSumVO> voucherSumMap = new HashMap<>(50);

    public VoucherDataCompareTaskParams(DataCompareConfig dataCompareConfig) {
        super(dataCompareConfig);
    }

    /**
     * Resolves an account number against the financial map and reads the tax map only on a miss,
     * so a number present in both resolves to the financial account.
     */
    public DynamicObject getAccountByNumber(String accountNumber) {
        DynamicObject account = getFiAccountDto().getAccountNumberMap().get(accountNumber);
        if (account == null) {
            account = getTaxAccountDto().getAccountNumberMap().get(accountNumber);
        }
        // Never returns null: a number missing from both maps ends the task with an exception
        // instead.
        if (account == null) {
            // orgName fills %1$s and the looked-up number fills %2$s; if setOrgName was never
            // called, the message carries a null organisation.
            throw new KDBizException(ResManager.loadKDString("核算组织：%1$s ，科目编码：%2$s，找不到对应科目数据",
                    "VoucherDataCompareTaskParams_0", "taxc-tdm-business", new Object[]{orgName, accountNumber}));
        }
        return account;
    }

    /**
     * Same two-step search as getAccountByNumber, but against the root-account maps, with a
     * separate resource key and a message about a first-level account.
     */
    public DynamicObject getAccountRootByNumber(String accountNumber) {
        DynamicObject account = getFiAccountDto().getAccountRootNumberMap().get(accountNumber);
        if (account == null) {
            account = getTaxAccountDto().getAccountRootNumberMap().get(accountNumber);
        }
        if (account == null) {
            throw new KDBizException(ResManager.loadKDString("核算组织：%1$s ，科目编码：%2$s，找不到对应一级科目数据",
                    "VoucherDataCompareTaskParams_1", "taxc-tdm-business", new Object[]{orgName, accountNumber}));
        }
        return account;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }

    public Long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(Long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public List<String> getRootAccountNumbers() {
        return rootAccountNumbers;
    }

    public void setRootAccountNumbers(List<String> rootAccountNumbers) {
        this.rootAccountNumbers = rootAccountNumbers;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBookTypeName() {
        return bookTypeName;
    }

    public void setBookTypeName(String bookTypeName) {
        this.bookTypeName = bookTypeName;
    }

    public int getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(int periodNumber) {
        this.periodNumber = periodNumber;
    }



    /**
     * Marked transient like the other lookup-style getters, so bean-based persistence leaves the
     * summary map out.
     */
    @Transient
    public Map<String, VoucherSumVO> getVoucherSumMap() {
        return voucherSumMap;
    }

    public void setVoucherSumMap(Map<String, VoucherSumVO> voucherSumMap) {
        this.voucherSumMap = voucherSumMap;
    }

    @Transient
    public FiAccountDTO getFiAccountDto() {
        return fiAccountDto;
    }

    public void setFiAccountDto(FiAccountDTO fiAccountDto) {
        this.fiAccountDto = fiAccountDto;
    }

    @Transient
    public TaxAccountDTO getTaxAccountDto() {
        return taxAccountDto;
    }

    public void setTaxAccountDto(TaxAccountDTO taxAccountDto) {
        this.taxAccountDto = taxAccountDto;
    }

    @Transient
    public DynamicObject getPeriod() {
        return period;
    }

    public void setPeriod(DynamicObject period) {
        this.period = period;
    }

    @Transient
    public List<String> getAllRootAccountNumbers() {
        return allRootAccountNumbers;
    }

    public void setAllRootAccountNumbers(List<String> allRootAccountNumbers) {
        this.allRootAccountNumbers = allRootAccountNumbers;
    }
}
