// Stand-in for the gateway platform: a translatable text with its resource key.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {

    private final String text;
    private final String key;
    private final String project;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
        this.key = key;
        this.project = project;
    }

    public String getDescription() {
        return text;
    }

    public String getKey() {
        return key;
    }
}
