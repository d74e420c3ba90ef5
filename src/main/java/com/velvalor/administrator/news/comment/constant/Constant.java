/*
 * Holds a publicly writable static array of four image address strings; any code can replace its
 * entries or the whole array, and every reader sees that change.
 */
package com.velvalor.administrator.news.comment.constant;

/**
 * 常量
 */
public class Constant {

    public static       String[] imgUrls = {
            "http://image.tianjimedia.com/uploadImages/2014/308/50/G95HTB33CM50_1000x500s.jpg",
            "http://p4.yokacdn.com/pic/life/sex/2013/U355P41T8D134686F231DT20130105181832_maxw808s.png",
            "http://img.cnmo-img.com.cn/241_800x600/240813s.jpg",
            "http://www.yoka.com/dna/pics/ba1caeb9/97/d35cce9cdb3b11bac9s.jpg"
    };

}
