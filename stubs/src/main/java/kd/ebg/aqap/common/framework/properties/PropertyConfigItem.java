// Stand-in for the gateway platform: a settings item of a plug-in, and the store of the values the host was given.
package kd.ebg.aqap.common.framework.properties;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

public class PropertyConfigItem {

    // 已建立的配置项，按key
    private static final Map<String, PropertyConfigItem> ITEMS = new ConcurrentHashMap<>();
    // 宿主给定的值：key 或 key@账号
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private String key;
    private String name;
    private String description;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private boolean accNo;
    private String type;

    public static Builder builder() {
        return new Builder();
    }

    public static void setValue(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static void clearValues() {
        VALUES.clear();
    }

    public static PropertyConfigItem getItem(String key) {
        return ITEMS.get(key);
    }

    /**
     * 给定值，否则第一个默认值
     */
    @JSONField(serialize = false)
    public String getCurrentValue() {
        String value = VALUES.get(key);
        return value != null ? value : firstDefault();
    }

    /**
     * 账号级的给定值，否则第一个默认值
     */
    public String getCurrentValueWithObjectID(String accNo) {
        String value = VALUES.get(key + "@" + accNo);
        return value != null ? value : firstDefault();
    }

    @JSONField(serialize = false)
    public boolean getCurrentValueAsBoolean() {
        return "true".equalsIgnoreCase(getCurrentValue());
    }

    private String firstDefault() {
        return defaultValues == null || defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public boolean isAccNo() {
        return accNo;
    }

    public String getType() {
        return type;
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge name) {
            item.name = name.getDescription();
            return this;
        }

        public Builder desc(String desc) {
            item.description = desc;
            return this;
        }

        public Builder mlDesc(MultiLangEnumBridge desc) {
            item.description = desc.getDescription();
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> desc) {
            item.description = desc.stream().map(MultiLangEnumBridge::getDescription).collect(Collectors.joining("\n"));
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder type(String type) {
            item.type = type;
            return this;
        }

        // 以下为界面属性，本宿主不显示界面，不保存
        public Builder mlSourceNames(List<MultiLangEnumBridge> sourceNames) {
            return this;
        }

        public Builder sourceNames(List<String> sourceNames) {
            return this;
        }

        public Builder isHide(boolean hide) {
            return this;
        }

        public Builder readonly(boolean readonly) {
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            return this;
        }

        public Builder inputType(Object inputType) {
            return this;
        }

        public Builder showByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
            return this;
        }

        /**
         * 建立并按key登记
         */
        public PropertyConfigItem build() {
            ITEMS.put(item.key, item);
            return item;
        }
    }
}
