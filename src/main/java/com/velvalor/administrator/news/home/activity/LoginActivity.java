/*
 * Signs a user in to the news server and to the Hyphenate chat server from one screen. If a user
 * name is already stored, onCreate skips the form: it runs chat registration and login with the
 * stored credentials and opens the home screen. Otherwise, text watchers on the account, password
 * and code fields keep the empty flags current, and handleButton enables the login button from
 * those flags. A login tap starts a background thread that creates a chat account, posts the
 * credentials to the server, and then logs in to chat after joining that thread. A successful
 * server reply stores the user's id, names and password in shared preferences.
 */
package com.velvalor.administrator.news.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;
import jalromex.sanfangyuan.com.chideanbase.utils.PublicUtil;
import jalromex.sanfangyuan.com.chideanbase.utils.StatusBarUtils;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.app.App;
import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.db.DemoDBManager;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.entity.LoginEntity;
import com.velvalor.administrator.news.home.util.ImageCodeUtils;
import com.velvalor.administrator.news.home.view.LoginItem;
import com.velvalor.administrator.news.home.view.ZTextWatcher;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.ResultForJob;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

public class LoginActivity extends BaseActivity{
    private static final String TAG = "环信——LoginActivity";
    /**
     * Chosen by registerEase and read by its background thread; loginEase uses local variables of
     * the same names instead.
     */
    private String userName;
    private String passWord;
    private boolean isUserNameEmpty;
    private boolean isPasswordEmpty;
    private boolean isCodeEmpty;
    /**
     * Set only by showLoginCode; while it is false, handleButton ignores isCodeEmpty.
     */
    private boolean isCodeItemShow;
    /**
     * Intent extra "type", which is 0 when absent; a value of 1 sends a successful login to the
     * home screen, and any other value returns RESULT_OK to the caller.
     */
    private int type;
    @ViewInject(R.id.account)
    private LoginItem accountItem;
    @ViewInject(R.id.password)
    private LoginItem passwordItem;
    @ViewInject(R.id.tv_forget_pasword)
    private TextView forgetPsw;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.btLogin)
    private Button btLogin;
    @ViewInject(R.id.tv_register)
    private TextView tvRegister;
    @ViewInject(R.id.iv_yzm)
    private ImageView ivCode;
    @ViewInject(R.id.login_back)
    private ImageView loginBack;
    @ViewInject(R.id.rl_login_code)
    private RelativeLayout rlLoginCode;
    @ViewInject(R.id.login_item_code)
    private LoginItem loginCode;
    /**
     * Assigned by registerEase and joined by loginEase, so registerEase must have run before any
     * loginEase call.
     */
    private Thread registerThread;

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btLogin:
                    // Order matters: registerEase starts the account-creation thread, and
                    // loginEase waits on that thread with join before it signs in to chat.
                    registerEase();
                    showLoadingDialog();
                    postLogin();
                    loginEase();
                    break;
                case R.id.iv_yzm:
                    showLoadingDialog();
                    // Each tap draws a fresh image code, and the toast shows the text that matches
                    // it.
                    ivCode.setImageBitmap(ImageCodeUtils.getInstance().createBitmap());
                    ToastUtils.showToast(ImageCodeUtils.getInstance().getmCode());
                    dissMissLoadingDialog();
                    break;
                case R.id.login_back:
                    finish();
                    break;
                case R.id.tv_register:
                    Intent registerIntent = new Intent(context, RegisterNextActivity.class);
                    // Request code 1002 is matched in onActivityResult.
                    startActivityForResult(registerIntent, 1002);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.getStatusBarHeight(LoginActivity.this);

        setContentView(R.layout.login_login_activity);
        //如果用户名密码为空， 则通过登录界面或者其他方式登录
        type = getIntent().getIntExtra("type", 0);
        // postLogin writes the user name only after a successful server reply, so a non-empty name
        // lets this launch sign in to chat with the stored credentials and skip the form.
        if (!TextUtils.isEmpty(SharePreferenceManager.getUserName(context))) {
            registerEase();
            loginEase();
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        StatusBarUtils.setStatusBar(this, false, false);

        setListener();
    }

    @Override
    public void initData() {
        super.initData();

        accountItem.setEtMidContent(SharePreferenceManager.getUserName(context));

        ivCode.setImageBitmap(ImageCodeUtils.getInstance().createBitmap());
        // Seeds the empty flags from the current text, because the watchers only fire on later
        // edits.
        isUserNameEmpty = accountItem.getEtMid().getText().length() == 0;
        isPasswordEmpty = passwordItem.getEtMid().getText().length() == 0;
        handleButton();
    }

    private void setListener() {
        // Tapping anywhere in the scroll area hides the keyboard; returning false leaves the touch
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PublicUtil.hidenSoftInput(context, scrollView);
                }
                return false;
            }
        });
        accountItem.getIvClearInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account also clears the password, so the password field is emptied
                // together with the account.
                accountItem.getEtMid().setText("");
                passwordItem.getEtMid().setText("");
                accountItem.getIvClearInput().setVisibility(View.GONE);
            }
        });
        // Each watcher updates its own flag and then recomputes the button state, so the button
        // follows every edit.
        accountItem.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isUserNameEmpty = s.length() == 0;
                handleButton();
            }
        });
        passwordItem.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isPasswordEmpty = s.length() == 0;
                handleButton();
            }
        });

        loginCode.getEtMid().addTextChangedListener(new ZTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isCodeEmpty = s.length() == 0;
                handleButton();
            }
        });
        accountItem.getEtMid().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return midOnTouchEvent(event);
            }
        });
        passwordItem.getEtMid().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return midOnTouchEvent(event);
            }
        });
        btLogin.setOnClickListener(listener);
        loginBack.setOnClickListener(listener);
        ivCode.setOnClickListener(listener);
        tvRegister.setOnClickListener(listener);
        forgetPsw.setOnClickListener(listener);
    }

    /**
     * 登录
     */
    private void postLogin() {
        HashMap<String, String> paramsNext = new HashMap<>();
        // Both values are read from the fields at call time, not from the userName and passWord
        // fields.
        paramsNext.put("password", passwordItem.getMidContent());
        paramsNext.put("username", accountItem.getMidContent());

        // The request is tagged with this activity, so OkGo can find it or cancel it by that tag.
        PostRequest<ResultForJob<LoginEntity>> post = OkGo.<ResultForJob<LoginEntity>>post("http://news.example/loginSet")
                .tag(this);
        post.params(paramsNext, true).execute(new EncryptCallback<ResultForJob<LoginEntity>>() {
            @Override
            public void onSuccess(Response<ResultForJob<LoginEntity>> response) {
                dissMissLoadingDialog();
                ResultForJob<LoginEntity> userResult = response.body();
                // A code of either "200" or "0" counts as success; any other code shows the server
                // message and leaves the form unchanged.
                if (!"200".equals(userResult.getCode()) && !"0".equals(userResult.getCode())) {
                    ToastUtils.showToast(userResult.getMessage());
                } else {


                    if (userResult != null) {
                        // These stored values are what onCreate, loginEase and registerEase read
                        // on later runs, so the saved password is always the one typed with the
                        // saved name.
                        SharePreferenceManager.putUserId(context, userResult.getData().getUserId());
                    }
                    SharePreferenceManager.putUserName(context, accountItem.getMidContent());
                    SharePreferenceManager.putUserNameNc(context, userResult.getData().getNickname());
                    SharePreferenceManager.putPassword(context, passwordItem.getMidContent());

                    // For example, type 1 opens the home screen without finishing this screen, and
                    // type 0 returns RESULT_OK and closes it.
                    if (1 == type) {
                        startActivity(new Intent(context, HomeActivity.class));
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<ResultForJob<LoginEntity>> response) {
                dissMissLoadingDialog();
                // Falls back to a generic service message when the error response has no parsed
                // body.
                if (response.body() != null) {
                    ToastUtils.showToast(response.body().getMessage());
                } else {
                    ToastUtils.showToast(context.getResources().getString(R.string.service_exception));
                }
            }
        });
    }

    /**
     * Never consumes the touch (it returns false), so the field still takes focus; when the code
     * row is shown, it scrolls the form to 80 dp converted to pixels after an 800 ms delay.
     */
    private boolean midOnTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isCodeItemShow)
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, DimenUtils.dip2px(context, 80));
                    }
                }, 800);
        }
        return false;
    }

    /**
     * Half-transparent and disabled when either credential is empty, or when the code row is shown
     * and the code is empty. For example, user "a" with an empty password gives alpha 0.5 and a
     * disabled button.
     */
    private void handleButton() {
        if (isUserNameEmpty || isPasswordEmpty) {
            btLogin.setAlpha(.5f);
            btLogin.setEnabled(false);
        } else if (isCodeEmpty && isCodeItemShow) {
            btLogin.setAlpha(.5f);
            btLogin.setEnabled(false);
        } else {
            btLogin.setAlpha(1);
            btLogin.setEnabled(true);
        }
    }

    /**
     * Reveals the code row and makes handleButton start checking the code field.
     */
    private void showLoginCode() {
        rlLoginCode.setVisibility(View.VISIBLE);
        ToastUtils.showToast(ImageCodeUtils.getInstance().getmCode());
        isCodeItemShow = true;
        isCodeEmpty = passwordItem.getEtMid().getText().length() == 0;
    }

    /**
     * Returns early with a toast when there is no network; otherwise it waits for registerEase's
     * thread and then signs in to chat asynchronously.
     */
    public void loginEase() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            ToastUtils.showToast(R.string.network_isnot_available);
            return;
        }

        DemoDBManager.getInstance().closeDB();

        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(accountItem.getMidContent());

        final long start = System.currentTimeMillis();

        Log.d(TAG, "EMClient.getInstance().login");
        String userName;
        String passWord;
        // Uses the same selection rule as registerEase: the form values on a first login, and the
        // stored values once a user name is saved.
        if (TextUtils.isEmpty(SharePreferenceManager.getUserName(context))) {
            userName = accountItem.getMidContent();
            passWord = passwordItem.getMidContent();
        } else {
            userName = SharePreferenceManager.getUserName(context);
            passWord = SharePreferenceManager.getPassword(context);
        }
        // 新建环信账号完成后再登录，否则新账号还不存在
        try {
            // If the wait is interrupted, the interrupt flag is restored and login goes ahead
            // without waiting further.
            registerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // call login method

        EMClient.getInstance().login(userName, passWord, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // A failed push-nickname update is only logged; the login still counts as
                // successful.
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        App.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                // The toast is posted to the UI thread because the SDK delivers this callback
                // itself.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // 新建环信账号
    public void registerEase() {
        //如果用户名密码为空， 则通过登录界面或者其他方式登录
        if (TextUtils.isEmpty(SharePreferenceManager.getUserName(context))) {
            // Stored credentials take precedence, so a returning user's chat account uses the name
            // and password already saved.
            userName = accountItem.getMidContent();
            passWord = passwordItem.getMidContent();
        } else {
            userName = SharePreferenceManager.getUserName(context);
            passWord = SharePreferenceManager.getPassword(context);
        }

        // Any createAccount failure surfaces as HyphenateException and is caught, so the thread
        // ends either way and loginEase's join returns.
        registerThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(userName, passWord);
                    // The current user name is set on the UI thread only after the account is
                    // created.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // save current user
                            DemoHelper.getInstance().setCurrentUserName(userName);
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            e.getErrorCode();
                        }
                    });
                }
            }
        });
        registerThread.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the register request started from tv_register; on success it opens the home
        // screen and creates a chat account with the stored or typed credentials.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // 注册
            Intent bindIntent = new Intent(context, HomeActivity.class);
            startActivity(bindIntent);
            registerEase();
            finish();
        }
    }
}
