/*
 * Unchecked tab error type, since it subclasses NullPointerException.
 */
package jalromex.sanfangyuan.com.chideanbase.jptabbar;

public class TabException extends NullPointerException {

    public TabException() {
    }

    public TabException(String detailMessage) {
        super(detailMessage);
    }
}
