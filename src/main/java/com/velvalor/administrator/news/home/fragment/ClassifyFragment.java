/*
 * Shows a list of categories fetched from the server and, in fragment_container, a MyFragment
 * built for the chosen category's name and id. The first load runs once, either from onViewCreated
 * or from the first visible setUserVisibleHint call, with isFirst recording that it has happened.
 * After a successful reply the adapter is filled and initView shows the first category. A row
 * click stores its position in static mPosition, redraws the adapter and swaps in a MyFragment for
 * that row.
 */
package com.velvalor.administrator.news.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.utils.StatusBarUtils;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.adapter.GoodsTypeAdapter;
import com.velvalor.administrator.news.home.entity.SortNameEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.PageResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.List;

//商品分类
public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;
    private GoodsTypeAdapter goodsTypeAdapter;
    private MyFragment myFragment;
    private PageResultForJob<SortNameEntity> userResult;
    /**
     * Static, so it is shared by every instance and outlives this fragment; each row click
     * overwrites it before the adapter is redrawn.
     */
    public static int mPosition;
    /**
     * Starts false, so a visibility call made before onViewCreated cannot touch the still-null
     * loadingPager; onViewCreated sets it true and whichever path loads first clears it.
     */
    private boolean isFirst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout parameters are not resolved against
        // the container.
        View layout = inflater.inflate(R.layout.classify_fragment, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsTypeAdapter = new GoodsTypeAdapter(mContext);
        isFirst = true;
        // Already visible at creation, so no later setUserVisibleHint(true) will arrive to start
        // the load; load here instead.
        if (getUserVisibleHint()) {
            loadingPager.beginRequest();
            postClassifyPage();
            isFirst = false;
        }
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext is still null before the fragment is attached, so the status bar is only
        // adjusted once it exists.
        if (mContext != null) {
            StatusBarUtils.getStatusBarHeight(mContext);
            StatusBarUtils.setStatusBar(mContext, false, false);
        }
        if (isVisibleToUser) {
            if (isFirst) {
                loadingPager.beginRequest();
                postClassifyPage();
                isFirst = false;
            }
        }
    }

    /**
     * Runs after each successful load and needs userResult to hold at least one category, because
     * the first one fills the initial MyFragment's arguments.
     */
    private void initView(){
        IOCUtils.inject(this,listView);
        listView.setOnItemClickListener(this);
        myFragment = new MyFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        Bundle bundle = new Bundle();
        bundle.putString("MyFragment", userResult.getData().get(0).getName());
        bundle.putString("TypeId", userResult.getData().get(0).getId());
        myFragment.setArguments(bundle);
        // Called from a network callback that may arrive after the activity saved its state, where
        // a plain commit would throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }
    private void setListener() {
        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                loadingPager.beginRequest();
                postClassifyPage();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mPosition = position;
        if (goodsTypeAdapter != null) {
            goodsTypeAdapter.notifyDataSetChanged();
        }
        myFragment = new MyFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        Bundle bundle = new Bundle();
        // A position beyond the adapter's count leaves the bundle empty, so the new MyFragment
        // still replaces the old one but gets no name or id.
        if (goodsTypeAdapter.getCount() > position) {
            bundle.putString("MyFragment", goodsTypeAdapter.getItem(position).getName());
            bundle.putString("TypeId", goodsTypeAdapter.getItem(position).getId());
        }
        myFragment.setArguments(bundle);
        // A plain commit suffices here because a click only comes while the fragment is on screen.
        fragmentTransaction.commit();

    }


    private void postClassifyPage() {
        OkGo.<PageResultForJob<SortNameEntity>>get("http://news.example/football/data")
                .tag(this)
                .cacheKey("classify_page_data")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new EncryptCallback<PageResultForJob<SortNameEntity>>() {
                    @Override
                    public void onSuccess(Response<PageResultForJob<SortNameEntity>> response) {
                        PageResultForJob<SortNameEntity> userResults = response.body();
                        // Code "200" shows the list; "999" shows the empty view; any other code,
                        // e.g. "500", toasts the server message and leaves the pager as it was.
                        if (!"200".equals(userResults.getCode())&&!"999".equals(userResults.getCode())) {
                            ToastUtils.showToast(userResults.getMessage());
                            return;
                        }else if("999".equals(userResults.getCode())){
                            loadingPager.showEnptyInfo2();
                            return;
                        }
                        loadingPager.endRequest();
                        userResult = userResults;
                        setListData(userResult.getData());
                        initView();
                    }

                    @Override
                    public void onError(Response<PageResultForJob<SortNameEntity>> response) {
                        // When the reply carries a body its message is toasted; otherwise the
                        // generic service_exception string is used.
                        loadingPager.showExceptionRetry();
                        if(response.body()!=null){
                            ToastUtils.showToast(response.body().getMessage());
                        }else{
                            ToastUtils.showToast( mContext.getResources().getString(R.string.service_exception));
                        }

                    }
                });
    }



    private void setListData( List<SortNameEntity> GoodsTypes) {
        // The adapter is set again on each load before its data is replaced.
        listView.setAdapter(goodsTypeAdapter);
        goodsTypeAdapter.update(GoodsTypes);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply still on its way would reach a fragment that has no activity any more.
        OkGo.getInstance().cancelTag(this);
        loadingPager.recycle();
    }
}
