/*
 * Immutable holder of the names one comparison scheme uses: the form and table names for total and
 * detail data, plus the report form id. The constructor is private, so instances come only from
 * the Builder returned by custom(). The builder's chained setters record values, and build()
 * copies them into a new config; any field not set stays null. DataCompareSchemeEnum builds one
 * config per scheme, and deleleOldData reads the total and detail form ids from it.
 */
package kd.taxc.tdm.business.datacompare.enums;

/**
 * @Description 数据对比-方案配置
 */
public class DataCompareSchemeConfig {

    /** 方案id */
    private Long schemeId = null;
    /** 汇总表单id */
    private String totalFormId = null;
    /** 汇总表名 */
    private String totalTableName = null;
    /** 明细表单id */
    private String detailFormId = null;
    /** 明细表名 */
    private String detailTableName = null;
    /** 报表id */
    private String reportFormId = null;

    public Long getSchemeId() {
        return schemeId;
    }

    public String getTotalFormId() {
        return totalFormId;
    }

    public String getTotalTableName() {
        return totalTableName;
    }

    public String getDetailFormId() {
        return detailFormId;
    }

    public String getDetailTableName() {
        return detailTableName;
    }

    public String getReportFormId() {
        return reportFormId;
    }

    public static Builder custom() {
        return new Builder();
    }

    /**
     * All six values are fixed here, and the class has no setters, so a config cannot change after
     * build().
     */
    private DataCompareSchemeConfig(Long schemeId, String totalFormId, String totalTableName,
                                   String detailFormId, String detailTableName, String reportFormId) {
        this.schemeId = schemeId;
        this.totalFormId = totalFormId;
        this.totalTableName = totalTableName;
        this.detailFormId = detailFormId;
        this.detailTableName = detailTableName;
        this.reportFormId = reportFormId;
    }

    /**
     * Mutable staging object. build() can be called more than once, and each call returns a new
     * config holding the current values.
     */
    public static class Builder {
        /** 方案id */
        private Long schemeId = null;
        /** 汇总表单id */
        private String totalFormId = null;
        /** 汇总表名 */
        private String totalTableName = null;
        /** 明细表单id */
        private String detailFormId = null;
        /** 明细表名 */
        private String detailTableName = null;
        /** 报表id */
        private String reportFormId = null;

        public DataCompareSchemeConfig build() {
            return new DataCompareSchemeConfig(this.schemeId, this.totalFormId, this.totalTableName,
                    this.detailFormId, this.detailTableName, this.reportFormId);
        }

        /**
         * Each setter returns the builder itself so calls can chain, as the scheme enum constants
         * do.
         */
        public Builder setSchemeId(Long schemeId) {
            this.schemeId = schemeId;
            return this;
        }

        public Builder setTotalFormId(String totalFormId) {
            this.totalFormId = totalFormId;
            return this;
        }

        public Builder setTotalTableName(String totalTableName) {
            this.totalTableName = totalTableName;
            return this;
        }

        public Builder setDetailFormId(String detailFormId) {
            this.detailFormId = detailFormId;
            return this;
        }

        public Builder setDetailTableName(String detailTableName) {
            this.detailTableName = detailTableName;
            return this;
        }

        public Builder setReportFormId(String reportFormId) {
            this.reportFormId = reportFormId;
            return this;
        }
    }
}
