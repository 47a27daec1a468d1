// Stand-in for the gateway platform: factory of business exceptions.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    public static EBServiceException serviceException(Exception e) {
        if (e instanceof EBServiceException) {
            return (EBServiceException) e;
        }
        // 无消息的异常用其类名代替
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        return new EBServiceException(message, e);
    }
}
