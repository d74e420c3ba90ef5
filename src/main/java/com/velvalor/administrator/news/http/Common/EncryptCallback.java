package com.velvalor.administrator.news.http.Common;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调: turns the reply's JSON into T, the type argument the subclass names
 * (new EncryptCallback&lt;ResultForJob&lt;NewDetailEntity&gt;&gt;() {...}), with Gson.
 */
public abstract class EncryptCallback<T> extends AbsCallback<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Reader reader = response.body().charStream();
        return GSON.fromJson(reader, type);
    }
}
