package com.velvalor.administrator.news;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class GsonUtils {

    /**
     * 把 json 解析成 type 类型的对象
     *
     * @param key 不为空时只解析 json 中这个字段的值，为空时解析整个 json
     */
    public static Object parseTObject(String json, String key, Type type) {
        Gson gson = new Gson();
        if (key == null) {
            return gson.fromJson(json, type);
        }
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        return gson.fromJson(object.get(key), type);
    }
}
