/*
 * Two states of summarized comparison data: "A" for no difference and "B" for error, each with a
 * multilingual label that getName resolves.
 */
package kd.taxc.tdm.business.datacompare.enums;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

/**
 * @Description 汇总数据状态
 *
 */
public enum DataCompareStateEnum {

    NORMAL(new MultiLangEnumBridge("无差异", "DataCompareStateEnum_0",
            "taxc-tdm-business"), "A"),
    ERROR(new MultiLangEnumBridge("异常", "DataCompareStateEnum_1",
            "taxc-tdm-business"), "B");

    private MultiLangEnumBridge bridge;

    private String value;

    DataCompareStateEnum(MultiLangEnumBridge bridge, String value) {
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
     * Exact, case-sensitive match. An unknown or null value returns null.
     */
    public static String getName(String value) {
        String name = null;
        for (DataCompareStateEnum status : values()) {
            if (status.getValue().equals(value)) {
                name = status.bridge.loadKDString();
                break;
            }
        }
        return name;
    }
}
