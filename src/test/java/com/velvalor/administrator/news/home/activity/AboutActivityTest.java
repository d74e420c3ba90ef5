package com.velvalor.administrator.news.home.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.velvalor.administrator.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jalromex.sanfangyuan.com.chideanbase.view.LoadingDialog;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Records what initData sees, to prove the fields are bound before the hook runs. */
    public static class Probe extends AboutActivity {
        /**
         * The annotation binds this field to R.id.tv_versionCode; Probe declares its own field so
         * the test can read the binding directly.
         */
        @ViewInject(R.id.tv_versionCode)
        TextView code;
        /**
         * An unannotated field that is set only inside initData.
         */
        TextView codeAtInitData;

        @Override
        public void initData() {
            // Copies the reference at the moment the hook runs; if binding happened after
            // initData, this would stay null.
            codeAtInitData = code;
        }
    }

    @Test
    public void showsVersionAndCopyright() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本 : 1.0.1", ((TextView) activity.findViewById(R.id.tv_versionCode)).getText().toString());
        assertEquals("版权:新闻", ((TextView) activity.findViewById(R.id.text_view_version)).getText().toString());
    }

    @Test
    public void setContentViewBindsFieldsBeforeInitData() {
        Probe probe = Robolectric.setupActivity(Probe.class);
        assertNotNull(probe.codeAtInitData);
        assertEquals("版本 : 1.0.1", probe.codeAtInitData.getText().toString());
    }

    @Test
    public void loadingDialogShowsAndDismisses() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // Dismissing before any dialog was shown must not throw.
        activity.dissMissLoadingDialog();
        activity.showLoadingDialog();
        // ShadowDialog records the most recently shown dialog, which is the one showLoadingDialog
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        activity.dissMissLoadingDialog();
        assertFalse(dialog.isShowing());
    }
}
