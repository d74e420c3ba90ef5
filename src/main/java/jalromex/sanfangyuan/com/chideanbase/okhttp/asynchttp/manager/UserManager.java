/*
 * Holds one process-wide logged-in User. getInstance creates the shared manager lazily, checking
 * for null again inside the class lock so that two racing threads do not each create one. setUser
 * stores the user and removeUser clears it.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.asynchttp.manager;

import jalromex.sanfangyuan.com.chideanbase.okhttp.model.User;

public class UserManager {
    private static UserManager userManager = null;

    public static UserManager getInstance() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
                return userManager;
            }
        } else return userManager;
    }

    private User user = null;

    public void setUser(User user) {

        this.user = user;

    }

    /**
     * Login state comes only from the stored user being non-null; fields such as ecode are not
     * examined.
     */
    public boolean hasLogined() {
        if (user == null)
            return false;
        return true;
    }

    public User getUser() {
        return user;
    }

    public void removeUser() {
        user = null;
    }
}
