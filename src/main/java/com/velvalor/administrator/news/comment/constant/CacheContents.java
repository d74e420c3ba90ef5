package com.velvalor.administrator.news.comment.constant;

/**
 *描述：缓存
 */

public class CacheContents {
    //首页信息
    public static final String HOME_PAGE = "home_page_data";
    //分类页面
    public static final String CLASSIFY_PAGE = "classify_page_data";
    //检测界面
    public static final String DETECTION_PAGE = "detection_page_data";
    //制造界面
    public static final String PRODUCE_PAGE = "produce_page_data";
    //我的 页面
    public static final String MINE_PAGE = "mine_page_data";
    //地址设置
    public static final String ADDRESS_PERSONAL = "address_personal_data";
    //我的 帮助中心
    public static final String MINE_HELP_CENTER = "me_help_center_data";
    //我的---平台服务中心
    public static final String PLATFORM_SER_CENTER = "platform_ser_center_data";

}
