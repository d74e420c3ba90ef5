/*
 * Serializable result carrying an int code, a message string and a UserContent payload.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.model;

import java.io.Serializable;

public class User implements Serializable {
    public int ecode;
    public String emsg;
    public UserContent data;
}
