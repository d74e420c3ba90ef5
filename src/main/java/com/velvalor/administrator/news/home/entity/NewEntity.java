/*
 * One news list item as five strings, id, title, thumb, author and time, each read only through
 * getters; implementing Serializable lets it be stored as an Intent extra.
 */
package com.velvalor.administrator.news.home.entity;

import java.io.Serializable;

/**
 * 新闻列表项; passed to DetailActivity as the "NewEntity" extra.
 */
public class NewEntity implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String author;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }
}
