package kd.taxc.tdm.common.enums;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.taxc.tdm.common.constant.MultiLangEnumBridge;

/** Clearance status of an export declaration, as asked of the declaration service. */
public enum GatherStatusEnum {
    DECLARED("1", new MultiLangEnumBridge("已申报", "GatherStatusEnum_0", "taxc-tdm-common")),
    RELEASED("2", new MultiLangEnumBridge("已放行", "GatherStatusEnum_1", "taxc-tdm-common")),
    CLOSED("3", new MultiLangEnumBridge("已结关", "GatherStatusEnum_2", "taxc-tdm-common"));

    private final String status;
    private final MultiLangEnumBridge bridge;

    GatherStatusEnum(String status, MultiLangEnumBridge bridge) {
        this.status = status;
        this.bridge = bridge;
    }

    public String getStatus() {
        return status;
    }

    /** The status's constant, or null for an unknown status. */
    public static GatherStatusEnum getInstance(String status) {
        return Arrays.stream(values()).filter(v -> v.status.equals(status)).findFirst().orElse(null);
    }

    /** The valid statuses with their meaning, e.g. "1:已申报,2:已放行,3:已结关". */
    public static String getValueRange() {
        return Arrays.stream(values()).map(v -> v.status + ":" + v.bridge.getDescription())
                .collect(Collectors.joining(","));
    }
}
