// Stand-in for the gateway platform: base of a plug-in's settings items.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {

    private static final String PROJECT = "ebg-aqap-common";

    protected static final List<MultiLangEnumBridge> mlFalseTrueCN = Arrays.asList(
            new MultiLangEnumBridge("否", "BankPropertyConfig_0", PROJECT),
            new MultiLangEnumBridge("是", "BankPropertyConfig_1", PROJECT));
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = Arrays.asList(
            new MultiLangEnumBridge("是", "BankPropertyConfig_1", PROJECT),
            new MultiLangEnumBridge("否", "BankPropertyConfig_0", PROJECT));
    protected static final List<String> falseTrueEN = Arrays.asList("false", "true");
    protected static final List<String> trueFalseEN = Arrays.asList("true", "false");
    protected static final List<String> defaultFalse = Collections.singletonList("false");
    protected static final List<String> defaultTrue = Collections.singletonList("true");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * 平台附加的配置项，本宿主没有
     */
    public Collection<? extends PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean a, boolean b,
                                                                                      boolean c, boolean d, boolean e) {
        return new ArrayList<>();
    }

    /**
     * 加入账户类型配置项（账号级），默认取第一个值
     */
    public void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names, List<String> values) {
        items.add(PropertyConfigItem.builder()
                .key(BankAcntPropertyConfig.ACC_TYPE)
                .mlName(new MultiLangEnumBridge("账户类型", "BankPropertyConfig_2", PROJECT))
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(Collections.singletonList(values.get(0)))
                .isAccNo(true)
                .build());
    }
}
