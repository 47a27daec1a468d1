// Stand-in for the gateway platform: joins a payment's KD flag id and its summary, and splits them again.
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {

    // 标记中不含“#”和“-”，明细解析按这两个字符截取
    public static final String MARK = "(KD)";

    public static String cont(String id, String text) {
        return id + MARK + (text == null ? "" : text);
    }

    /**
     * 标记前的内容（银行加的前缀也在内），无标记时为null
     */
    public static String getId(String text) {
        int index = text == null ? -1 : text.indexOf(MARK);
        return index < 0 ? null : text.substring(0, index);
    }

    /**
     * 标记后的摘要，无标记时为原文
     */
    public static String getMsg(String text) {
        int index = text == null ? -1 : text.indexOf(MARK);
        return index < 0 ? text : text.substring(index + MARK.length());
    }
}
