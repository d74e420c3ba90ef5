/*
 * Chat entry page that writes one status line into tv_chat_state from DemoHelper's state.
 */
package com.velvalor.administrator.news.chatui.ui;

import android.os.Bundle;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.hyphenate.easeui.domain.EaseUser;
import com.velvalor.administrator.news.BaseActivity;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.chatui.DemoHelper;

/**
 * 聊天室入口：显示是否已登录聊天、以哪个用户登录
 */
public class SplashActivity extends BaseActivity {
    @ViewInject(R.id.tv_chat_state)
    private TextView tvChatState;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_chat_splash;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        EaseUser user = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
        // Both must hold: the SDK may report an earlier login while asyncGetCurrentUserInfo has
        // not yet run in this process, leaving the profile null, and that case shows the
        // not-logged-in text.
        if (DemoHelper.getInstance().isLoggedIn() && user != null) {
            tvChatState.setText(getString(R.string.chat_logged_in, user.getUsername()));
        } else {
            tvChatState.setText(R.string.chat_not_logged_in);
        }
    }
}
