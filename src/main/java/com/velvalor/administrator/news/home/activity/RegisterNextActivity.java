/*
 * Collects account, nickname, password and password confirmation on a registration screen, posts
 * them to the server, and saves them locally on success. A text watcher on each of the four inputs
 * keeps one empty flag per field, and handleButton reads all four flags to decide whether the
 * commit button is usable. Clicking commit runs two local checks, shows a loading dialog and sends
 * the request. A result code of "200" or "0" stores the user id, account, nickname and password in
 * shared preferences and closes the screen with RESULT_OK. Any other code, or a failed request,
 * only shows a toast.
 */
package com.velvalor.administrator.news.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.entity.LoginEntity;
import com.velvalor.administrator.news.home.view.LoginItem;
import com.velvalor.administrator.news.home.view.ZTextWatcher;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.ResultForJob;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterNextActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.account)
    private LoginItem account;
    @ViewInject(R.id.bt_register_commit)
    private Button btCommit;
    @ViewInject(R.id.tv_yzm)
    private TextView button;
    private String phoneNum;
    /**
     * Each of these four flags is true while its field holds no text; together they decide whether
     * the commit button is enabled.
     */
    private boolean isUserAccountEmpty;
    private boolean isUserNameEmpty;
    private boolean isPasswordEmpty;
    private boolean isCheckPasswordEmpty;
    @ViewInject(R.id.register_name_nc)
    private LoginItem nameNc;
    @ViewInject(R.id.register_password)
    private LoginItem password;
    @ViewInject(R.id.check_register_password)
    private LoginItem checkPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_next_activity);
        phoneNum = getIntent().getStringExtra("phoneNum");
        setListener();
    }


    @Override
    public void initData() {
        super.initData();
        // Sets the flags from whatever text the fields already hold, so the button state is right
        // before the user types anything.
        isUserAccountEmpty = account.getEtMid().getText().length() == 0;
        isUserNameEmpty = nameNc.getEtMid().getText().length() == 0;
        isPasswordEmpty = password.getEtMid().getText().length() == 0;
        isCheckPasswordEmpty = checkPassword.getEtMid().getText().length() == 0;
        handleButton();
    }

    private void setListener() {
        // Each watcher updates its own flag after every edit and then re-checks the button, so
        // deleting the last character of any field disables commit at once.
        account.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                isUserAccountEmpty = s.length() == 0;
                handleButton();
            }
        });
        nameNc.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isUserNameEmpty = s.length() == 0;
                handleButton();
            }
        });
        password.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isPasswordEmpty = s.length() == 0;
                handleButton();
            }
        });
        checkPassword.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isCheckPasswordEmpty = s.length() == 0;
                handleButton();
            }
        });
        button.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the commit button has a case here, so a click on the tv_yzm view does nothing in
        // this method.
        switch (view.getId()) {
            case R.id.bt_register_commit:
                // A mismatch such as "abc" against "abd" shows a toast and returns before any
                // request is sent.
                if (!password.getMidContent().equals(checkPassword.getMidContent())) {
                    ToastUtils.showToast("密码不一致");
                    return;
                }
                // This compares the nickname field, not the account field, with the password.
                if (nameNc.getMidContent().equals(password.getMidContent())) {
                    ToastUtils.showToast("用户名与密码不能相同");
                    return;
                }
                // The dialog opens before the request, and both callbacks dismiss it.
                this.showLoadingDialog();
                postRegistCommit();
                break;
        }
    }

    private void postRegistCommit() {
        HashMap<String, String> paramsNext = new HashMap<>();
        paramsNext.put("username", account.getMidContent());
        paramsNext.put("password", password.getMidContent());
        paramsNext.put("nickname", nameNc.getMidContent());

        // Tagging the request with this activity lets OkGo cancel it by that tag.
        PostRequest<ResultForJob<LoginEntity>> post = OkGo.<ResultForJob<LoginEntity>>post("http://api.example/login").tag(this);
        post.params(paramsNext, true).execute(new EncryptCallback<ResultForJob<LoginEntity>>() {
            @Override
            public void onSuccess(Response<ResultForJob<LoginEntity>> response) {
                dissMissLoadingDialog();
                ResultForJob<LoginEntity> userResult = response.body();
                // The codes are compared as strings with the constant first, so a null code falls
                // to the else branch instead of throwing.
                if ("200".equals(userResult.getCode()) || "0".equals(userResult.getCode())) {//请求成功
                    if (userResult != null) {
                        SharePreferenceManager.putUserId(context, userResult.getData().getUserId());
                    }
                    SharePreferenceManager.putUserName(context, account.getMidContent());
                    SharePreferenceManager.putUserNameNc(context, nameNc.getMidContent());
                    SharePreferenceManager.putPassword(context, password.getMidContent());
                    // Reports success to the screen that started this one, then closes it.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(userResult.getMessage());
                }
            }

            @Override
            public void onError(Response<ResultForJob<LoginEntity>> response) {
                dissMissLoadingDialog();
                // The body can be null when the request never got a parsed reply, so the fallback
                // message comes from resources.
                if (response.body() != null) {
                    ToastUtils.showToast(response.body().getMessage());
                } else {
                    ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                }
            }
        });
    }

    private void handleButton() {
        // One empty field is enough to disable the button. For example, with account, nickname and
        // password filled but confirmation blank, the button is set to half alpha and disabled.
        if (isUserAccountEmpty || isUserNameEmpty || isPasswordEmpty || isCheckPasswordEmpty) {
            btCommit.setAlpha(0.5f);
            btCommit.setEnabled(false);
        } else {
            btCommit.setAlpha(1.0f);
            btCommit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK for request code 102 is passed back up, and this screen closes
        // too, so both screens close together.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
