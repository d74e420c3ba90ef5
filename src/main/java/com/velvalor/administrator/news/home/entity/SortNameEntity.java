/*
 * One category: an id and a name, both strings, read only through getters.
 */
package com.velvalor.administrator.news.home.entity;

/**
 * 分类.
 */
public class SortNameEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
