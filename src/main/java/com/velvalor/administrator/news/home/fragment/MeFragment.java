/*
 * Shows the account screen: a name line, a set of setting items and an exit button, whose look
 * depends on whether a user id is stored. onViewCreated builds the exit confirmation dialog, reads
 * the stored login through initView and wires each item to its action. Tapping the name while
 * signed out opens the login screen with request code 1001, and a RESULT_OK answer makes initView
 * read the stored login again. Confirming exit starts the chat logout, clears the stored login and
 * finishes the host activity with RESULT_OK.
 */
package com.velvalor.administrator.news.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.utils.StatusBarUtils;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.LSettingItem;
import jalromex.sanfangyuan.com.chideanbase.view.VersionDialog;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.ui.SplashActivity;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.activity.AboutActivity;
import com.velvalor.administrator.news.home.activity.CollectListActivity;
import com.velvalor.administrator.news.home.activity.LoginActivity;
import com.velvalor.administrator.news.home.activity.MeCustomSerActivity;
import com.velvalor.administrator.news.home.util.ShareUtil;
import com.hyphenate.EMCallBack;

/**
 * Implements OnClickListener only for the exit button, which setListener registers with this
 * fragment.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.item_one)
    private LSettingItem oneItem;
    @ViewInject(R.id.collect_item)
    private LSettingItem collectItem;
    @ViewInject(R.id.service_item)
    private LSettingItem serviceItem;
    @ViewInject(R.id.share_item)
    private LSettingItem shareItem;
    @ViewInject(R.id.message_item)
    private LSettingItem messageItem;
    @ViewInject(R.id.room_item)
    private LSettingItem roomItem;
    @ViewInject(R.id.about_item)
    private LSettingItem aboutItem;
    @ViewInject(R.id.bt_exit_login)
    private Button exitLogin;
    @ViewInject(R.id.set_name)
    private TextView tvName;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.me_fragment, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is built before setListener, so the exit button always has a dialog to show.
        initVersionDialog();
        initView();
        setListener();
    }

    /**
     * Reapplies the status bar style each time the fragment becomes visible again; nothing happens
     * while it is hidden or has no activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() == null || hidden){
            return;
        }
        StatusBarUtils.getStatusBarHeight(getActivity());
        StatusBarUtils.setStatusBar(getActivity(), false, false);
    }

    /**
     * Stored user id read by initView; an empty value means signed out, and the name click checks
     * it.
     */
    private String useId;
    private void initView(){
        useId = SharePreferenceManager.getUserId(mContext);
        // Signed in: shows the stored nickname at 14 sp and the exit button. Signed out: shows the
        // prompt at 18 sp and hides the exit button.
        if (!TextUtils.isEmpty(useId)){
            tvName.setText("昵称 : " + SharePreferenceManager.getUserNameNc(mContext));
            tvName.setTextSize(14);
            exitLogin.setVisibility(View.VISIBLE);
        }else {
            tvName.setText("未登录");
            tvName.setTextSize(18);
            exitLogin.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        oneItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                // Shows a fixed up-to-date message on every tap.
                ToastUtils.showToast("当前已是最新版本");
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while signed out; request code 1001 is matched in onActivityResult.
                if (TextUtils.isEmpty(useId)){
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivityForResult(intent,1001);
                }
            }
        });
        collectItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                startActivity(new Intent(mContext, CollectListActivity.class));
            }
        });
        serviceItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(mContext, MeCustomSerActivity.class);
                startActivity(intent);
            }
        });

        shareItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                // Shares a fixed recommendation text that includes the app name.
                ShareUtil.share(getActivity(),"APP推荐","【" + getString(R.string.app_name) + "】一款超过千万用户使用的足球软件，精准定位及时推送，让您在足球市场叱咤风云.");
            }
        });
        messageItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                // ACTION_SENDTO with a mailto URI lets only mail apps answer, with recipient and
                // subject filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@support.example", null));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                startActivity(Intent.createChooser(intent, "意见反馈"));
            }
        });
        roomItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                startActivity(new Intent(mContext, SplashActivity.class));
            }
        });
        aboutItem.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        });
        // The exit button goes through onClick below, which shows the confirmation dialog.
        exitLogin.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // initView reads the stored login again: the name text, useId and the exit button take the
        // signed-in state.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            initView();
        }
    }

    /**
     * Confirmation dialog for exit, built once in onViewCreated.
     */
    private VersionDialog versionDialog;
    private void initVersionDialog() {
        versionDialog = new VersionDialog(mContext);
        versionDialog.setTitle("温馨提示");
        versionDialog.setMessage("您确认要退出登录吗？");
        versionDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the chat logout, then clears the stored id, name and auto-login flag.
                // Finally it sets RESULT_OK on the host activity and finishes it.
                logout();
                // Storing empty strings makes initView and the name click treat the user as signed
                // out.
                SharePreferenceManager.putUserId(mContext,"");
                SharePreferenceManager.putUserName(mContext,"");
                SharePreferenceManager.putAutoLogin(mContext,false);
                versionDialog.dismiss();
                // RESULT_OK reaches whichever activity started the host activity for a result.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the exit button is handled; other ids are ignored.
        switch (v.getId()){
            case R.id.bt_exit_login:
                versionDialog.show();
                break;
                default:
                    break;
        }
    }


    /**
     * Hands the chat logout to DemoHelper with true as its flag; the outcome comes back through
     * the callback, which is why each branch goes through runOnUiThread before touching the
     * screen.
     */
    private void logout(){
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                // Both callbacks may arrive after the host activity finishes, when getActivity()
                // returns null: then there is nothing to run on.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            // Progress reports are ignored.
            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
}
