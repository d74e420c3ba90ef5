/*
 * Tests DetailActivity opened with a NewEntity that carries only an id. It loads the article from
 * StandInServer into a WebView and shows a title bar whose right item collects the article. That
 * item's end drawable swaps between two mipmaps as collection toggles, and the server's message is
 * toasted. The helpers open the screen and wait for its LoadingPager to hide, compare the right
 * icon by its constant state, and tap and wait for a fresh toast.
 */
package com.velvalor.administrator.news.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.TestNet;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.entity.NewEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.velvalor.administrator.news.TestNet.lastToast;
import static com.velvalor.administrator.news.TestNet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    private DetailActivity activity;
    private TextView right;


    private void open(String id) throws Exception {
        // Gson builds an entity with only id set, so the rest of the article has to come from the
        // server by that id.
        NewEntity entity = new Gson().fromJson("{\"id\": \"" + id + "\"}", NewEntity.class);
        Intent intent = new Intent().putExtra("NewEntity", entity);
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        LoadingPager pager = activity.findViewById(R.id.loading_pager);
        until(() -> pager.getVisibility() == View.GONE);
        right = activity.findViewById(R.id.titleRight);
    }

    private void assertIcon(int res) {
        // Compound drawables come as left, top, right, bottom, so index 2 is the right icon.
        Drawable icon = right.getCompoundDrawables()[2];
        // Drawables from the same resource share a ConstantState, so assertSame identifies the
        // resource without comparing pixels.
        assertSame(activity.getDrawable(res).getConstantState(), icon.getConstantState());
    }

    private void tapRightAndWaitForToast() throws Exception {
        // Clears earlier toasts so the wait ends only on a toast caused by this tap.
        ShadowToast.reset();
        assertTrue(right.isClickable());
        right.performClick();
        until(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void showsContentAndTogglesCollection() throws Exception {
        TestNet.signInNewUser("detail_reader");
        open("yc2");
        // The shadow records the HTML last given to loadDataWithBaseURL, and html as the message
        // shows the content if the check fails.
        String html = shadowOf((WebView) activity.findViewById(R.id.text_view_html)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("纽卡斯尔三连胜"));
        assertEquals("详情", ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertIcon(R.mipmap.bigx_k);

        tapRightAndWaitForToast();
        assertEquals("收藏成功", lastToast());
        assertIcon(R.mipmap.bigx_s);

        tapRightAndWaitForToast();
        assertEquals("已取消收藏", lastToast());
        assertIcon(R.mipmap.bigx_k);
    }

    /** TopBarView reads its styleable by index: 0 title, 1 left item shown, 2 right item shown. */
    @Test
    public void topBarAttributesHaveTheIndicesTopBarViewReads() {
        assertEquals(0, R.styleable.TopBarView_topBarTitle);
        assertEquals(1, R.styleable.TopBarView_topBarLeftShow);
        assertEquals(2, R.styleable.TopBarView_topBarRightShow);
    }

    @Test
    public void signedOutTapToastsServerMessage() throws Exception {
        // No sign-in here, so the collect request is refused with the login message and the icon
        // stays unchanged.
        open("kx1");
        tapRightAndWaitForToast();
        assertEquals("请先登录", lastToast());
        assertIcon(R.mipmap.bigx_k);
    }
}
