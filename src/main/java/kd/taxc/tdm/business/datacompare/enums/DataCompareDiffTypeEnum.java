/*
 * Three kinds of comparison difference, each with a one-letter code and a multilingual label.
 * getName(String) maps a stored code back to its label.
 */
package kd.taxc.tdm.business.datacompare.enums;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

/**
 * @Description 数据对比类型
 *
 */
public enum DataCompareDiffTypeEnum {

    TAR_NOTUPDATE(new MultiLangEnumBridge("目标数据未更新", "DataCompareDiffTypeEnum_0",
            "taxc-tdm-business"), "A"),
    TAR_NOTEXIST(new MultiLangEnumBridge("目标数据不存在", "DataCompareDiffTypeEnum_1",
            "taxc-tdm-business"), "B"),
    SOURCE_NOTEXIST(new MultiLangEnumBridge("原始数据不存在", "DataCompareDiffTypeEnum_2",
            "taxc-tdm-business"), "C"),;

    private MultiLangEnumBridge bridge;

    private String value;

    DataCompareDiffTypeEnum(MultiLangEnumBridge bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    public String getName() {
        return this.bridge.loadKDString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching ignores case, so "b" resolves like "B", unlike the state enums, which use equals.
     * An unknown or null code returns null.
     */
    public static String getName(String value) {
        String name = null;
        for (DataCompareDiffTypeEnum status : values()) {
            if (status.getValue().equalsIgnoreCase(value)) {
                name = status.bridge.loadKDString();
                break;
            }
        }
        return name;
    }
}
