// Stand-in for the gateway platform: currency code -> Chinese name.
package kd.ebg.aqap.common.framework.utils;

import java.util.HashMap;
import java.util.Map;

public class CurrencyUtils {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("CNY", "人民币");
        NAMES.put("USD", "美元");
        NAMES.put("HKD", "港币");
        NAMES.put("EUR", "欧元");
        NAMES.put("JPY", "日元");
        NAMES.put("GBP", "英镑");
    }

    public static String getCurrencyName(String currency) {
        String name = currency == null ? null : NAMES.get(currency.toUpperCase());
        return name != null ? name : currency;
    }
}
