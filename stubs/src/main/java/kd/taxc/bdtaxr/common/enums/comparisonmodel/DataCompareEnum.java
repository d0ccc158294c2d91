/*
 * Stand-in for the maker's library: the comparison schemes and the services that run each one
 * (1 ledger balances, 2 vouchers, 3 accounting depreciation changes).
 */
package kd.taxc.bdtaxr.common.enums.comparisonmodel;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;

public enum DataCompareEnum {

    BALANCE(1L, config("FIDataCompareService", "FIDataCompareSubService", "BalanceDataAlgoFilterFetchService",
            "BalanceDataCalculateService", "BalanceDataResultService")),
    VOUCHER(2L, config("FIDataCompareService", "FIDataCompareSubService", "VoucherDataAlgoFilterFetchService",
            "VoucherDataCalculateService", "VoucherDataResultService")),
    ACCOUNT_DEPRECIATION(3L, new DataCompareConfig(
            "kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareService",
            "kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareSubService",
            plugin("AccountDepreDataAlgoFilterFetchService"), plugin("AccountDepreDataCalculateService"),
            plugin("AccountDepreResultService")));

    private final Long id;
    private final DataCompareConfig config;

    DataCompareEnum(Long id, DataCompareConfig config) {
        this.id = id;
        this.config = config;
    }

    private static DataCompareConfig config(String compare, String sub, String fetch, String calculate,
                                            String result) {
        return new DataCompareConfig(plugin(compare), plugin(sub), plugin(fetch), plugin(calculate), plugin(result));
    }

    /** The project's services live in one package. */
    private static String plugin(String simpleName) {
        return "kd.taxc.tdm.business.datacompare.service.impl." + simpleName;
    }

    public Long getId() {
        return id;
    }

    public DataCompareConfig getConfig() {
        return config;
    }

    /** The scheme of that id, or null when there is none. */
    public static DataCompareEnum getEnum(Long id) {
        for (DataCompareEnum scheme : values()) {
            if (scheme.id.equals(id)) {
                return scheme;
            }
        }
        return null;
    }
}
