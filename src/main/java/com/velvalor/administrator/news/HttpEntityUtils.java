/*
 * Reads an HttpClient response body as UTF-8 text and parses it as one JSON object; a body that is
 * not a JSON object throws JSONException.
 */
package com.velvalor.administrator.news;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 读取 HttpClient 的响应
 */
public class HttpEntityUtils {

    /**
     * @return 响应体（UTF-8）解析成的 JSONObject
     */
    public static JSONObject GetHttpEntity(HttpResponse response) throws IOException, JSONException {
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        return new JSONObject(body);
    }
}
