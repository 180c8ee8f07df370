/*
 * Named date-time patterns. getFormat returns the pattern text, for example yyyyMMdd_HHmmss gives
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.bellenix.enums;

/**
 * 时间的显示格式
 */
public enum TimeFormatTypeEnum {
    yyyyMMdd("yyyy-MM-dd"),
    yyyyMMdd_HHmmss("yyyy-MM-dd HH:mm:ss"),
    MMdd_HHmm("MM-dd HH:mm"),
    HHmmss("HH:mm:ss");

    private String format;

    private TimeFormatTypeEnum(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
