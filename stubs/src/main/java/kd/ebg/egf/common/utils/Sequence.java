// Stand-in for the gateway platform: generator of unique numeric serial numbers.
package kd.ebg.egf.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Sequence {

    private static final int COUNTER_LIMIT = 1000;

    private static long lastMillis = -1;
    private static int counter = 0;

    /**
     * yyyyMMddHHmmssSSS + 3位序号，共20位数字
     */
    public static synchronized String genSequence() {
        long now = System.currentTimeMillis();
        if (now < lastMillis) {
            // 时钟回拨时沿用上次的毫秒
            now = lastMillis;
        }
        if (now == lastMillis) {
            counter++;
            if (counter >= COUNTER_LIMIT) {
                // 同一毫秒内序号用完，等到下一毫秒
                while (now <= lastMillis) {
                    now = System.currentTimeMillis();
                }
                counter = 0;
            }
        } else {
            counter = 0;
        }
        lastMillis = now;
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(now));
        return time + String.format("%03d", counter);
    }
}
