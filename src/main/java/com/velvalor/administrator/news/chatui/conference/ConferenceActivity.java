package com.velvalor.administrator.news.chatui.conference;

import android.app.Activity;

/**
 * 多人会议界面：WelcomeActivity 按类名判断它是否在最上层，应用中没有地方启动它
 */
public class ConferenceActivity extends Activity {
}
