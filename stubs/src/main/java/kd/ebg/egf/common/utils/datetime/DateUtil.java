// Stand-in for the gateway platform: bank date and time formats.
package kd.ebg.egf.common.utils.datetime;

import java.util.Date;

public class DateUtil {

    // yyyyMMdd
    public static String formatDate(Date date) {
        return DateTimeUtils.format(date, "yyyyMMdd");
    }

    // HHmmss
    public static String formatTime(Date date) {
        return DateTimeUtils.format(date, "HHmmss");
    }
}
