/*
 * Shows one detail page, chosen by a type, as HTML from the server inside a WebView under a titled
 * top bar. onCreate reads the "type" and "name" extras, sets up the view and posts the type to the
 * server. LoadingPager shows the loading, empty, error and finished states, and its retry listener
 * sends the same request again. Non-empty content is rendered into the WebView.
 */
package com.velvalor.administrator.news.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.comment.view.TopBarView;
import com.velvalor.administrator.news.home.entity.NewDetailEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.ResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

public class SortDetailActivity extends BaseActivity {
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;
    @ViewInject(R.id.top_bar_view)
    private TopBarView topBarView;
    private String type;
    private String name;
    @ViewInject(R.id.text_view_html)
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_sort_activity);
        // Only type is sent to the server; name is used only as the title.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        initView();
        postDetailData();
    }

    private void initView() {
        topBarView.setTopTitle(name);
        WebSettings settings;
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so scripts inside the returned HTML can run and
        // use local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        // Zooms out so wide content fits the screen width when it first loads.
        settings.setLoadWithOverviewMode(true);
        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
               // postDetailData also calls beginRequest itself, so the pager is in its loading
               // state before the new request either way.
               loadingPager.beginRequest();
                postDetailData();
            }
        });
    }

    private void postDetailData() {
        loadingPager.beginRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("type",type);
        PostRequest<ResultForJob<NewDetailEntity>> post = OkGo.<ResultForJob<NewDetailEntity>>post("http://api.example/footballRows").tag(this);
        post.params(params,true).execute(new EncryptCallback<ResultForJob<NewDetailEntity>>() {
            @Override
            public void onSuccess(Response<ResultForJob<NewDetailEntity>> response) {
                dissMissLoadingDialog();
                ResultForJob<NewDetailEntity> userResult = response.body();

                // Content that is null or empty counts as an empty result, because
                // TextUtils.isEmpty treats both the same. The pager then shows its empty view
                // instead of a blank WebView.
                if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                    if (TextUtils.isEmpty(userResult.getData().getContent())){
                        loadingPager.setComplete(false);
                        loadingPager.showEnptyInfo2();
                    }else {
                        // The pager ends its loading state before the HTML is handed to the
                        // WebView.
                        loadingPager.endRequest();
                        setDate(userResult);
                    }
                } else {
                    ToastUtils.showToast(response.body().getMessage());
                    loadingPager.showExceptionRetry();
                }
            }

            @Override
            public void onError(Response<ResultForJob<NewDetailEntity>> response) {
                dissMissLoadingDialog();
                // The retry view is shown first. The toast then uses the server message if a body
                // came back, or the generic service error text if not.
                loadingPager.showExceptionRetry();
                if (response.body() != null) {
                    ToastUtils.showToast(response.body().getMessage());
                } else {
                    ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                }
            }
        });
    }

    private void setDate(ResultForJob<NewDetailEntity> userResult) {
        // Given as it is: loadData would read the text as URL-encoded, so "%" and "#" would break it.
        webView.loadDataWithBaseURL(null, userResult.getData().getContent(), "text/html", "utf-8", null);
    }
    /**
     * Wraps a body fragment in a full HTML page whose style limits images to 100% width, so large
     * images scale down to fit.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
