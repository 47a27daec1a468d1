// Stand-in for the gateway platform: string helpers.
package kd.ebg.egf.common.utils.string;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    /**
     * 用一个空格连接非空的各段
     */
    public static String catWithSpace(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * 按字面分隔符拆分，保留空字段（含末尾的），字段位置不变
     */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        if (isEmpty(separator)) {
            return new String[]{s};
        }
        List<String> fields = new ArrayList<>();
        int from = 0;
        int at;
        while ((at = s.indexOf(separator, from)) >= 0) {
            fields.add(s.substring(from, at));
            from = at + separator.length();
        }
        fields.add(s.substring(from));
        return fields.toArray(new String[0]);
    }
}
