/*
 * Links two report form ids to their comparison scheme, so a form id leads to the scheme's
 * configuration.
 */
package kd.taxc.tdm.business.datacompare.enums;

/**
 * @Description 数据对比-对比单据枚举
 */
public enum DataCompareFormEnum {

    KMYEB("tdm_trial_balance_report", DataCompareSchemeEnum.KMYEB),


    PZ("tdm_recording_voucher_new", DataCompareSchemeEnum.PZ);

    private String formId;

    private DataCompareSchemeEnum scheme;

    DataCompareFormEnum(String formId, DataCompareSchemeEnum scheme) {
        this.formId = formId;
        this.scheme = scheme;
    }

    /**
     * Linear scan by exact form id. An unknown or null formId returns null.
     */
    public static DataCompareFormEnum getEnum(String formId) {
        for (DataCompareFormEnum enumObj : values()) {
            if(enumObj.getFormId().equals(formId)) {
                return enumObj;
            }
        }
        return null;
    }

    public String getFormId() {
        return formId;
    }

    public DataCompareSchemeEnum getScheme() {
        return scheme;
    }
}
