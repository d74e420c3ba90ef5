package com.velvalor.administrator.news.home.entity;

/**
 * 新闻详情: HTML content, and coin "1" when the signed-in user has collected it.
 */
public class NewDetailEntity {
    private String content;
    private String coin;

    public String getContent() {
        return content;
    }

    public String getCoin() {
        return coin;
    }
}
