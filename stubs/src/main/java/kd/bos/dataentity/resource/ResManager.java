// Stand-in for the gateway platform: multi-language resource lookup.
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * 只有一种语言：直接返回原文，参数由调用方自行格式化
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
