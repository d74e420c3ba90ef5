/*
 * Shows the home screen: a pull-to-refresh list of news items loaded page by page from a server,
 * topped by a header with an auto-rolling image pager and a row of dots that marks the current
 * image. onViewCreated adds the header, creates the adapters, starts the first request and wires
 * the listeners. postFeedingListData posts the current page and hands a good reply to setDate,
 * which replaces or appends rows depending on isRefresh and then advances page. The pager adapter
 * reports an effectively endless count and maps each position onto the banner images by modulo,
 * while AutoRollRunnable moves it one step every 3 seconds through a Handler. Pulling down resets
 * page to 1, and pulling up asks for the next page.
 */
package com.velvalor.administrator.news.home.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshBase;
import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.constant.Constant;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.home.activity.DetailActivity;
import com.velvalor.administrator.news.home.adapter.MainAdapter;
import com.velvalor.administrator.news.home.adapter.MeMeetAdapter;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.home.util.DisplayUtil;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.PageResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final int REQUEST_CODE_PICK_CITY = 233;
    @ViewInject(R.id.me_accept_face_lv)
    private PullToRefreshListView mRefreshListView;
    private MeMeetAdapter meMeetAdapter;
    private String[] titles;

    private HeaderViewClickListener headerViewClickListener;
    private MainAdapter mainAdapter;
    private View heardView;
    @ViewInject(R.id.vp)
    private ViewPager viewPager;
    private int[] images = new int[]{R.mipmap.bbb, R.mipmap.bbb, R.mipmap.bbb, R.mipmap.bbb, R.mipmap.bbb,
            R.mipmap.bbb, R.mipmap.bbb, R.mipmap.bbb};
    /**
     * Images the pager actually draws; position modulo this length picks one, so position 4 shows
     * the first image again.
     */
    private int[] imagesmy = new int[]{R.mipmap.banner04, R.mipmap.banner01, R.mipmap.banner02, R.mipmap.banner03};
    @ViewInject(R.id.ll_dot)
    private LinearLayout mDotLl;
    private int AnimationDuration = 500;
    private List<ImageView> dotList = null;
    private MyAdapter mAdapter = null;
    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;

    /**
     * Index into dotList of the dot currently drawn as selected, always in 0..size-1, so that
     * onPageSelected can reset it.
     */
    private int prePosition = 0;
    /**
     * Gives the dot count and the modulo for banner clicks; the pictures come from imagesmy, so
     * this list's size and imagesmy's length are independent of each other.
     */
    private List<String> mUrlList = Arrays.asList(Constant.imgUrls);
    private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.main_fragment, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.str_home_grid_titles);
        // initView runs before initmData and setListener, so the header is already in the list and
        // its views are injected before anything uses them.
        initView();
        // A transparent selector hides the default press highlight on the rows.
        mRefreshListView.getRefreshableView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // BOTH allows pull-down refresh and pull-up loading of more pages; setDate narrows this
        // once the last page has arrived.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initmData();
        setListener();
    }

    /**
     * The request starts before the adapters exist, but its callback only runs later on the main
     * thread, by which time mainAdapter is set on the list.
     */
    private void initmData() {
        loadingPager.beginRequest();
        postFeedingListData();
        // dotList, mHandler and mAutoRollRunnable must exist before setListener calls
        // setImgUrlData, which fills the dots and starts rolling.
        dotList = new ArrayList<ImageView>();
        mAutoRollRunnable = new AutoRollRunnable();
        mHandler = new Handler();
        mAdapter = new MyAdapter();
        mainAdapter = new MainAdapter(mContext);
        mRefreshListView.setAdapter(mainAdapter);
    }

    private void initView() {
        // On first creation heardView is still null here. The header is inflated and injected only
        // once; the remove step keeps it from being added to the same list twice.
        mRefreshListView.getRefreshableView().removeHeaderView(heardView);
        if (heardView == null) {
            //添加HeaderView
            heardView = LayoutInflater.from(mContext).inflate(R.layout.view_header, null);
            IOCUtils.inject(this,heardView);
            //手动进行View注入
        }
        mRefreshListView.getRefreshableView().addHeaderView(heardView);
    }

    private boolean isFirst = true;
    private boolean isRefresh = true;
    /**
     * Posts the current page and page size and routes the reply: success codes go to setDate or to
     * the empty view, while any other code or a transport error shows the retry view. isRefresh,
     * set by the pull listeners, decides between replacing and appending.
     */
    private void postFeedingListData() {
        loadingPager.beginRequest();
        HashMap<String, String> params = new HashMap<>();
        // page is sent as text; it starts at 1 and setDate raises it after each page that is not
        // the last.
        params.put("page",""+page);
        params.put("pageSize",pageSize);
        params.put("create","kx");
        OkGo.<PageResultForJob<NewEntity>>post("http://news.example/input")
                .tag(this)
                .params(params, true)
                .execute(new EncryptCallback<PageResultForJob<NewEntity>>() {
                    @Override
                    public void onSuccess(Response<PageResultForJob<NewEntity>> response) {
                        // Ends the pull animation on every reply, whatever code the server
                        // returned.
                        mRefreshListView.onRefreshComplete();
                        //表示服务请求成功
                        dissMissLoadingDialog();
                        userResult = response.body();
                        // Both "200" and "0" count as success; any other code shows the server's
                        // message and the retry view.
                        if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                            //服务数据返回成功
                            // An empty later page leaves the rows already shown.
                            if (userResult.getData().size() == 0 && isRefresh){
                                // An empty first page shows the loading pager's empty state in
                                // place of the list.
                                loadingPager.setComplete(false);
                                loadingPager.showEnptyInfo2();
                            }else {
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
                        // A failed request ends the pull animation and offers retry; page and
                        // isRefresh stay unchanged, so a retry asks for the same page again.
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
     * Last decoded reply, replaced by every successful response.
     */
    private PageResultForJob<NewEntity> userResult;
    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;
    private String pageSize = "10";

    /**
     * Example with totalPage 3: a refresh loads page 1 and page becomes 2; a pull-up appends page
     * 2 and page becomes 3; appending page 3 matches totalPage, so page stays 3 and the mode drops
     * to PULL_FROM_START, ending pull-up loading until the next pull-down sets BOTH again.
     */
    private void setDate(PageResultForJob<NewEntity> userResult) {
        if (isRefresh) {
            //下拉刷新
            mainAdapter.update(userResult.getData());
        } else {
            mainAdapter.append(userResult.getData());
        }
        // Exact equality: more pages are loaded only while the current page differs from the
        // total.
        if(userResult.getTotalPage() == page){
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            page++;
        }
    }

    /**
     * Time in ms of the last accepted item tap; it starts at 0, so the first tap always passes the
     * 1000 ms check.
     */
    private long lastClickTime;

    private void setListener() {
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page and restoring BOTH undoes the limit that setDate sets after the
                // last page.
                isRefresh = true;
                page = 1;
                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                //下拉刷新
                postFeedingListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points at the next page, because setDate advanced it after the
                // previous reply.
                isRefresh = false;
                postFeedingListData();
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores item taps within 1000 ms of the last accepted one, so a double tap
                // cannot open the detail screen twice, and taps on the headers (the dot row).
                if (position >= mRefreshListView.getRefreshableView().getHeaderViewsCount()
                        && System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    //装
                    // 列表有两个头部 (下拉加载头和轮播图)，数据下标要减去头部数
                    intent.putExtra("NewEntity", mainAdapter.getItem(position - mRefreshListView.getRefreshableView().getHeaderViewsCount()));
                    //启动
                    mContext.startActivity(intent);
                }
            }
        });

        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                // Retries with the same page and isRefresh as the request that failed.
                loadingPager.beginRequest();
                postFeedingListData();
            }
        });

        // onPageSelected keeps the dots in step with the pager.
        viewPager.addOnPageChangeListener(this);
        // Builds one dot per entry of mUrlList, installs the pager adapter and starts
        // auto-rolling.
        setImgUrlData(mUrlList);
        // This listener does nothing, but one has to be set because every short tap on a banner
        // calls it.
        setOnHeaderViewClickListener(new HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position) {
            }
        });
    }

    /**
     * 轮播图自动播放的启动和停止
     */
    private class AutoRollRunnable implements Runnable {
        /**
         * Guards start and stop so repeated calls neither post twice nor act when already stopped;
         * run checks it so a stopped runnable does not reschedule itself.
         */
        boolean isRunning = false;

        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Removing any pending post first keeps at most one run scheduled.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3000);
            }
        }

        public void stop() {
            if (isRunning) {
                mHandler.removeCallbacks(this);
                isRunning = false;
            }
        }

        @Override
        public void run() {
            if (isRunning) {
                // The adapter count is Integer.MAX_VALUE, so stepping forward one page keeps going
                // without wrapping in practice.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, 3000);// 每3秒钟切换一次图片显示
            }
        }
    }

    /**
     * Replaces the dot row with one dot per URL, the first one selected, then installs a new pager
     * adapter and starts auto-rolling. With a null or empty list the dots are left as they were.
     */
    public void setImgUrlData(List<String> urlList) {
        mUrlList = urlList;
        if (mUrlList != null && !mUrlList.isEmpty()) {
            dotList.clear();
            mDotLl.removeAllViews();
            // One params object is shared by all dots, and each dot gets a 5 dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView dotIv = new ImageView(mContext);
                if (i == 0) {
                    dotIv.setBackgroundResource(R.mipmap.banner_dot_select);// 默认选中的是第一个小圆点
                } else {
                    dotIv.setBackgroundResource(R.mipmap.banner_dot_normal);
                }
                params.setMargins(0, 0, DisplayUtil.dip2px(mContext, 5), 0);
                dotIv.setLayoutParams(params);
                mDotLl.addView(dotIv);
                dotList.add(dotIv);
            }
        }

        mAdapter = new MyAdapter();
        // 创建适配器对象
        viewPager.setAdapter(mAdapter);
        // Starts far from position 0 so the user can also swipe backwards. With 4 URLs the start
        // is 10004, and 10004 % 4 is 0, so the dots and imagesmy both begin on their first entry.
        viewPager.setCurrentItem(urlList.size() + 10000);
        startRoll();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener headerViewClickListener) {
        this.headerViewClickListener = headerViewClickListener;
    }

    public void startRoll() {
        mAutoRollRunnable.start();
    }

    /**
     * Called from onDetach so the handler stops posting page changes once the fragment is
     * detached.
     */
    public void stopRoll() {
        mAutoRollRunnable.stop();
    }

    /**
     * Moves the selected dot: clears the one at prePosition and marks position modulo the dot
     * count. Example with 4 dots: page 10005 selects dot 1 and stores 1 as prePosition.
     */
    @Override
    public void onPageSelected(int position) {
        // 设置原来下标处图片为默认图片
        dotList.get(prePosition).setBackgroundResource(R.mipmap.banner_dot_normal);
        dotList.get(position % dotList.size()).setBackgroundResource(R.mipmap.banner_dot_select);
        prePosition = position % dotList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 轮播图片适配器,实现ViewPager无限滚动
     */
    private class MyAdapter extends PagerAdapter {

        /**
         * ImageViews removed by destroyItem wait here and are reused by instantiateItem, so a new
         * view is not created for every position.
         */
        private List<ImageView> imgCache = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            // An effectively endless count lets the pager scroll forward and back without end;
            // positions are mapped to real images by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 将图片加入到ViewPager中
            ImageView iv = null;
            // 获取缓存起来的ImageView对象
            if (imgCache.size() > 0) {
                // A reused view gets a fresh touch listener below, so the position it captures is
                // always the current one.
                iv = imgCache.remove(0);
            } else {
                iv = new ImageView(mContext);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // Pauses auto-roll while a finger is down and resumes it on up or cancel; a short
            // touch counts as a click on the banner.
            iv.setOnTouchListener(new View.OnTouchListener() {
                private int downX = 0;
                private long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://如果按下了停止滚动条
                            mAutoRollRunnable.stop();
                            // getX is the view's position in its parent, not the finger's; on up
                            // it is compared with this value to see whether the page moved.
                            downX = (int) v.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mAutoRollRunnable.start();
                            break;
                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            int moveX = (int) v.getX();
                            long moveTime = System.currentTimeMillis();
                            // A click needs the page to stay put and less than 500 ms between down
                            // and up; the index passed on is position modulo the URL count.
                            if (downX == moveX && moveTime - downTime < 500) //移动过程中X轴无变化,并且时间小于500毫秒
                                headerViewClickListener.HeaderViewClick(position % mUrlList.size());
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            // Example: position 10006 with 4 images shows imagesmy[2].
            iv.setImageResource(imagesmy[position % (imagesmy.length)]);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 将图片从ViewPager移除, 将ImageView缓存起来
            if (object != null && object instanceof ImageView) {
                ImageView iv = (ImageView) object;
                container.removeView(iv);
                imgCache.add(iv);

            }
        }

    }


    /**
     * Receives the banner index of a short tap, in 0..mUrlList.size()-1.
     */
    public interface HeaderViewClickListener {
        public void HeaderViewClick(int itemPosition);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopRoll();//销毁时候停止滚动条自动滚动
    }
}
