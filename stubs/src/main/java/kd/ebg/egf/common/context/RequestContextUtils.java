// Stand-in for the gateway platform: shortcuts to the current request context.
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameters().get(key);
    }

    public static String getCharset() {
        return EBContext.getContext().getCharset();
    }

    public static String getRunningParam(String key) {
        return EBContext.getContext().getRunningParams().get(key);
    }

    public static void setRunningParam(String key, String value) {
        EBContext.getContext().getRunningParams().put(key, value);
    }
}
