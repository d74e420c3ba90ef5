/*
 * Hosts MainFragment in a bare FragmentActivity against the StandInServer and checks its home list
 * and banner. The list's adapter holds a loading header, a banner header, the articles and a
 * loading footer, so the helpers subtract or skip those positions. The tests cover paging by
 * pulling up, refreshing by pulling down, opening a tapped article, and the banner's timed roll
 * with dots, including its pause while held. They also cover the loading pager's server-error,
 * unreachable-server and empty states. Overrides are cleared before each test, and open must run
 * first because it sets the shared fields.
 */
package com.velvalor.administrator.news.home.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.activity.DetailActivity;
import com.velvalor.administrator.news.home.entity.NewEntity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;

import static android.os.Looper.getMainLooper;
import static com.velvalor.administrator.news.TestNet.lastToast;
import static com.velvalor.administrator.news.TestNet.pull;
import static com.velvalor.administrator.news.TestNet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    private FragmentActivity activity;
    /**
     * Set by open; activity, list and pager stay null until it has run.
     */
    private PullToRefreshListView list;
    private LoadingPager pager;

    @Before
    public void clear() {
        StandInServer.clearOverrides();
    }

    private void open() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as under a finger
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        list = activity.findViewById(R.id.me_accept_face_lv);
        pager = activity.findViewById(R.id.loading_pager);
    }

    private int rows() {
        // For example, 13 adapter items after the first load give 10 articles.
        return list.getRefreshableView().getAdapter().getCount() - 3; // loading header, banner, loading footer
    }

    /** The loading header (or footer) as laid out now: "height text". */
    private String loading(boolean header) {
        // Measures and lays out the list at its current size first, so header and footer heights
        // reflect the latest pull. A box with no parent counts as height 0.
        ListView lv = list.getRefreshableView();
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        ViewGroup box = (ViewGroup) lv.getAdapter().getView(header ? 0 : lv.getCount() - 1, null, lv);
        TextView text = (TextView) box.getChildAt(0);
        return (box.getParent() == null ? 0 : box.getHeight()) + " " + text.getText();
    }

    private View row(String title) {
        ListView lv = list.getRefreshableView();
        // Builds each row fresh through the adapter instead of reading laid-out children, so rows
        // off screen are found too; it fails if no row has the title.
        for (int i = 0; i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView name = row.findViewById(R.id.tv_feeding_name);
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void homeListPagesRefreshesAndOpensTappedArticle() throws Exception {
        open();
        until(() -> pager.getVisibility() == View.GONE);
        assertEquals(10, rows());
        assertEquals("0 ", loading(true)); // the loading header takes no room at rest
        View first = row("曼城客场逆转取胜");
        assertEquals("快讯记者1", ((TextView) first.findViewById(R.id.author)).getText().toString());
        assertEquals("2024-05-01 10:03:00", ((TextView) first.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_image_view).getVisibility());
        assertEquals(View.GONE, row("国米签下中场新援").findViewById(R.id.home_image_view).getVisibility()); // no thumb
        assertEquals("", ((TextView) row("拜仁主帅谈欧冠对手").findViewById(R.id.time)).getText().toString()); // 1970

        // tapping the third article opens its detail (two headers come before it); the banner header opens nothing
        ListView lv = list.getRefreshableView();
        lv.performItemClick(activity.findViewById(R.id.ll_dot), 1, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Position 4, minus the loading header and the banner, is article index 2, the third,
        // whose id is kx3.
        lv.performItemClick(row("国米签下中场新援"), 4, 4);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("kx3", ((NewEntity) detail.getSerializableExtra("NewEntity")).getId());

        // pulling up at the end appends page 2, the last: pulling up is switched off
        lv.setSelection(lv.getCount() - 2); // the last article
        // A negative pull drags up from the end. The footer shows at 60dp with its loading text
        // until page 2 arrives and adds 2 articles, making 12.
        pull(list, -600);
        assertEquals(DimenUtils.dip2px(activity, 60) + " 正在加载…", loading(false)); // shown while it loads
        until(() -> rows() == 12);
        // Page 2 is the last, so the mode drops to PULL_FROM_START and the footer collapses back
        // to 0.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals("0 ", loading(false));

        // pulling down at the top reloads page 1 and turns pulling up back on
        lv.setSelection(1); // the banner
        pull(list, 600);
        assertEquals(DimenUtils.dip2px(activity, 60) + " 正在刷新…", loading(true)); // shown while it refreshes
        // The mode is already back to BOTH while refreshing, before the reload returns the list to
        // 10 articles.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        until(() -> rows() == 10 && list.getState() == PullToRefreshBase.State.RESET);
        assertEquals("0 ", loading(true));
    }

    @Test
    public void bannerShowsItsPictureRollsEveryThreeSecondsWithDotsAndPausesWhileHeld() throws Exception {
        open();
        ViewPager banner = activity.findViewById(R.id.vp);
        LinearLayout dots = activity.findViewById(R.id.ll_dot);
        assertEquals(4, dots.getChildCount());
        // The banner starts on item 10004 with dot 0 selected; 10004 % 4 is 0, and the page number
        // modulo 4 picks the dot, as the loop below checks.
        assertEquals(10004, banner.getCurrentItem());
        assertDotSelected(dots, 0);

        // the shown page is its picture at 160dp; holding it pauses the roll, letting go restarts it
        shadowOf(getMainLooper()).idle(); // lays the list out
        assertEquals(DimenUtils.dip2px(activity, 160), banner.getHeight());
        ImageView shown = null; // page 10004 shows banner04, its neighbours other pictures
        for (int i = 0; i < banner.getChildCount(); i++) {
            ImageView page = (ImageView) banner.getChildAt(i);
            // Matches the child whose drawable shares banner04's constant state, which identifies
            // the same resource even across different Drawable objects.
            if (page.getDrawable().getConstantState() == activity.getDrawable(R.mipmap.banner04).getConstantState()) {
                shown = page;
            }
        }
        assertEquals(banner.getHeight(), shown.getHeight());
        long t = SystemClock.uptimeMillis();
        // x is the shown page's centre in the pager's coordinates, computed as its left edge minus
        // the current scroll plus half its width.
        float x = shown.getLeft() - banner.getScrollX() + shown.getWidth() / 2f, y = banner.getHeight() / 2f;
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held for 6100 ms, more than two 3000 ms periods, the banner must not move.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(10004, banner.getCurrentItem());
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // After release, the next roll comes at 3000 ms: still 10004 at 2900 ms, then 10005 at
        // 3000 ms with dot 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(10004, banner.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10005, banner.getCurrentItem());
        assertDotSelected(dots, 1);
        // Each further 3100 ms moves one page; 10006 % 4 = 2, 10007 % 4 = 3 and 10008 % 4 = 0 give
        // the expected dots.
        for (int page = 10006; page <= 10008; page++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(page, banner.getCurrentItem());
            assertDotSelected(dots, page % 4);
        }
    }

    /**
     * The selected index must use banner_dot_select as its background and every other dot
     * banner_dot_normal, compared by constant state.
     */
    private void assertDotSelected(LinearLayout dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = i == selected ? R.mipmap.banner_dot_select : R.mipmap.banner_dot_normal;
            assertSame(activity.getDrawable(res).getConstantState(), dots.getChildAt(i).getBackground().getConstantState());
        }
    }

    @Test
    public void serverErrorShowsRetryAndRetryReloads() throws Exception {
        // Overrides errors.json with code 500 and a message under /input. The fragment must toast
        // that message and show the retry text.
        StandInServer.override("errors.json", "{\"/input\": {\"code\": \"500\", \"message\": \"数据库维护中\"}}");
        open();
        TextView noData = pager.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("服务异常，点击重试", noData.getText().toString());
        assertEquals("数据库维护中", lastToast());

        // Clearing the override before the retry lets the reload succeed with the usual 10
        // articles.
        StandInServer.clearOverrides();
        pager.findViewById(R.id.nodata_Retry).performClick();
        until(() -> pager.getVisibility() == View.GONE);
        assertEquals(10, rows());
    }

    @Test
    public void unreachableServerToastsServiceException() throws Exception {
        // Stops the server for this test only and restarts it in finally, so later tests under the
        // same class rule can still reach it.
        StandInServer.stop();
        try {
            open();
            until(() -> pager.findViewById(R.id.nodata_Retry).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.service_exception), lastToast());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void emptyListShowsRefreshHint() throws Exception {
        // An empty kx array yields no articles, so the loading pager must show the refresh hint
        // instead of the list.
        StandInServer.override("articles.json", "{\"kx\": []}");
        open();
        TextView noData = pager.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据，点击刷新", noData.getText().toString());
    }
}
