// Stand-in for the gateway platform: one bank login parameter definition.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {

    private final String key;
    private final MultiLangEnumBridge name;
    private final MultiLangEnumBridge desc;
    private final String defaultValue;
    // 可留空
    private boolean nullable;
    // 8位日期 yyyyMMdd
    private boolean date8;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue,
            boolean nullable, boolean date8) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
        this.date8 = date8;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isDate8() {
        return date8;
    }

    public BankLoginConfig set2Nullable() {
        this.nullable = true;
        return this;
    }

    public BankLoginConfig set2Date8() {
        this.date8 = true;
        return this;
    }
}
