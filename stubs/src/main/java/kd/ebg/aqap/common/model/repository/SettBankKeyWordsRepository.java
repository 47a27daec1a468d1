// Stand-in for the gateway platform: bank-name keyword -> clearing bank number.
package kd.ebg.aqap.common.model.repository;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettBankKeyWordsRepository {

    // 按加入顺序匹配
    private final Map<String, String> keyWords = new LinkedHashMap<>();

    public synchronized void addKeyWord(String keyword, String bankNo) {
        keyWords.put(keyword, bankNo);
    }

    /**
     * 行名中最先加入且出现的关键字对应的清算行号，无则为null
     */
    public synchronized String matchBankNoByKey(String bankName) {
        if (bankName != null) {
            for (Map.Entry<String, String> entry : keyWords.entrySet()) {
                if (bankName.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
