package app.device.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static TimeZone getDefaultTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone;
    }

    public static Date getCurrentDate() {
        Date date = new Date();
        return date;
    }

    /**
     * Formats the default zone's current offset as RFC 822 "Z", e.g. "+0530" or "-0800", so
     * daylight saving is included.
     */
    public static String getTimezoneOffset() {
        SimpleDateFormat format = new SimpleDateFormat("Z");
        format.setTimeZone(getDefaultTimeZone());
        return format.format(getCurrentDate());
    }
}
