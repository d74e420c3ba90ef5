/*
 * Starts the home screen against the StandInServer and checks two things in order. First, the
 * lucky-draw dialog is the latest dialog and is already showing once setup returns. Then, clicking
 * each tab-bar child in turn brings that tab's expected text on screen. Tabs and texts pair up by
 * index, so the array must follow the tab bar's child order.
 */
package com.velvalor.administrator.news.home.activity;

import android.app.Dialog;
import android.view.ViewGroup;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.StartApp;
import com.velvalor.administrator.news.TestNet;
import com.velvalor.administrator.news.home.dialog.SudokuTurnTableDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    @Test
    public void luckyDrawShowsAndEachTabShowsItsContent() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SudokuTurnTableDialog);
        assertTrue(dialog.isShowing());

        // home list (kx), league news (yc), scores (zcsj), categories, profile
        String[] shown = {"曼城客场逆转取胜", "热刺主场战平", "上海海港 2-1 山东泰山", "转会", "未登录"};
        ViewGroup tabBar = home.findViewById(R.id.home_tabbar);
        for (int tab = 0; tab < shown.length; tab++) {
            tabBar.getChildAt(tab).performClick();
            String text = shown[tab];
            // Waits rather than asserts at once, because a tab's content may only appear after its
            // server reply is handled.
            TestNet.until(() -> StartApp.visibleTexts(home.getWindow().getDecorView()).contains(text));
            if (tab > 0) {
                // the tab before is hidden
                assertFalse(StartApp.visibleTexts(home.getWindow().getDecorView()).contains(shown[tab - 1]));
            }
        }
    }
}
