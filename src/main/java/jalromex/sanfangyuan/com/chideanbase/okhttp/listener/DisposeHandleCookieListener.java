/*
 * Adds a callback receiving cookies as a string list, alongside success and failure.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.listener;

import java.util.ArrayList;

public interface DisposeHandleCookieListener extends DisposeDataListener {
    void onCookie(ArrayList<String> cookie);
}
