/*
 * Checks the three contact rows of the customer-service screen on a freshly built activity. The
 * phone row asks in a dialog, then dials; once CALL_PHONE is granted, it calls instead. The QQ row
 * opens a mqq chat link, or toasts when no activity resolves it. The WeChat row copies an id to
 * the clipboard, then launches WeChat or toasts when its launcher is not found.
 */
package com.velvalor.administrator.news.home.activity;

import static com.velvalor.administrator.news.TestNet.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.velvalor.administrator.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeCustomSerActivityTest {

    /**
     * Rebuilt in setUp before each test, so intents started by one test are not seen by the next.
     */
    private MeCustomSerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MeCustomSerActivity.class).setup().get();
    }

    @Test
    public void phoneRowAsksThenCallsOrDialsWithoutThePermission() {
        // Without CALL_PHONE, confirming the dialog must fall back to ACTION_DIAL, which needs no
        // permission, and must close the dialog.
        activity.findViewById(R.id.dhkf_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550123456", dial.getDataString());
        assertFalse(dialog.isShowing());

        // Granting CALL_PHONE on the application shadow must turn the same row into ACTION_CALL
        // with the same number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.dhkf_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550123456", call.getDataString());
    }

    @Test
    public void qqRowOpensQqOrToasts() {
        activity.findViewById(R.id.qqkf_ll).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqq://im/chat?chat_type=crm&uin=800123456&version=1&src_type=web", qq.getDataString());

        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves. The row must turn that into a toast instead of a started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.qqkf_ll).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("您未安装QQ,可去应用市场下载安装", lastToast());
    }

    @Test
    public void wechatRowCopiesTheIdAndOpensWechatOrToasts() {
        // No launcher activity is registered for com.tencent.mm yet, so this click only copies the
        // id and toasts.
        activity.findViewById(R.id.about_three).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您未安装微信,可去应用市场下载安装", lastToast());

        // Registers a launcher activity for com.tencent.mm so the package manager resolves the
        // launch intent, and the next click must start WeChat.
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), wechat);
        activity.findViewById(R.id.about_three).performClick();
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
