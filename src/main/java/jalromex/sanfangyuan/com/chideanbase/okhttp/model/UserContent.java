/*
 * Serializable record of a user's account fields, held as public strings and ints with no
 * behavior; it is the payload of User. Fields such as is_member and is_freeze are ints, not
 * booleans.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.model;

import java.io.Serializable;

public class UserContent implements Serializable {

    public String uid;
    public String openid;
    public String mobile;
    public String email;
    public String name;
    public String passwd;
    public String state;
    public int opened;
    public int is_member;
    public int is_freeze;
    public int is_use_virtual;
    public int emailVerified;
    public String invite;
    public String identity;
    public String parent;
    public int risk;
    public int sex;
    public String nick;
    public int hasInvest;
    public int hasMarried;
    public String educate;
    public String work;
    public String addr;
}
