/*
 * Static helpers for text and UI: reducing HTML to bare text, taking the part after the last
 * equals sign, dimming an activity window and clearing an ImageView's bitmap. The class is
 * abstract and holds only static methods, so callers use it without creating instances.
 */
package com.velvalor.administrator.news.comment.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvalor.administrator.news.comment.view.VersionDialog;

/**
 * 作用:公共工具类。
 */
public abstract class CommonUtil {


    /*************************************************返回值为String的方法*****************************************************************/


    /**
     * @param htmlStr 含有html相关标签的字符串
     * @return 去除标签后的字符串
     * 删除标签并获取文字
     */
    public static String delHTMLTag(String htmlStr) {
        //定义script的正则表达式
        java.lang.String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        //定义style的正则表达式
        java.lang.String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        //定义HTML标签的正则表达式
        java.lang.String regEx_html = "<[^>]+>";
        //定义空格,回车,换行符,制表符
        java.lang.String regEx_space = "\\s*|\t|\r|\n";

        // Script and style blocks are removed first so their inner code goes with them; the
        // generic tag pass would strip only the tags and leave that code behind as text.
        java.util.regex.Pattern p_script = java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        java.util.regex.Pattern p_style = java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        java.util.regex.Pattern p_html = java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        // This pattern also matches empty strings and removes every whitespace character, even
        // between words, so "a b<br>c" becomes "a bc" after the tag pass and "abc" here.
        java.util.regex.Pattern p_space = java.util.regex.Pattern.compile(regEx_space, java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
        return htmlStr.trim(); // 返回文本字符串
    }



    /**
     * 取Tid号（最后一个“=”之后的部分）
     */
    public static String getTid(String str) {
        // With no equals sign, lastIndexOf returns -1, so substring starts at 0 and the whole
        // string comes back; "k=1=22" yields "22".
        int lastIndexOf = str.lastIndexOf("=");
        str = str.substring(lastIndexOf + 1, str.length());
        return str;
    }



    private static void setVersionTitle(VersionDialog versionDialog, String str) {
        versionDialog.setTitle(str);

    }

    /**
     * 设置窗口透明度
     */

    public static void setBgAlpha(Activity mContext, float alpha) {
        // The dim flag and the alpha are set on the window's attributes, but the change takes
        // effect only when the attributes are written back with setAttributes.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha;   //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }


    /**
     * A null view is ignored; otherwise the view's bitmap reference is dropped.
     */
    public static void releaseImageView(ImageView imageView) {
        if (imageView != null) {

            imageView.setImageBitmap(null);
        }
    }

}
