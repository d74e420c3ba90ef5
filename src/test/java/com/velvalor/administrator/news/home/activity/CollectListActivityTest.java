/*
 * Tests CollectListActivity's list of collected articles against StandInServer. Tests sign in
 * through TestNet, collect articles with direct POSTs, then open the screen and wait for its
 * LoadingPager either to hide or to show its no-data text. The cases cover a one-page list with a
 * tapped row opening DetailActivity, an empty later page that keeps existing rows, an empty
 * collection, and a signed-out request that shows the server's message. @After clears the
 * errors.json overrides so replies do not carry over.
 */
package com.velvalor.administrator.news.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.entity.NewEntity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;

import static com.velvalor.administrator.news.TestNet.lastToast;
import static com.velvalor.administrator.news.TestNet.post;
import static com.velvalor.administrator.news.TestNet.pull;
import static com.velvalor.administrator.news.TestNet.signInNewUser;
import static com.velvalor.administrator.news.TestNet.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    private CollectListActivity activity;
    private LoadingPager pager;


    private void open() {
        activity = Robolectric.setupActivity(CollectListActivity.class);
        // pager covers the list: GONE means rows arrived, while a visible tv_no_data means an
        // empty or failed load.
        pager = activity.findViewById(R.id.loading_pager);
    }

    @Test
    public void showsCollectedArticlesAndOpensTappedOne() throws Exception {
        signInNewUser("collector");
        // Collects two articles by id for the signed-in user; "og3" is the one expected at list
        // position 2.
        post("http://api.news.example/footballCollect", "createid", "zc1");
        post("http://api.news.example/footballCollect", "createid", "og3");
        open();
        until(() -> pager.getVisibility() == View.GONE);
        PullToRefreshListView refresh = activity.findViewById(R.id.me_accept_face_lv);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode()); // one page only: no pulling up
        ListView list = refresh.getRefreshableView();
        assertEquals(4, list.getCount()); // loading header, two articles, loading footer
        // The list's adapter counts the loading header at position 0, so position 2 is the second
        // article.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("欧冠淘汰赛前瞻", ((TextView) second.findViewById(R.id.tv_feeding_name)).getText().toString());

        list.performItemClick(second, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's entity travels as a Serializable extra under "NewEntity"; id og3 shows
        // that the header offset was applied when mapping the click.
        assertEquals("og3", ((NewEntity) detail.getSerializableExtra("NewEntity")).getId());
    }

    @Test
    public void anEmptyLaterPageKeepsTheRowsShown() throws Exception {
        // Replies to /myCollection with totalPage 2 so that pulling up is allowed, and %s is
        // filled with the rows. The first load gets one row, and the reply is swapped to an empty
        // array before the pull.
        String reply = "{\"/myCollection\": {\"code\": \"200\", \"totalPage\": 2, \"data\": [%s]}}";
        StandInServer.override("errors.json", String.format(reply, "{\"id\": \"zc1\", \"title\": \"第一条\", \"time\": \"2024-05-01 10:00:00\"}"));
        open();
        until(() -> pager.getVisibility() == View.GONE);
        StandInServer.override("errors.json", String.format(reply, ""));
        PullToRefreshListView refresh = activity.findViewById(R.id.me_accept_face_lv);
        // -600 px is far past the pull needed to trigger loading the next page.
        pull(refresh, -600);
        // RESET means the refresh finished, so the empty-page reply has been handled before the
        // checks.
        until(() -> refresh.getState() == PullToRefreshBase.State.RESET);
        assertEquals(View.GONE, pager.getVisibility());
        // The empty page neither cleared the list nor brought the pager back.
        assertEquals(3, refresh.getRefreshableView().getCount()); // loading header, the row, loading footer
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
    }

    @Test
    public void noCollectionsShowsEmptyView() throws Exception {
        signInNewUser("newcomer");
        open();
        TextView noData = pager.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据，点击刷新", noData.getText().toString());
    }

    @Test
    public void signedOutToastsServerMessageWithRetry() throws Exception {
        open();
        TextView noData = pager.findViewById(R.id.tv_no_data);
        until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", lastToast());
        assertEquals("服务异常，点击重试", noData.getText().toString());
    }
}
