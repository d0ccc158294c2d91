package kd.taxc.tdm.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the default time zone. "First" dates are at 00:00:00.000 and "last" dates at
 * 23:59:59.999 of their day, so both work as inclusive bounds on date and date-time fields.
 */
public class DateUtils {

    /** Texts accepted by stringToDate, tried in this order. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"};

    /** Adds calendar months, keeping the time of day (31 Jan + 1 month = 28/29 Feb). */
    public static Date addMonth(Date date, int months) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date getFirstDateOfMonth(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar);
    }

    public static Date getLastDateOfMonth(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(calendar);
    }

    /** Start of yesterday. */
    public static Date getFirstPreDayOfDay() {
        return startOfDay(today(Calendar.DAY_OF_MONTH, -1));
    }

    /** End of yesterday. */
    public static Date getLastPreDayOfDay() {
        return endOfDay(today(Calendar.DAY_OF_MONTH, -1));
    }

    /** Start of Monday of the current week. */
    public static Date getFirstDayOfWeek() {
        return startOfDay(monday());
    }

    /** End of Sunday of the current week. */
    public static Date getLastDayOfWeek() {
        Calendar calendar = monday();
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(calendar);
    }

    /** Start of the same day one month ago. */
    public static Date getLastMouthOfDay() {
        return startOfDay(today(Calendar.MONTH, -1));
    }

    /** End of today. */
    public static Date getLastDayOfDay() {
        return endOfDay(today(Calendar.DAY_OF_MONTH, 0));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or "yyyyMMdd"; null or blank gives null.
     *
     * @throws IllegalArgumentException for any other text
     */
    public static Date stringToDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        throw new IllegalArgumentException("Unparseable date: " + text);
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar today(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    private static Calendar monday() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7); this gives the days since Monday.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return calendar;
    }

    private static Date startOfDay(Calendar calendar) {
        return setTime(calendar, 0, 0, 0, 0);
    }

    private static Date endOfDay(Calendar calendar) {
        return setTime(calendar, 23, 59, 59, 999);
    }

    private static Date setTime(Calendar calendar, int hour, int minute, int second, int millis) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }
}
