package com.velvalor.administrator.news.chatui.ui;

import android.app.Activity;

/**
 * 语音通话界面：WelcomeActivity 按类名判断它是否在最上层，应用中没有地方启动它
 */
public class VoiceCallActivity extends Activity {
}
