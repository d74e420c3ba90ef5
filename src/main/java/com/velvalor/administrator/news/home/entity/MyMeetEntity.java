package com.velvalor.administrator.news.home.entity;

/**
 * 邀约列表项 of MeMeetAdapter, which reads none of its fields.
 */
public class MyMeetEntity {
}
