package com.velvalor.administrator.news;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class GsonUtils {

    /**
     * 把整个 json 解析成 type 类型的对象
     *
     * @param key 未使用（唯一的调用处传 null）
     */
    public static Object parseTObject(String json, String key, Type type) {
        return new Gson().fromJson(json, type);
    }
}
