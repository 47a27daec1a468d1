// Stand-in for the gateway platform: value types of the detail uniqueness rule.
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {

    STRING("string");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
