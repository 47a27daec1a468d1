// Stand-in for the gateway platform: unique digit sequences for batch and detail ids.
package kd.ebg.aqap.common.core.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class Sequence {

    private static long last;

    /**
     * 16位：毫秒数*1000加序号，严格递增
     */
    public static synchronized String gen16Sequence() {
        last = Math.max(System.currentTimeMillis() * 1000, last + 1);
        return String.valueOf(last);
    }

    /**
     * 24位：日期加16位序列
     */
    public static String genSequence() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + gen16Sequence();
    }
}
