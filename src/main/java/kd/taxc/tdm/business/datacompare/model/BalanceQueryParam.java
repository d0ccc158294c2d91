package kd.taxc.tdm.business.datacompare.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

/**
 * Request to the ledger's balance service: org, book type, account table and period, the fields to
 * return, the fields to group by, and the accounts (each with an optional assist-group filter).
 * toString() gives the request as JSON.
 */
public class BalanceQueryParam {

    private Long orgId;

    private Long bookTypeId;

    private Long accountTableId;

    private Long periodId;

    private List<String> selectors = new ArrayList<>();

    private List<String> groupBys = new ArrayList<>();

    private List<Long> accountIds = new ArrayList<>();

    /** Assist-group filter per account id; accounts without one are not in the map. */
    private Map<Long, Object> accountAssgrps = new HashMap<>();

    public void addSelector(String selector) {
        selectors.add(selector);
    }

    public void addGroupBy(String groupBy) {
        groupBys.add(groupBy);
    }

    public void setAccountAssgrp(Long accountId, Object assgrp) {
        accountIds.add(accountId);
        if (assgrp != null) {
            accountAssgrps.put(accountId, assgrp);
        }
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

    public Long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(Long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public Long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Long periodId) {
        this.periodId = periodId;
    }

    public List<String> getSelectors() {
        return selectors;
    }

    public List<String> getGroupBys() {
        return groupBys;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    public Map<Long, Object> getAccountAssgrps() {
        return accountAssgrps;
    }

    @Override
    public String toString() {
        return SerializationUtils.toJsonString(this);
    }
}
