/*
 * States of one result log entry: C created, R running, S success and F failed.
 * queryRetryResultLogList picks C and F entries for retry.
 */
package kd.taxc.tdm.business.datacompare.enums;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

/**
 * @Description 对比数据执行记录
 */
public enum ResultLogStateEnum {

    CREATE(new MultiLangEnumBridge("创建", "ResultLogStateEnum_0", "taxc-tdm-business"), "C"),
    RUN(new MultiLangEnumBridge("运行中", "ResultLogStateEnum_1", "taxc-tdm-business"), "R"),
    SUCCESS(new MultiLangEnumBridge("成功", "ResultLogStateEnum_2", "taxc-tdm-business"), "S"),
    FAIL(new MultiLangEnumBridge("失败", "ResultLogStateEnum_3", "taxc-tdm-business"), "F");

    private MultiLangEnumBridge bridge;

    private String value;

    ResultLogStateEnum(MultiLangEnumBridge bridge, String value) {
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
     * Case-sensitive lookup. For example, "F" gives the failed label, while "f" or an unknown code
     * gives null.
     */
    public static String getName(String value) {
        String name = null;
        for (ResultLogStateEnum status : values()) {
            if (status.getValue().equals(value)) {
                name = status.bridge.loadKDString();
                break;
            }
        }
        return name;
    }
}
