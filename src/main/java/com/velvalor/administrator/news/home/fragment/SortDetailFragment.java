/*
 * Shows a paged list of SortEntity rows fetched with a POST request. It loads once the view exists
 * and the fragment is visible, and again whenever the list is pulled. Pull-down and a matching
 * activity result reset page to 1 and replace the adapter's rows, and pull-up appends the next
 * page. The retry button resends the request with whatever page and mode were last set. isRefresh
 * and page are the state these paths share: each trigger sets them before calling
 * postFeedingListData, and setDate advances page after each page that arrives.
 */
package com.velvalor.administrator.news.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.activity.DetailActivity;
import com.velvalor.administrator.news.home.adapter.SortAdapter;
import com.velvalor.administrator.news.home.entity.SortEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.PageResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class SortDetailFragment extends BaseFragment{

    @ViewInject(R.id.lv_home_seed_refresh)
    private PullToRefreshListView mRefreshListView;
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;

    /**
     * Overwritten by every successful response before its code is checked.
     */
    private PageResultForJob<SortEntity> userResult;
    /**
     * Time of the last accepted item tap, in milliseconds, used by the one-second double-tap
     * guard.
     */
    private long lastClickTime;
    /**
     * Stays true until the first onSuccess, so setUserVisibleHint keeps starting a load each time
     * the page becomes visible until a response body arrives; a failed request leaves it true.
     */
    private boolean isFirst = true;
    /**
     * True makes setDate replace the adapter's rows and lets an empty page show the empty state;
     * false appends instead.
     */
    private boolean isRefresh = true;
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;
    /**
     * Kept as a string because every request parameter goes into a String-to-String map.
     */
    private String pageSize = "10";
    private SortAdapter sortAdapter;
    private String status;
    private String searchName;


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
        // Covers the case where the fragment is already visible when its view is built; otherwise
        // setUserVisibleHint starts the first load.
        if (getUserVisibleHint()) {
            loadingPager.beginRequest();
            postFeedingListData();
        }
    }

    private void initData() {
        sortAdapter = new SortAdapter(mContext);

        mRefreshListView.setAdapter(sortAdapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips loading while the fragment is not attached to an activity.
        if (isFirst && isVisibleToUser) {
            //load only while nothing has been loaded yet
            if (null == getActivity()) {
                return;
            }
            loadingPager.beginRequest();
            postFeedingListData();
        }

    }

    private void setLisenter() {
        // BOTH enables pull-down refresh and pull-up load-more; setDate narrows it to
        // PULL_FROM_START after the last page.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); //pull to refresh

        //刷新逻辑
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that setDate replaces the rows and restarts paging;
                // the mode is widened again in case the last page had turned pull-up off.
                isRefresh = true;
                page = 1;
                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                postFeedingListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not changed here: setDate already advanced it after the previous page,
                // so this requests the next one.
                isRefresh = false;
                postFeedingListData();
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps less than 1000 ms after the last accepted one are ignored, so a double tap
                // opens only one detail screen.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    // position - 1 skips the pull-to-refresh header row; the index is into the
                    // adapter, which holds every page loaded so far.
                    // DetailActivity reads the row as its "NewEntity" extra (a SortEntity is one).
                    intent.putExtra("NewEntity", sortAdapter.getItem(position - 1));
                    mContext.startActivity(intent);
                }
            }
        });

        // Resends with the current page and isRefresh, so a failed pull-up retries the same page.
        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                loadingPager.beginRequest();
                postFeedingListData();
            }
        });


        sortAdapter.setOnclickListner(new SortAdapter.OnclickListner() {
            @Override
            public void onClickListner(int i) {
            }
        });
    }


    /**
     * 获取列表数据
     */
    private void postFeedingListData() {

        loadingPager.beginRequest();

        // Example: the first load sends type "zcsj", page "1" and pageSize "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "zcsj");
        params.put("page", "" + page);
        params.put("pageSize", pageSize);

        // Tagged with this fragment so OkGo can identify its requests by tag.
        OkGo.<PageResultForJob<SortEntity>>post("http://api.news.example/football")
                .tag(this)
                .params(params, true)

                .execute(new EncryptCallback<PageResultForJob<SortEntity>>() {
                    @Override
                    public void onSuccess(Response<PageResultForJob<SortEntity>> response) {
                        mRefreshListView.onRefreshComplete();
                        // 隐藏加载动画
                        dissMissLoadingDialog();

                        // 解析数据
                        userResult = response.body();

                        // Both "200" and "0" count as success; any other code shows the server
                        // message and the retry view.
                        if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                            // 判断服务器"有无数据"
                            // An empty later page leaves the rows already shown.
                            if (userResult.getData().size() == 0 && isRefresh) {
                                loadingPager.setComplete(false);

                                loadingPager.showEnptyInfo2(); // 显示空数据

                            } else {
                                loadingPager.endRequest();

                                setDate(userResult); // 设置数据

                            }
                        } else {
                            ToastUtils.showToast(response.body().getMessage());
                            loadingPager.showExceptionRetry();
                        }

                        // Set on any successful callback, including one with an error code, so
                        // later visibility changes no longer trigger loads; onError leaves it
                        // unchanged.
                        isFirst = false;


                    }

                    @Override
                    public void onError(Response<PageResultForJob<SortEntity>> response) {

                        // 隐藏加载动画
                        dissMissLoadingDialog();

                        // Any transport or parse failure shows the retry view; the toast uses the
                        // body's message when a body exists and the generic string resource
                        // otherwise.
                        loadingPager.showExceptionRetry();//服务器异常

                        mRefreshListView.onRefreshComplete();

                        if (response.body() != null) {
                            ToastUtils.showToast(response.body().getMessage());
                        } else {
                            ToastUtils.showToast(mContext.getResources().getString(R.string.service_exception));
                        }
                    }
                });
    }

    private void setDate(PageResultForJob<SortEntity> userResult) {
        // A refresh replaces all rows; a pull-up page is added after the rows already loaded.
        if (isRefresh) {
            sortAdapter.update(userResult.getData());
        } else {
            sortAdapter.append(userResult.getData());
        }
        // Example with totalPage 3: page 1 replaces the rows and page becomes 2; pull-up appends
        // page 2 and page becomes 3; pull-up appends page 3, and since totalPage equals page the
        // mode drops to PULL_FROM_START and page stays 3.
        if (userResult.getTotalPage() == page) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            page++;
        }
    }

    /**
     * Returns this so the value can be set in the same expression that creates the fragment.
     */
    public SortDetailFragment setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with result code 200 reloads; it repeats the pull-down reset so
        // the list restarts at page 1.
        if (requestCode==1002&&resultCode==200){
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
