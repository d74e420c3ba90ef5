/*
 * A checked exception that carries only a detail message, passed to Exception's constructor.
 */
package jalromex.sanfangyuan.com.chideanbase.exception;

public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
