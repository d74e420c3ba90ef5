/*
 * Base fragment that keeps its hosting activity after attach and runs @ViewInject field injection
 * on the fragment's view once that view exists. It also holds the page title read by the tab
 * pager, and lazily creates one loading dialog that the show and dismiss methods reuse.
 */
package jalromex.sanfangyuan.com.chideanbase.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.LoadingDialog;

/**
 * Fragment 基类：onViewCreated 时从 fragment 的 view 注入 @ViewInject 字段
 */
public class BaseFragment extends Fragment {

    /**
     * 所在的 Activity，attach 时设置
     */
    protected Activity mContext;
    /**
     * ViewPager 标签的标题
     */
    private String myTitle;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here and used to build the loading dialog, so the dialog needs the fragment to be
        // attached.
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that override onViewCreated should call super first so their injected fields
        // are set.
        IOCUtils.inject(this, view);
    }

    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Created once and then reused, so repeated calls show the same dialog.
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dissMissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
