/*
 * Shows the customer-service screen with three ways to make contact. The phone row asks for
 * confirmation in a dialog before calling, one row opens a chat app through its URI scheme, and an
 * item copies an account id to the clipboard and launches a messenger app by package name. Launch
 * failures in these last two are caught and shown as a toast suggesting the user install the app.
 * Two further helpers build intents: one opens a contact's profile row, and the other joins a
 * group from a key.
 */
package com.velvalor.administrator.news.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;
import jalromex.sanfangyuan.com.chideanbase.view.LSettingItemIcon;
import jalromex.sanfangyuan.com.chideanbase.view.VersionDialog;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;

public class MeCustomSerActivity extends BaseActivity {
    @ViewInject(R.id.dhkf_ll)
    private RelativeLayout llDhkf;
    @ViewInject(R.id.qqkf_ll)
    private LinearLayout llqqkf;
    @ViewInject(R.id.tv_ser_phone)
    private TextView tvPhone;
    @ViewInject(R.id.about_three)
    private LSettingItemIcon wxItem;
    private VersionDialog versionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_custom_ser_activity);

        // The dialog is built before the listeners are set, since the phone row's listener only
        // shows it when it is non-null.
        initVersionDialog();
        setLisenter();
    }

    private void setLisenter() {
        llDhkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionDialog != null) {
                    versionDialog.show();
                }
            }
        });
        llqqkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // %1$s takes the first format argument, so the number fills the uin query
                    // parameter.
                    String qqUrl = String.format("mqq://im/chat?chat_type=crm&uin=%1$s&version=1&src_type=web", "800123456");
                    // If no app handles the scheme, startActivity throws, and the catch below
                    // shows the install hint.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(qqUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("您未安装QQ,可去应用市场下载安装");
                }
            }
        });
        wxItem.setmOnLSettingItemClick(new LSettingItemIcon.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                try {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("sample_wechat_id");  //复制微信号
                    // When the package is not installed, no launch intent is available and the
                    // catch handles the failure.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"); //"com.tencent.mm"是微信的包名
                    MeCustomSerActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("您未安装微信,可去应用市场下载安装");
                }
            }
        });
    }

    /**
     * Opens the data row whose id is appended to ContactsContract.Data.CONTENT_URI, using a vendor
     * MIME type; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void shareToFriend(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.withAppendedPath(
                ContactsContract.Data.CONTENT_URI, id),
                "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
        context.startActivity(intent);
    }

    private void initVersionDialog() {
        versionDialog = new VersionDialog(context);
        versionDialog.setTitle("温馨提示");
        versionDialog.setMessage("您要呼叫平台客服吗？");
        versionDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Without the call permission granted, the dialer opens with the number instead.
                intent.setAction(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "5550123456"));
                MeCustomSerActivity.this.context.startActivity(intent);
                // The dialog closes only after the call or dial intent has been sent.
                versionDialog.dismiss();
            }
        });
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as-is after an already percent-encoded url parameter, so it must
        // itself be URL-safe.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
