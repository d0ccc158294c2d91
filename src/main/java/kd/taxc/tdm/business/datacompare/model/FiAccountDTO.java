/*
 * Groups the finance accounts of one org into lists and maps, all filled through setters. The maps
 * let callers find an account by number, by id or by root number. Every field starts null, so the
 * getters return null until it is set. The balance params' lookups read the number map and the
 * root map directly.
 */
package kd.taxc.tdm.business.datacompare.model;

import java.util.List;
import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * The finance accounts (bd_accountview) an org compares: the root numbers kept, the accounts under them, and look-up maps.
 */
public class FiAccountDTO {

    private List<String> rootAccountNumbers;

    /**
     * Account ids are kept as Long here, while TaxAccountDTO keeps its ids as strings.
     */
    private List<Long> accountIds;

    private List<String> accountNumbers;

    private Map<String,DynamicObject> accountNumberMap;

    /**
     * accountIdMap is keyed by the Long account id, and only the finance DTO has a map keyed this
     * way.
     */
    private Map<Long,DynamicObject> accountIdMap;

    private Map<String,DynamicObject> accountRootNumberMap;

    public List<String> getRootAccountNumbers() {
        return rootAccountNumbers;
    }

    public void setRootAccountNumbers(List<String> rootAccountNumbers) {
        this.rootAccountNumbers = rootAccountNumbers;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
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

    public Map<Long,DynamicObject> getAccountIdMap() {
        return accountIdMap;
    }

    public void setAccountIdMap(Map<Long,DynamicObject> accountIdMap) {
        this.accountIdMap = accountIdMap;
    }

    public Map<String,DynamicObject> getAccountRootNumberMap() {
        return accountRootNumberMap;
    }

    public void setAccountRootNumberMap(Map<String,DynamicObject> accountRootNumberMap) {
        this.accountRootNumberMap = accountRootNumberMap;
    }
}
