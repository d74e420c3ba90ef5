/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, and covers it with a
 * loading layer while it loads. The WebViewClient callbacks drive the layer: a page start shows
 * loading, an error shows the retry view, and a finish hides the layer unless an error was seen.
 * Retry reloads the page, which starts the same cycle again.
 */
package com.velvalor.administrator.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.comment.view.WebViewLoadingPager;

/**
 * 网页：显示启动配置给出的 "url"，加载时盖上加载层
 */
public class GameActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.loading_pager)
    private WebViewLoadingPager loadingPager;
    /**
     * Set by onReceivedError and cleared at each page start; it keeps onPageFinished from hiding
     * the error view.
     */
    private boolean loadError;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadError = false;
                loadingPager.setComplete(false);
                loadingPager.beginRequest();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadError = true;
                loadingPager.showExceptionInfo();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 出错时页面也会结束加载，这时保留异常提示
                if (!loadError) {
                    loadingPager.endRequest();
                }
            }
        });
        loadingPager.setRetryListener(new WebViewLoadingPager.RetryListener() {
            @Override
            public void retry() {
                webView.reload();
            }
        });
        // Shown at once so the layer covers the page before the first WebView callback arrives.
        loadingPager.beginRequest();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
