/*
 * JSONException subtype built only from a message, so existing JSONException handlers also catch
 * it.
 */
package jalromex.sanfangyuan.com.chideanbase.exception;

import org.json.JSONException;

public class HJsonException extends JSONException {
    private static final long serialVersionUID = 1L;

    public HJsonException(String detailMessage) {
        super(detailMessage);
    }
}
