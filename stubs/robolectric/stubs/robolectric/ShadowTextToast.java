/*
 * Stand-in for the device's text toast under Robolectric (the app's host).
 *
 * On a device, Toast.makeText gives a toast whose getView() is the platform's text toast view
 * (a ViewGroup whose first child is the message TextView) for apps targeting SDK 29 and lower;
 * ToastUtils relies on that. Robolectric's ShadowToast makes toasts without any view. This shadow
 * keeps ShadowToast's behaviour and adds the platform's own text toast view (built by
 * android.widget.ToastPresenter) when the app targets SDK 29 or lower.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
package stubs.robolectric;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }
}
