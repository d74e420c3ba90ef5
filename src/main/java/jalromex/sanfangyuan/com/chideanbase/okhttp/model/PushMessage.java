/*
 * Serializable holder of a message's type, URL and content strings, each null until set.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String messageType = null;
    public String messageUrl = null;
    public String messageContent = null;
}
