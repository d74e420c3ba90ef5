package com.velvalor.administrator.news.http.model.bean;

import java.util.List;

/**
 * 分页结果: code ("200" 成功), message, one page of data and the number of pages.
 */
public class PageResultForJob<T> extends ResultForJob<List<T>> {
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }
}
