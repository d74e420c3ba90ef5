/*
 * Start-up config reply: a nested data object with the strings rflag and rurl, read only through
 * getters and null while unset.
 */
package com.velvalor.administrator.news;

/**
 * 启动配置：data.rflag 为 "1" 时打开 data.rurl 的网页
 */
public class InitializationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rflag;
        private String rurl;

        public String getRflag() {
            return rflag;
        }

        public String getRurl() {
            return rurl;
        }
    }
}
