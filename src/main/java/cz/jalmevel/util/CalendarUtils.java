/*
 * Date helpers built on Calendar in the default time zone. Formatting uses a locale that starts as
 * the default and, after setLocaleCZ, is Czech for every later format call.
 */
package cz.jalmevel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    private static Locale locale = Locale.getDefault();

    public static void setLocaleCZ() {
        locale = new Locale("cs", "CZ");
    }

    public static Date dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date dayEnd() {
        // The next day's start minus one millisecond is today's last instant, e.g. 23:59:59.999.
        return new Date(shiftDays(dayStart(new Date()), 1).getTime() - 1);
    }

    public static Date shiftDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static String formatDayInterval(Date from, Date to, String pattern) {
        return format(from, pattern) + " - " + format(to, pattern);
    }

    /**
     * True when date1 is before or equal to date2, since an equal date is not "after".
     */
    public static boolean is1BeforeSame2(Date date1, Date date2) {
        return !date1.after(date2);
    }
}
