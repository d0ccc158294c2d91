/*
 * Defines the two comparison schemes, with ids 1 and 2. Each carries a DataCompareSchemeConfig
 * with its total, detail and report names, and getEnum maps a stored scheme id back to its
 * constant.
 */
package kd.taxc.tdm.business.datacompare.enums;

/**
 * @Description 数据对比-对比方案枚举
 */
public enum DataCompareSchemeEnum {

    /**
     * The id passed here and setSchemeId must agree. They are stored in two places and nothing
     * checks that they match.
     */
    KMYEB(1L, DataCompareSchemeConfig.custom()
            .setSchemeId(1L)
            .setTotalFormId("tdm_dc_balancesum")
            .setTotalTableName("t_tdm_dc_balancesum")
            .setDetailFormId("tdm_dc_balance")
            .setDetailTableName("t_tdm_dc_balance")
            .setReportFormId("tdm_dc_balance_rpt").build()),

    PZ(2L, DataCompareSchemeConfig.custom()
            .setSchemeId(2L)
            .setTotalFormId("tdm_dc_vouchersum")
            .setTotalTableName("t_tdm_dc_vouchersum")
            .setDetailFormId("tdm_dc_voucher")
            .setDetailTableName("t_tdm_dc_voucher")
            .setReportFormId("tdm_dc_voucher_rpt").build());

    private Long id;

    private DataCompareSchemeConfig config;

    DataCompareSchemeEnum(Long id, DataCompareSchemeConfig config) {
        this.id = id;
        this.config = config;
    }

    /**
     * For example, 2L returns PZ. An unknown id returns null, and a null argument throws
     * NullPointerException because equals is called on it.
     */
    public static DataCompareSchemeEnum getEnum(Long schemeid){
        for (DataCompareSchemeEnum enumObj : values()) {
            if (schemeid.equals(enumObj.getId())) {
                return enumObj;
            }
        }
        return null;
    }

    public Long getId() {
        return id;
    }

    public DataCompareSchemeConfig getConfig() {
        return config;
    }
}
