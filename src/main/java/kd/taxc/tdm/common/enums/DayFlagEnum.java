package kd.taxc.tdm.common.enums;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.taxc.tdm.common.constant.MultiLangEnumBridge;

/** Date window of an export declaration gather, by flag. */
public enum DayFlagEnum {
    PRE_DAY("1", new MultiLangEnumBridge("前一天", "DayFlagEnum_0", "taxc-tdm-common")),
    CURRENT_WEEK("2", new MultiLangEnumBridge("本周", "DayFlagEnum_1", "taxc-tdm-common")),
    CURRENT_MONTH("3", new MultiLangEnumBridge("本月", "DayFlagEnum_2", "taxc-tdm-common")),
    PRE_MONTH("4", new MultiLangEnumBridge("上月", "DayFlagEnum_3", "taxc-tdm-common")),
    LAST_ONE_MONTH("5", new MultiLangEnumBridge("近一个月", "DayFlagEnum_4", "taxc-tdm-common"));

    private final String flag;
    private final MultiLangEnumBridge bridge;

    DayFlagEnum(String flag, MultiLangEnumBridge bridge) {
        this.flag = flag;
        this.bridge = bridge;
    }

    public String getFlag() {
        return flag;
    }

    /** The flag's constant, or null for an unknown flag. */
    public static DayFlagEnum getInstance(String flag) {
        return Arrays.stream(values()).filter(v -> v.flag.equals(flag)).findFirst().orElse(null);
    }

    /** The valid flags with their meaning, e.g. "1:前一天,2:本周,...". */
    public static String getValueRange() {
        return Arrays.stream(values()).map(v -> v.flag + ":" + v.bridge.getDescription())
                .collect(Collectors.joining(","));
    }
}
