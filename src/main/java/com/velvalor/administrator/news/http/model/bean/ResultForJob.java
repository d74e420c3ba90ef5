/*
 * Generic server reply of a code, a message and a payload of type T, read only through getters.
 */
package com.velvalor.administrator.news.http.model.bean;

/**
 * 服务器返回结果: code ("200" 成功), message and data.
 */
public class ResultForJob<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
