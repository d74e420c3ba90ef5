/*
 * Unchecked exception with the four usual constructors, so it can be thrown without a throws
 * clause and can optionally wrap a cause.
 */
package jalromex.sanfangyuan.com.chideanbase.exception;

public class CheckException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CheckException() {
    }

    public CheckException(String detailMessage) {
        super(detailMessage);
    }

    public CheckException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CheckException(Throwable throwable) {
        super(throwable);
    }
}
