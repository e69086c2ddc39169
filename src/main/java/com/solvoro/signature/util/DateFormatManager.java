/*
 * Converts server time strings to minute precision for display.
 */
package com.solvoro.signature.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端时间转为 yyyy-MM-dd HH:mm 显示
 */
public class DateFormatManager {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** 毫秒时间戳或常见日期格式；无法识别时原样返回 */
    public static String getFormatFromDate(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // A 10-digit value is read as epoch seconds and scaled to milliseconds; 11 to 13 digits
        // are taken as milliseconds.
        if (date.matches("\\d{10,13}")) {
            long time = Long.parseLong(date);
            return out.format(new Date(date.length() == 10 ? time * 1000 : time));
        }
        // Order matters: parse accepts trailing text, so the date-only pattern must come last, or
        // it would match full timestamps and drop the time. Parsing and output both use the
        // device's default time zone.
        for (String pattern : PATTERNS) {
            try {
                return out.format(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
            } catch (ParseException ignored) {
            }
        }
        return date;
    }
}
