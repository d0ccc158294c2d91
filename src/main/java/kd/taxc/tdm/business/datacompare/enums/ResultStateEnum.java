/*
 * Six states of a comparison result: created and running, then the outcomes fully matched, failed,
 * partly matched and not matched at all. Each is stored as a one-letter code with a multilingual
 * label, and getOnTheWayResult treats C and R as still in progress.
 */
package kd.taxc.tdm.business.datacompare.enums;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

/**
 * @Description 对比结果状态
 */
public enum ResultStateEnum {
    CREATE(new MultiLangEnumBridge("创建", "ResultStateEnum_0", "taxc-tdm-business"),
            "C"),
    RUN(new MultiLangEnumBridge("运行中", "ResultStateEnum_1", "taxc-tdm-business"),
            "R"),
    SUCCESS(new MultiLangEnumBridge("完全匹配", "ResultStateEnum_2", "taxc-tdm-business"),
            "S"),
    FAIL(new MultiLangEnumBridge("失败", "ResultStateEnum_3", "taxc-tdm-business"),
            "F"),
    PART(new MultiLangEnumBridge("部分匹配", "ResultStateEnum_4", "taxc-tdm-business"),
            "P"),
    NO(new MultiLangEnumBridge("完全不匹配", "ResultStateEnum_5", "taxc-tdm-business"),
            "N");

    private MultiLangEnumBridge bridge;

    private String value;

    ResultStateEnum(MultiLangEnumBridge bridge, String value) {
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
     * For example, "P" returns the partly matched label. Lowercase "p" or an unknown code returns
     * null, because equals is case-sensitive.
     */
    public static String getName(String value) {
        String name = null;
        for (ResultStateEnum status : values()) {
            if (status.getValue().equals(value)) {
                name = status.bridge.loadKDString();
                break;
            }
        }
        return name;
    }
}
