/*
 * Stand-in for OkGo's com.lzy.okgo.callback.AbsCallback: converts the OkHttp reply off the main
 * thread (convertResponse), then reports on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Turns the raw reply into T; runs on OkHttp's thread. A throw or null makes it an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** The reply was read and converted. */
    public abstract void onSuccess(Response<T> response);

    /** The request failed or its body could not be read: body() is null. */
    public void onError(Response<T> response) {
    }
}
