/*
 * Mirrors FiAccountDTO for the tax side, but with string account ids and no id map. Each field
 * starts null and is filled by its setter. The balance params fall back to this DTO's number and
 * root maps only when the finance maps miss, so a number present in both resolves to the finance
 * account.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.util.List;
import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * The tax accounts (tdm_account) an org compares: the root numbers kept, the accounts under them, and look-up maps.
 */
public class TaxAccountDTO {

    private List<String> rootAccountNumbers;

    /**
     * The ids are strings, unlike FiAccountDTO's Long ids, so the two id lists do not share one
     * element type.
     */
    private List<String> accountIds;

    private List<String> accountNumbers;

    private Map<String,DynamicObject> accountNumberMap;

    private Map<String,DynamicObject> accountRootNumberMap;

    public List<String> getRootAccountNumbers() {
        return rootAccountNumbers;
    }

    public void setRootAccountNumbers(List<String> rootAccountNumbers) {
        this.rootAccountNumbers = rootAccountNumbers;
    }

    public void setAccountIds(List<String> accountIds) {
        this.accountIds = accountIds;
    }

    public List<String> getAccountNumbers() {
        return accountNumbers;
    }

    public void setAccountNumbers(List<String> accountNumbers) {
        this.accountNumbers = accountNumbers;
    }

    public Map<String,DynamicObject> getAccountNumberMap() {
        return accountNumberMap;
    }

    public void setAccountNumberMap(Map<String,DynamicObject> accountNumberMap) {
        this.accountNumberMap = accountNumberMap;
    }

    public Map<String,DynamicObject> getAccountRootNumberMap() {
        return accountRootNumberMap;
    }

    public void setAccountRootNumberMap(Map<String,DynamicObject> accountRootNumberMap) {
        this.accountRootNumberMap = accountRootNumberMap;
    }
}
