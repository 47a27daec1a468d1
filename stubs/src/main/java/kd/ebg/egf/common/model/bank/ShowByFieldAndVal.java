// Stand-in for the gateway platform: show a settings item only when a field has a value.
package kd.ebg.egf.common.model.bank;

public class ShowByFieldAndVal {

    private final String field;
    private final String value;

    public ShowByFieldAndVal(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
