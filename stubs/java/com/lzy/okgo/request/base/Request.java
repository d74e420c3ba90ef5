/*
 * Stand-in for OkGo's com.lzy.okgo.request.base.Request: builds an OkHttp request from the url,
 * the parameters and the tag, sends it with OkGo's client and delivers the result on the main
 * thread, unless OkGo.cancelTag cancelled it first.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    /** Calls sent and not delivered yet (OkGo.cancelTag cancels those with its tag). */
    public static final Set<Call> SENT = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds the parameters; with isReplace false, a parameter already set keeps its value. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean isReplace) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isReplace || !this.params.containsKey(entry.getKey())) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The OkHttp request for this url, parameters and tag. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final AbsCallback<T> callback) {
        Call sent = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        SENT.add(sent);
        sent.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, callback);
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    if (body == null) {
                        deliverError(call, callback);
                        return;
                    }
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body));
                        }
                    });
                } catch (Throwable e) {
                    deliverError(call, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(Call call, final AbsCallback<T> callback) {
        deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null));
            }
        });
    }

    /** Runs the callback on the main thread, unless the call was cancelled by then. */
    private static void deliver(final Call call, final Runnable callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                SENT.remove(call);
                if (!call.isCanceled()) {
                    callback.run();
                }
            }
        });
    }
}
