/*
 * Plain data holder for one video's id, title, file path, duration and size.
 */
package com.velvalor.administrator.news.chatui.domain;

public class VideoEntity {

    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
