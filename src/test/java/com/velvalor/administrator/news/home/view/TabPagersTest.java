/*
 * Robolectric tests of two CustomViewPager subclasses, HomeFeedViewPager (league news) and
 * SortViewPager (league scores), placed together in a plain FragmentActivity and served data by
 * StandInServer. The helpers find parts of a pager by child position: the tab row sits inside its
 * first child, and its second child is a ViewPager whose FragmentPagerAdapter gives each page's
 * view, pull-to-refresh list and customer-service icon. The tests check tab titles, that a page
 * loads only once its tab is shown, that rows survive leaving and coming back to a tab, error and
 * retry, opening a detail screen from a row, and appending a second page on pull-up. Response
 * overrides made during a test are removed in tearDown, so they never carry into the next test.
 */
package com.velvalor.administrator.news.home.view;

import static com.velvalor.administrator.news.TestNet.lastToast;
import static com.velvalor.administrator.news.TestNet.pull;
import static com.velvalor.administrator.news.TestNet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.home.activity.DetailActivity;
import com.velvalor.administrator.news.home.activity.MeCustomSerActivity;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.home.entity.SortEntity;

import jalromex.sanfangyuan.com.chideanbase.customtab.CustomViewPager;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Both tab pagers in one activity, as HomeActivity holds them. */
@RunWith(RobolectricTestRunner.class)
public class TabPagersTest {

    /**
     * setUp builds these fresh for every test.
     */
    private FragmentActivity activity;
    private HomeFeedViewPager feed;
    private SortViewPager scores;

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        feed = new HomeFeedViewPager(activity);
        scores = new SortViewPager(activity);
        // A height of 0 with weight 1 splits the vertical layout evenly, so each pager gets half
        // the height.
        root.addView(feed, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(scores, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
    }

    private static ViewGroup tabs(CustomViewPager pager) {
        // The lookup is purely positional: the tab row is the first child of the pager's first
        // child. Any change to CustomViewPager's child order breaks these helpers.
        return (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    private static ViewPager viewPager(CustomViewPager pager) {
        return (ViewPager) pager.getChildAt(1);
    }

    private static View page(CustomViewPager pager, int page) {
        // Returns the view of the page's fragment, which is null until that fragment has created
        // its view. feedErrorShowsTheMessageAndRetryReloads checks for null before using it.
        return ((FragmentPagerAdapter) viewPager(pager).getAdapter()).getItem(page).getView();
    }

    private static ListView list(CustomViewPager pager, int page) {
        return ((PullToRefreshListView) page(pager, page).findViewById(R.id.lv_home_seed_refresh)).getRefreshableView();
    }

    /** The rows, without the loading header and footer. */
    private static int rows(ListView list) {
        // For example, a count of 12 with one header and one footer gives 10 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Shows the tab and lets the pager settle there, as drawn frames would: far pages are dropped. */
    private static void show(CustomViewPager pager, int tab) {
        tabs(pager).getChildAt(tab).performClick();
        // idleFor advances the paused main looper's clock by one second, so the scroll and any
        // delayed messages it posted can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        viewPager(pager).computeScroll(); // the scroll reaches its end
        viewPager(pager).computeScroll(); // and completes
        // The last idle lets work posted by the finished scroll run, which is when pages outside
        // the pager's range are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Goes to tab far and back to tab near: near's rows are still there, with no new request to path. */
    private static void assertRowsKept(CustomViewPager pager, int near, int far, String path) throws Exception {
        // The row count of near is recorded before leaving the tab. The test then waits for far to
        // load, so that its request is complete before the error override goes in.
        int shown = rows(list(pager, near));
        show(pager, far);
        until(() -> rows(list(pager, far)) > 0);
        // From here on, a request to path gets a 500 error, so if near reloaded its list would no
        // longer match shown. With path "/input" the override body is {"/input": {"code": "500",
        // "message": "数据异常"}}.
        StandInServer.override("errors.json", "{\"" + path + "\": {\"code\": \"500\", \"message\": \"数据异常\"}}");
        show(pager, near);
        // The 300 ms real sleep gives any background request time to return, and the idle that
        // follows delivers its result on the main thread before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, rows(list(pager, near)));
        StandInServer.clearOverrides();
    }

    private static String titles(CustomViewPager pager) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs(pager).getChildCount(); i++) {
            titles.append(((TextView) tabs(pager).getChildAt(i)).getText()).append(' ');
        }
        // Every title is followed by a space, and trim removes the last one. Six tabs therefore
        // give five separating spaces.
        return titles.toString().trim();
    }

    private static View kfIcon(CustomViewPager pager, int page) {
        return page(pager, page).findViewById(R.id.iv_gwc);
    }

    @Test
    public void leagueNewsTabsLoadTheirLeagueWhenShown() throws Exception {
        assertEquals("英超 中超 西甲 意甲 德甲 欧冠", titles(feed));
        // Both ViewPagers share one FragmentManager. FragmentPagerAdapter tags its fragments with
        // the container view id, so equal ids would make the two pagers' fragments collide.
        assertNotEquals(viewPager(feed).getId(), viewPager(scores).getId());
        until(() -> rows(list(feed, 0)) > 0);
        // Positions start at 1 because position 0 is the list's header. Running up to rows
        // inclusive covers every row.
        for (int i = 1; i <= rows(list(feed, 0)); i++) {
            assertTrue(((NewEntity) list(feed, 0).getItemAtPosition(i)).getId().startsWith("yc"));
        }
        // 中超 is made beside the shown page but loads only when its tab is shown
        Thread.sleep(500);
        // The half-second real sleep and the idle give any stray load for page 1 time to land
        // before the count is checked to be zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(list(feed, 1)));
        assertEquals(View.GONE, kfIcon(feed, 1).getVisibility());

        // Clicking a tab sets the ViewPager's current item and moves the selected state at once,
        // with no looper idling needed.
        tabs(feed).getChildAt(1).performClick();
        assertEquals(1, viewPager(feed).getCurrentItem());
        assertTrue(tabs(feed).getChildAt(1).isSelected() && !tabs(feed).getChildAt(0).isSelected());
        until(() -> rows(list(feed, 1)) > 0);
        assertTrue(((NewEntity) list(feed, 1).getItemAtPosition(1)).getId().startsWith("zc"));

        assertRowsKept(feed, 1, 4, "/input"); // 德甲 is three tabs away from 中超

        // a swipe moves the tab selection along
        viewPager(feed).setCurrentItem(0);
        assertTrue(tabs(feed).getChildAt(0).isSelected());
        kfIcon(feed, 0).performClick();
        assertEquals(MeCustomSerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ListView yc = list(feed, 0);
        // Position 2 is the second row, counted after the header. The started intent must carry
        // that row's NewEntity under the key "NewEntity".
        yc.performItemClick(yc.getChildAt(2), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((NewEntity) yc.getItemAtPosition(2)).getId(),
                ((NewEntity) detail.getSerializableExtra("NewEntity")).getId());
    }

    @Test
    public void feedErrorShowsTheMessageAndRetryReloads() throws Exception {
        // The override is set before waiting. The wait only ends once page 0 exists and shows its
        // nodata_Retry view, that is, once its /input request has received the error.
        StandInServer.override("errors.json", "{\"/input\": {\"code\": \"500\", \"message\": \"联赛数据异常\"}}");
        until(() -> page(feed, 0) != null && page(feed, 0).findViewById(R.id.nodata_Retry).isShown());
        assertEquals("联赛数据异常", lastToast());
        StandInServer.clearOverrides();
        // With the overrides cleared, the retry click sends the request again and the list fills.
        page(feed, 0).findViewById(R.id.nodata_Retry).performClick();
        until(() -> rows(list(feed, 0)) > 0);
    }

    @Test
    public void scoreRowOpensTheDetailOfThatRow() throws Exception {
        assertEquals("英超比分 中超比分 西甲比分 意甲比分 德甲比分 欧冠比分", titles(scores));
        until(() -> rows(list(scores, 0)) > 0);
        assertRowsKept(scores, 0, 2, "/football"); // 西甲比分 is two tabs away from 英超比分
        ListView list = list(scores, 0);
        // Position 3 is the third row. The score row is a SortEntity, but the detail intent
        // carries a NewEntity with the same id.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        SortEntity row = (SortEntity) list.getItemAtPosition(3);
        assertEquals(row.getId(), ((NewEntity) detail.getSerializableExtra("NewEntity")).getId());
        // DetailActivity is built from the very intent the row click started. Its WebView must
        // receive loadDataWithBaseURL data that contains the row's title.
        WebView page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get().findViewById(R.id.text_view_html);
        until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(row.getTitle()));
    }

    @Test
    public void pullingUpTheScoresAppendsTheNextPageWhoseRowsOpen() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds twelve JSON rows, with ids p1 to p12, for the "zcsj" key of scores.json. The
        // first load shows 10 of them, which the wait below checks.
        for (int i = 1; i <= 12; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\": \"p").append(i).append("\", \"title\": \"t\", \"author\": \"a\", \"time\": \"\"}");
        }
        StandInServer.override("scores.json", "{\"zcsj\": [" + rows + "]}");
        until(() -> rows(list(scores, 0)) == 10);
        ListView list = list(scores, 0);
        list.setSelection(list.getCount() - 2); // the last row
        // Drags the pull-to-refresh list 600 pixels upward from its last row. This appends the
        // remaining two rows, for 12 in total.
        pull(page(scores, 0).findViewById(R.id.lv_home_seed_refresh), -600);
        until(() -> rows(list) == 12);
        // With the header at position 0, position 11 is the eleventh row, which is p11.
        assertEquals("p11", ((SortEntity) list.getItemAtPosition(11)).getId());
        // A null view is enough here: the detail intent is still started, carrying p11.
        list.performItemClick(null, 11, 11);
        assertEquals("p11", ((NewEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("NewEntity")).getId());
    }
}
