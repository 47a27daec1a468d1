// Stand-in for the gateway platform: the unchecked business exception.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
