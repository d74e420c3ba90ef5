/*
 * Loads pages of NewEntity rows from the myCollection endpoint into a pull-to-refresh list, and
 * opens DetailActivity for a tapped row. onCreate attaches the adapter and sends the first
 * request. Pulling down resets to page 1 in replace mode, and pulling up keeps the current page
 * and switches to append mode. Every request goes through postCollectListData, and a successful
 * reply reaches setDate, which fills the adapter and either advances page or turns off pull-up.
 * The fields page and isRefresh carry state between the listeners and the reply, so each listener
 * sets them before it sends a request.
 */
package com.velvalor.administrator.news.home.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.adapter.MainAdapter;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.PageResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class CollectListActivity extends BaseActivity {

    @ViewInject(R.id.me_accept_face_lv)
    private PullToRefreshListView mRefreshListView;
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;
    /**
     * Body of the most recent successful reply; each new reply overwrites it.
     */
    private PageResultForJob<NewEntity> userResult;

    private MainAdapter mainAdapter;
    private long lastClickTime;
    private boolean isFirst = true;

    /**
     * True makes the next reply replace the adapter's rows (first load and pull-down); false makes
     * it append them (pull-up).
     */
    private boolean isRefresh = true;
    /**
     * Page sent with the next request, starting at 1; only pull-down resets it and only setDate
     * advances it.
     */
    private int page = 1;
    private String pageSize = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        //去掉listView被点击时候的背景色
        mRefreshListView.getRefreshableView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initmData();
        setListener();
    }

    private void initmData() {
        // The adapter must be attached before the first request, since the reply's setDate writes
        // into it; page 1 and isRefresh true come from the field defaults.
        mainAdapter = new MainAdapter(context);
        mRefreshListView.setAdapter(mainAdapter);
        loadingPager.beginRequest();
        postCollectListData();
    }

    private void setListener() {
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                // Back to page 1, and pull-up is re-enabled because setDate switches it off after
                // the last page.
                page = 1;
                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                postCollectListData();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is left as setDate advanced it, so this fetches the next page; e.g. after
                // page 1 of 3 has loaded, page is 2.
                isRefresh = false;
                postCollectListData();
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情
                if (((System.currentTimeMillis() - lastClickTime) > 1000)) {
                    // Only a tap more than 1000 ms after the last accepted one gets here, so a
                    // quick double tap opens a single detail screen.
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The list position is shifted down by one to index the adapter, e.g. position
                    // 1 reads item 0; the entry is passed under the key DetailActivity reads.
                    intent.putExtra("NewEntity", mainAdapter.getItem(position - 1));
                    context.startActivity(intent);
                }
            }
        });
        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                // Retry re-sends the same page with the same isRefresh, since the error path
                // changes neither.
                loadingPager.beginRequest();
                postCollectListData();
            }
        });
    }

    /**
     * Posts the current page and pageSize as form parameters; success codes lead to setDate or the
     * pager's showEnptyInfo2 state, and anything else leads to showExceptionRetry.
     */
    private void postCollectListData() {
        loadingPager.beginRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pageSize", pageSize);
        OkGo.<PageResultForJob<NewEntity>>post("http://api.news.example/myCollection")
                .tag(this)
                .params(params, true)
                .execute(new EncryptCallback<PageResultForJob<NewEntity>>() {
                    @Override
                    public void onSuccess(Response<PageResultForJob<NewEntity>> response) {
                        mRefreshListView.onRefreshComplete();
                        dissMissLoadingDialog();
                        userResult = response.body();
                        // Either "200" or "0" counts as success, compared as strings.
                        if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                            // An empty later page leaves the rows already shown.
                            if (userResult.getData().size() == 0 && isRefresh) {
                                // An empty reply to the first load or a pull-down switches the
                                // pager to showEnptyInfo2 instead of showing rows.
                                loadingPager.setComplete(false);
                                loadingPager.showEnptyInfo2();

                            } else {
                                loadingPager.endRequest();
                                setDate(userResult);
                            }

                        } else {
                            ToastUtils.showToast(response.body().getMessage());
                            loadingPager.showExceptionRetry();
                        }
                        isFirst = false;
                    }

                    @Override
                    public void onError(Response<PageResultForJob<NewEntity>> response) {
                        dissMissLoadingDialog();
                        loadingPager.showExceptionRetry();
                        mRefreshListView.onRefreshComplete();
                        // With no parsed body, the service_exception string is shown instead of a
                        // server message.
                        if (response.body() != null) {
                            ToastUtils.showToast(response.body().getMessage());
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                        }
                    }
                });
    }

    private void setDate(PageResultForJob<NewEntity> userResult) {
        if (isRefresh) {
            mainAdapter.update(userResult.getData());
        } else {
            mainAdapter.append(userResult.getData());
        }
        // Only equality ends paging: with totalPage 3, loading pages 1 and 2 moves page to 2 and
        // then 3, while the load of page 3 matches, turns off pull-up and leaves page at 3.
        if (userResult.getTotalPage() == page) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            page++;
        }
    }

}
