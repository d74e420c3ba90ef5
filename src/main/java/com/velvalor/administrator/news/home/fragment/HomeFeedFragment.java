/*
 * Shows a paged news list filtered by the status given through setStatus, with pull-to-refresh at
 * both ends. Each load posts page, pageSize and status (as "create"); pulling down, or request
 * code 1002 returning result 200, resets to page 1 and replaces the list, while pulling up appends
 * the next page. setDate either advances page or, on the last page, switches off pulling up until
 * the next reset. Tapping an item opens DetailActivity with that entity, at most once a second. A
 * status of "yc" also shows a button that opens MeCustomSerActivity.
 */
package com.velvalor.administrator.news.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.activity.DetailActivity;
import com.velvalor.administrator.news.home.activity.MeCustomSerActivity;
import com.velvalor.administrator.news.home.adapter.HomeFeedAdapter;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.PageResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class HomeFeedFragment extends BaseFragment {
    private PageResultForJob<NewEntity> userResult;

    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;

    @ViewInject(R.id.lv_home_seed_refresh)
    private PullToRefreshListView mRefreshListView;
    @ViewInject(R.id.iv_gwc)
    private ImageView kfImage;
    /**
     * Stays true until the first successful reply, so setUserVisibleHint keeps starting loads
     * until one succeeds.
     */
    private boolean isFirst = true;
    /**
     * True when the next reply replaces the list (page 1), false when it is appended.
     */
    private boolean isRefresh = true;
    /**
     * The next page to ask for. With totalPage 3: page 1 loads and becomes 2, a pull-up appends
     * page 2 and it becomes 3, then page 3 matches totalPage, so it stays 3 and pulling up is
     * turned off.
     */
    private int page = 1;
    /**
     * Held as a string because every request parameter goes into a String map.
     */
    private String pageSize = "10";
    /**
     * Read in initData, so setStatus must be called before the view is created; left null, the
     * button stays hidden and null is sent as "create".
     */
    private String status;
    private HomeFeedAdapter homeFeedAdapter;
    /**
     * Time of the last accepted item click, used to drop taps that follow within 1000 ms.
     */
    private long lastClickTime;
    private String searchName;

    public HomeFeedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_feed_all, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setLisenter();
        if (getUserVisibleHint()) {
            loadingPager.beginRequest();
            postFeedingListData();
        }
    }

    private void initData() {
        homeFeedAdapter = new HomeFeedAdapter(mContext);
        mRefreshListView.setAdapter(homeFeedAdapter);
        if ("yc".equals(status)) {
            kfImage.setVisibility(View.VISIBLE);
        } else {
            kfImage.setVisibility(View.GONE);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity() is null before the fragment is attached, so no load is started then.
        if (isFirst && isVisibleToUser && getActivity() != null) {
            loadingPager.beginRequest();
            postFeedingListData();
        }
    }

    private void setLisenter() {
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                page = 1;
                // Restores pulling up, which setDate turns off after the last page.
                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                postFeedingListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not changed here, since setDate already moved it to the next page after
                // the previous reply.
                isRefresh = false;
                postFeedingListData();
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    // Subtracts one to turn the list position into the adapter index, so row 1
                    // opens item 0.
                    intent.putExtra("NewEntity", homeFeedAdapter.getItem(position-1));
                    mContext.startActivity(intent);
                }
            }

        });
        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                loadingPager.beginRequest();
                postFeedingListData();
            }
        });
        homeFeedAdapter.setOnclickListner(new HomeFeedAdapter.OnclickListner() {
            @Override
            public void onClickListner(int i) {
            }
        });
        kfImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MeCustomSerActivity.class));

            }
        });
    }


    private void postFeedingListData() {
        loadingPager.beginRequest();
        HashMap<String, String> params = new HashMap<>();
        // Page number sent as a decimal string, e.g. 2 becomes "2".
        params.put("page", page + "");
        params.put("pageSize", pageSize);
        params.put("create", status);
        OkGo.<PageResultForJob<NewEntity>>post("http://news.example/input")
                .tag(this)
                .params(params, true)
                .execute(new EncryptCallback<PageResultForJob<NewEntity>>() {
                    @Override
                    public void onSuccess(Response<PageResultForJob<NewEntity>> response) {
                        // Ends the pull animation on success; onError ends it as well.
                        mRefreshListView.onRefreshComplete();
                        dissMissLoadingDialog();
                        userResult = response.body();
                        // Codes "200" and "0" both count as success; any other code shows the
                        // retry view with the server message.
                        if (!"200".equals(userResult.getCode()) && !"0".equals(userResult.getCode())) {
                            ToastUtils.showToast(response.body().getMessage());
                            loadingPager.showExceptionRetry();
                        } else if (userResult.getData().size() == 0 && isRefresh) { // not on a later page
                            loadingPager.setComplete(false);
                            loadingPager.showEnptyInfo2();
                        } else {
                            // An empty reply on a pull-up also reaches here and appends nothing.
                            loadingPager.endRequest();
                            setDate(userResult);
                        }
                        // Set on every successful reply, including an error code or an empty list,
                        // but not on onError.
                        isFirst = false;
                    }

                    @Override
                    public void onError(Response<PageResultForJob<NewEntity>> response) {
                        dissMissLoadingDialog();
                        loadingPager.showExceptionRetry();
                        mRefreshListView.onRefreshComplete();
                        if (response.body() != null) {
                            ToastUtils.showToast(response.body().getMessage());
                        } else {
                            ToastUtils.showToast(mContext.getResources().getString(R.string.service_exception));
                        }
                    }
                });
    }

    /**
     * Replaces or appends according to isRefresh, then either advances page or, when it equals
     * getTotalPage, switches to PULL_FROM_START so no later page is requested.
     */
    private void setDate(PageResultForJob<NewEntity> userResult) {
        if (isRefresh) {
            homeFeedAdapter.update(userResult.getData());
        } else {
            homeFeedAdapter.append(userResult.getData());
        }
        if (userResult.getTotalPage() == page) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            page++;
        }

    }

    /**
     * Returns this, so it can be chained onto the constructor, e.g. new
     * HomeFeedFragment().setStatus("yc").
     */
    public HomeFeedFragment setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1002 with result 200 the list reloads from page 1 with both pull directions
        // on, the same reset a pull-down does.
        if (requestCode == 1002 && resultCode == 200) {
            isRefresh = true;
            page = 1;
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            postFeedingListData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingPager.recycle();
    }
}
