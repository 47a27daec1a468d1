// Stand-in for the gateway platform: input widget types of a settings item.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {

    CLICK_TEXT("click_text");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
