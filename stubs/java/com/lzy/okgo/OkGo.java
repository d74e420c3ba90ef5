/*
 * Stand-in for OkGo (com.lzy.okgo), which is not served: only the members the app calls.
 * Each request is handed on to OkHttp; callbacks come on the main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient = new OkHttpClient();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The client every request goes through (App gives one that keeps cookies). */
    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels the requests with this tag that are not delivered yet: their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : Request.SENT) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Handler on the main looper (looked up on each call): callbacks are delivered through it. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }
}
