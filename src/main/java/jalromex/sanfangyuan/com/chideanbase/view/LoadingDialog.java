/*
 * Loading dialog that cannot be cancelled. It has a transparent window background and shows one
 * message line from the loading_dialog layout.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;

/**
 * 加载提示对话框
 */
public class LoadingDialog extends Dialog {

	private TextView tvMessage;

	public LoadingDialog(Context context) {

		super(context, R.style.loading_dialog);
		initView();

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);

	}

	private void initView() {

		View v = View.inflate(getContext(), R.layout.loading_dialog, null);

		tvMessage = (TextView) v.findViewById(R.id.tvMessage);

		setContentView(v);

	}

	/**
	 * Safe to call right after construction, because the constructor already binds tvMessage
	 * through initView.
	 */
	public void setMessage(String message) {

		tvMessage.setText(message);
	}

	@Override
	public void show() {

		super.show();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	@Override
	public void onBackPressed() {

		this.dismiss();
	}
}
