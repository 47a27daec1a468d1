// Stand-in for the gateway platform: payroll keyword -> payroll type code.
package kd.ebg.aqap.common.framework.services.usekeyword;

import java.util.LinkedHashMap;
import java.util.Map;

public class UseKeyWordService {

    // 按加入顺序匹配
    private static final Map<String, String> KEY_WORDS = new LinkedHashMap<>();

    public static synchronized void addKeyWord(String keyword, String useCode) {
        KEY_WORDS.put(keyword, useCode);
    }

    public static synchronized void clear() {
        KEY_WORDS.clear();
    }

    /**
     * 文本中最先加入且出现的关键字对应的类型，无则为传入的默认值
     */
    public static synchronized String getUseByKey(String customId, String text, String interfaceName,
                                                  String useCode, String bankVersion) {
        if (text != null) {
            for (Map.Entry<String, String> entry : KEY_WORDS.entrySet()) {
                if (text.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return useCode;
    }
}
