/*
 * Hosts ClassifyFragment in a bare FragmentActivity against the StandInServer. Once loaded, the
 * first category's panel shows and its row is green. Tapping another row swaps both the panel and
 * the colours. The open button starts SortDetailActivity, which loads the category's HTML into a
 * WebView. Other tests cover removal before the reply, an empty list, and a bad reply followed by
 * a retry. Responses are changed through StandInServer overrides, which tearDown clears after
 * every test.
 */
package com.velvalor.administrator.news.home.fragment;

import static com.velvalor.administrator.news.TestNet.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.home.activity.SortDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {

    private FragmentActivity activity;

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    @Before
    public void setUp() {
        // mPosition is static, so a choice made in an earlier test would carry over; resetting it
        // makes each test start on the first category.
        ClassifyFragment.mPosition = 0;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
    }

    private void show() {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ClassifyFragment()).commitNow();
    }

    /**
     * Returns null while no panel name view is in the hierarchy, which is how
     * leavingBeforeTheReplyDropsIt checks that nothing was shown.
     */
    private String panel() {
        TextView name = activity.findViewById(R.id.tv_sort_name);
        return name == null ? null : name.getText().toString();
    }

    private int colourOf(ListView list, int row) {
        // Assumes each list row is itself a TextView and is already laid out as a child at that
        // index.
        return ((TextView) list.getChildAt(row)).getCurrentTextColor();
    }

    @Test
    public void categoriesShowTheChosenPanelWhichOpensItsContent() throws Exception {
        show();
        until(() -> "转会".equals(panel()));
        ListView list = activity.findViewById(R.id.listview);
        // Four categories; the chosen row, index 0, is coloured m7ecc62 and the others m666666.
        assertEquals(4, list.getCount());
        int green = activity.getResources().getColor(R.color.m7ecc62);
        assertEquals(green, colourOf(list, 0));
        assertEquals(activity.getResources().getColor(R.color.m666666), colourOf(list, 1));

        // Clicks row 1 with position and id 1. After the panel changes, row 1 must take the green
        // and row 0 must lose it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        until(() -> "伤病".equals(panel()));
        assertEquals(green, colourOf(list, 1));
        assertTrue(green != colourOf(list, 0));

        activity.findViewById(R.id.tv_sort_open).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SortDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry type c2 and the category name, and the detail screen shows that name as
        // its title.
        assertEquals("c2", intent.getStringExtra("type"));
        assertEquals("伤病", intent.getStringExtra("name"));

        SortDetailActivity detail = Robolectric.buildActivity(SortDetailActivity.class, intent).setup().get();
        assertEquals("伤病", ((TextView) detail.findViewById(R.id.titleCenter)).getText().toString());
        WebView page = detail.findViewById(R.id.text_view_html);
        until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null); // as it is, not URL-encoded
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("各队伤病名单"));
    }

    @Test
    public void leavingBeforeTheReplyDropsIt() throws Exception {
        show();
        // Removes the fragment straight after its request has started. The sleep and the looper
        // idle then let any late reply arrive and run, and the panel must still be absent.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        Thread.sleep(500); // the reply would have come by now
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel());
    }

    @Test
    public void noCategoriesShowTheEmptyView() throws Exception {
        StandInServer.override("categories.json", "[]");
        show();
        TextView noData = activity.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据，点击刷新", noData.getText().toString());
    }

    @Test
    public void serverErrorShowsRetryWhichReloads() throws Exception {
        StandInServer.override("categories.json", "not json");
        show();
        TextView noData = activity.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("服务异常，点击重试", noData.getText().toString());

        // Clearing the override before the retry lets the reload get the normal categories, so the
        // panel appears and the loading pager hides.
        StandInServer.clearOverrides();
        activity.findViewById(R.id.nodata_Retry).performClick();
        until(() -> "转会".equals(panel()));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_pager).getVisibility());
    }
}
