package com.velvalor.administrator.news.home.entity;

/**
 * 比分列表项.
 */
public class SortEntity {
    private String id;
    private String title;
    private String author;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }
}
