package com.oblatia.pregnancy.data;

/**
 * 加载动态的方向：prev 向前（更新的），next 向后（更早的）
 */
public enum Direction {
    PREV("prev"),
    NEXT("next");

    private final String label;

    Direction(String label) {
        this.label = label;
    }

    public String value() {
        return label;
    }
}
