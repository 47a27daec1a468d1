// Stand-in for the gateway platform: builder of bank login parameter definitions.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    /**
     * @param nullable 可留空
     * @param date8    取值为8位日期
     */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean nullable, boolean date8) {
        return new BankLoginConfig(key, name, desc, defaultValue, nullable, date8);
    }

    // 默认必填、非日期
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue) {
        return getMlBankLoginConfig(key, name, desc, defaultValue, false, false);
    }
}
