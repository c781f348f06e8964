package com.dravobex.base.util;

/**
 * Named date and time pattern strings in Java date-pattern letters. toString returns the raw
 * pattern, so a constant can be passed to a formatter through string conversion.
 */
public enum DateTimeFormat {
    DEFAULT_DATE_FORMAT("yyyy-MM-dd"),
    DEFAULT_TIME_FORMAT("HH:mm:ss"),
    DEFAULT_DATETIME_FORMAT("yyyy-MM-dd HH:mm:ss"),
    DATETIME_FORMAT("yyyy/MM/dd HH:mm:ss"),
    DEFAULT_DATETIME_SLASH_FORMAT("yyyy/MM/dd HH:mm:ss"),
    NOSEPARATE_DATE_FORMAT("yyyyMMdd"),
    NOSEPARATE_MONTH_FORMAT("yyyyMM"),
    NOSEPARATE_TIME_FORMAT("HHmmss"),
    NOSEPARATE_DATETIME_FORMAT("yyyyMMddHHmmss"),
    CHINESE_DATE_FORMAT("yyyy年MM月dd日"),
    CHINESE_TIME_FORMAT("HH时mm分ss秒"),
    CHINESE_DATETIME_FORMAT("yyyy年MM月dd日 HH时mm分ss秒"),
    /**
     * EEE prints an abbreviated weekday name in the formatter's locale.
     */
    FRIEND_DATETIME_FORMAT("MM月dd日(EEE)HH时mm分");

    private String format;

    DateTimeFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return this.format;
    }
}
