/*
 * Base FragmentActivity for the app's pages: it stores itself as context, fills @ViewInject fields
 * and calls initData whenever a layout id is set, and owns one lazily made loading dialog.
 */
package jalromex.sanfangyuan.com.chideanbase.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jalromex.sanfangyuan.com.chideanbase.utils.StatusBarUtils;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.LoadingDialog;

/**
 * Activity 基类：setContentView 后注入 @ViewInject 字段，再调用 initData
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 当前 Activity 本身
     */
    protected Context context;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        IOCUtils.inject(this);
        // Runs inside setContentView, so code a subclass places after its setContentView call runs
        // after initData.
        initData();
    }

    /**
     * 控件注入后调用，子类覆盖以初始化数据
     */
    public void initData() {
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Made on the first call and reused, so repeated calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dissMissLoadingDialog() {
        // Does nothing if the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
