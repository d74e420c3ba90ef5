package com.velvalor.administrator.news.home.util;

import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;

/**
 * 尺寸换算：即基础库的 DimenUtils (dip2px)
 */
public class DisplayUtil extends DimenUtils {
}
