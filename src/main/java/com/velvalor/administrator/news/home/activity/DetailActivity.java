/*
 * Shows one NewEntity's article in a WebView and lets the top bar's right button post to the
 * footballCollect endpoint. onCreate takes the entry passed under the key "NewEntity", keeps its
 * id, hides the right button, sets up the WebView and requests the article by that id. A
 * successful reply with content goes to setDate, which shows the right button, picks its icon from
 * the reply's coin field and loads the content wrapped by getHtmlData. The right button posts a
 * request for the same id and sets the icon from that reply, so the icon follows the server's
 * answer rather than a local toggle.
 */
package com.velvalor.administrator.news.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.view.LoadingPager;
import com.velvalor.administrator.news.comment.view.TopBarView;
import com.velvalor.administrator.news.home.entity.NewDetailEntity;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.ResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class DetailActivity extends BaseActivity {


    @ViewInject(R.id.text_view_html)
    private WebView webView;
    @ViewInject(R.id.top_bar_view)
    private TopBarView topBarView;
    private NewEntity newEntity;
    /**
     * Id of the shown entry, sent as id for the article and as createid to footballCollect.
     */
    private String id;
    @ViewInject(R.id.loading_pager)
    private LoadingPager loadingPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        // The caller must put a serializable NewEntity under the key "NewEntity"; its id is read
        // straight away.
        newEntity = (NewEntity) getIntent().getSerializableExtra("NewEntity");
        id = newEntity.getId();
        // The right button stays hidden until setDate shows it, so the collect request can only be
        // sent once the article has loaded.
        topBarView.invisibleRightView();
        initView();
        postDetailData();
    }


    private void initView() {
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false);//垂直不显示小方块
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on so scripts in the article markup can run and
        // use web storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); //开启dom
        webSettings.setLoadWithOverviewMode(true);

        loadingPager.setRetryListener(new LoadingPager.RetryListener() {
            @Override
            public void retry() {
                // Retry repeats the article request for the same id.
                loadingPager.beginRequest();
                postDetailData();
            }
        });
        topBarView.setClickListener(new TopBarView.OnClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                //显示收藏
                showLoadingDialog();
                // The loading dialog opened here is closed by both callbacks of postDetailCollect.
                postDetailCollect();
            }


            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
    }


    /**
     * Posts the id, then shows the article, the pager's showEnptyInfo2 state, or
     * showExceptionRetry depending on the reply.
     */
    private void postDetailData() {
        loadingPager.beginRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + id);
        OkGo.<ResultForJob<NewDetailEntity>>post("http://api.news.example/articleRow")
                .tag(this)
                .params(params, true)
                .execute(new EncryptCallback<ResultForJob<NewDetailEntity>>() {
                    @Override
                    public void onSuccess(Response<ResultForJob<NewDetailEntity>> response) {
                        dissMissLoadingDialog();
                        ResultForJob<NewDetailEntity> userResult = response.body();
                        if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                            // Null or empty content counts as no article and switches the pager to
                            // showEnptyInfo2 instead of loading a blank page.
                            if (TextUtils.isEmpty(userResult.getData().getContent())) {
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
                    }

                    @Override
                    public void onError(Response<ResultForJob<NewDetailEntity>> response) {
                        dissMissLoadingDialog();
                        loadingPager.showExceptionRetry();
                        if (response.body() != null) {
                            ToastUtils.showToast(response.body().getMessage());
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                        }
                    }
                });
    }

    /**
     * Sends createid and takes the new icon from the reply, not from the current icon; a failure
     * only shows a message and leaves the icon unchanged.
     */
    private void postDetailCollect() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("createid", "" + id);
        OkGo.<ResultForJob<NewDetailEntity>>post("http://api.news.example/footballCollect")
                .tag(this)
                .params(params, true)
                .execute(new EncryptCallback<ResultForJob<NewDetailEntity>>() {
                    @Override
                    public void onSuccess(Response<ResultForJob<NewDetailEntity>> response) {
                        dissMissLoadingDialog();
                        ResultForJob<NewDetailEntity> userResult = response.body();
                        if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {
                            ToastUtils.showToast(response.body().getMessage());
                            // Same icon rule as setDate: coin "1" gives bigx_s, any other value,
                            // including null, gives bigx_k.
                            if ("1".equals(userResult.getData().getCoin())) {
                                topBarView.setRightIcon(R.mipmap.bigx_s);
                            } else {
                                topBarView.setRightIcon(R.mipmap.bigx_k);
                            }

                        } else {
                            ToastUtils.showToast(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<ResultForJob<NewDetailEntity>> response) {
                        dissMissLoadingDialog();
                        if (response.body() != null) {
                            ToastUtils.showToast(response.body().getMessage());
                        } else {
                            ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                        }
                    }
                });
    }

    private void setDate(ResultForJob<NewDetailEntity> userResult) {
        // Makes the right button usable only now that an article has been received.
        topBarView.showRightView();
        if ("1".equals(userResult.getData().getCoin())) {
            topBarView.setRightIcon(R.mipmap.bigx_s);
        } else {
            topBarView.setRightIcon(R.mipmap.bigx_k);
        }
        // The wrapped markup is loaded as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, getHtmlData(userResult.getData().getContent()), "text/html", "utf-8", null);
    }

    //拼接字符串
    private String getHtmlData(String bodyHTML) {
        // The style caps every image at the page width while keeping its aspect ratio; e.g. a 1200
        // px wide image in a 400 px wide view shows 400 px wide with its height scaled to match.
        String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
