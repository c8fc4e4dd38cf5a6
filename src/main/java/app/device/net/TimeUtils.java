/*
 * Supplies the default time zone, the current date, and that zone's current offset from UTC as
 * text.
 */
package app.device.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static String getTimezoneOffset() {
        // Pattern Z gives a sign and four digits, such as +0530 or -0800.
        SimpleDateFormat format = new SimpleDateFormat("Z");
        format.setTimeZone(getDefaultTimeZone());
        return format.format(getCurrentDate());
    }
}
