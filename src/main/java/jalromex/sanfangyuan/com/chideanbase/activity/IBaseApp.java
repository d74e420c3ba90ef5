/*
 * Contract for tracking open activities on a stack, finishing them all, and exiting the app.
 */
package jalromex.sanfangyuan.com.chideanbase.activity;

import android.app.Activity;

import java.util.List;

public interface IBaseApp {
    void exit();

    void finishAllActivity();

    void removeActivityFromStack(Activity activity);

    void addActivityToStack(Activity activity);

    List<Activity> getActiveActivitys();
}
