package com.velvalor.administrator.news.http.model.bean;

import java.util.List;

/**
 * 分页结果: code ("200" 成功), message, one page of data and the number of pages.
 */
public class PageResultForJob<T> {
    private String code;
    private String message;
    private List<T> data;
    private int totalPage;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
