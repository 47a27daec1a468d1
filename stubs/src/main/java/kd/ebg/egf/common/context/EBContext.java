// Stand-in for the gateway platform: the per-thread request context.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class EBContext {

    private static final ThreadLocal<EBContext> CONTEXT = new ThreadLocal<>();

    private String bankVersionID;
    private String customID;
    private String charset;
    // 前置机地址
    private String ip;
    private int port;
    // 秒
    private int timeOut;
    private Map<String, String> bankParameters = new HashMap<>();
    private Map<String, String> runningParams = new HashMap<>();
    private Object result;

    public EBContext() {
    }

    public static EBContext getContext() {
        EBContext context = CONTEXT.get();
        if (context == null) {
            context = new EBContext();
            CONTEXT.set(context);
        }
        return context;
    }

    public static void setContext(EBContext context) {
        if (context == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(context);
        }
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }

    public void setBankParameters(Map<String, String> bankParameters) {
        this.bankParameters = bankParameters == null ? new HashMap<String, String>() : bankParameters;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    public void setRunningParams(Map<String, String> runningParams) {
        this.runningParams = runningParams == null ? new HashMap<String, String>() : runningParams;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
