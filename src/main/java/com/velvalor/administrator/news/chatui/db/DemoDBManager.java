/*
 * One instance, made when the class loads, is returned by every getInstance call; DemoHelper's
 * reset calls its closeDB after a chat logout.
 */
package com.velvalor.administrator.news.chatui.db;

/**
 * 聊天的本地数据库管理，切换用户前关闭上一个用户的数据库
 */
public class DemoDBManager {
    private static DemoDBManager dbMgr = new DemoDBManager();

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * 关闭当前用户的数据库；聊天记录不存在本地，没有打开的数据库
     */
    public synchronized void closeDB() {
    }
}
