/*
 * Reformats time strings into hour:minute text, and holds shared formatters for common date-time
 * layouts.
 */
package com.lzy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static final SimpleDateFormat HHMM = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat YYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private DateTimeUtils() {
    }

    /**
     * Parses time with the given pattern in the default locale, then formats it as HH:mm; for
     * example, pattern HH:mm:ss and time 09:05:30 give 09:05.
     */
    public static String getTimeHHMM(String pattern, String time) {
        SimpleDateFormat originalFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        final Date date;
        try {
            date = originalFormat.parse(time);
            return HHMM.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers get an empty string.
        return "";
    }

}
