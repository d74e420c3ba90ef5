/*
 * Checked exception, so callers must catch or declare it; its four constructors mirror
 * Exception's, allowing an optional message and wrapped cause.
 */
package jalromex.sanfangyuan.com.chideanbase.exception;

public class TypeErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    public TypeErrorException() {

    }

    public TypeErrorException(String detailMessage) {
        super(detailMessage);
    }

    public TypeErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TypeErrorException(Throwable throwable) {
        super(throwable);
    }
}
