/*
 * Two-button message dialog built from the version_dialog layout, with setters for the title,
 * message, button texts, visibility and minimum height. By default both buttons only dismiss the
 * dialog. setOKListener and setCancleListener replace those listeners, so a listener passed in
 * must call dismiss itself if the dialog should close. Setting a message always makes its scroll
 * container visible.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;

public class VersionDialog extends Dialog {

	/**
	 * Kept for inflating the layout and for the display metrics used in setDialogViewHeight.
	 */
	private Context context;
	private View dialogViewVersion;
	private TextView titleTV;
	private ScrollView messageScrollView;
	private TextView messageTV;
	private Button okBTDialogVersion;
	private Button cancleBTVersion;

	public VersionDialog(Context context) {
		// Defaults to the login_dialog style.
		this(context, R.style.login_dialog);
	}

	public VersionDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		initDialog();
	}

	/**
	 * 初始化内容
	 */
	private void initDialog() {
		// Every view is bound here from the constructor, so all setters can be called right after
		// construction and before show.
		dialogViewVersion = View.inflate(context, R.layout.version_dialog, null);
		titleTV = (TextView) dialogViewVersion.findViewById(R.id.title);
		messageScrollView = (ScrollView) dialogViewVersion
				.findViewById(R.id.messageScrollView);
		messageTV = (TextView) dialogViewVersion.findViewById(R.id.message);
		cancleBTVersion = (Button) dialogViewVersion.findViewById(R.id.cancle);
		okBTDialogVersion = (Button) dialogViewVersion.findViewById(R.id.ok);
		cancleBTVersion.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okBTDialogVersion
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		setContentView(dialogViewVersion);
	}

	/**
	 * 确定按钮监听
	 * 
	 * @param okitemClick
	 */
	public void setOKListener(View.OnClickListener okitemClick) {
		okBTDialogVersion.setOnClickListener(okitemClick);
	}

	/**
	 * 取消按钮监听
	 * 
	 * @param listener
	 */
	public void setCancleListener(View.OnClickListener listener) {
		cancleBTVersion.setOnClickListener(listener);
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleTV.setText(title);
	}

	/**
	 * 设置显示内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		// Long messages scroll inside the dialog, and the scroll container is forced visible here
		// in case the layout hides it.
		messageScrollView.setVisibility(View.VISIBLE);
		messageTV.setText(message);
	}

	/**
	 * 设置显示内容 ；resid 资源id
	 * 
	 * @param resid
	 */
	public void setMessage(int resid) {
		// resid must be a string resource, which TextView resolves.
		messageScrollView.setVisibility(View.VISIBLE);
		messageTV.setText(resid);
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideCancelButton() {
		// GONE removes the button from the layout instead of leaving empty space.
		cancleBTVersion.setVisibility(View.GONE);
	}

	/**
	 * 隐藏标题
	 */
	public void setTitleHide() {
		titleTV.setVisibility(View.GONE);
	}

	/**
	 * 设置高度值
	 * 
	 * @param height
	 *            高度值 dip
	 */
	public void setDialogViewHeight(int height) {
		// Converts dip to pixels using the display density; for example, 200 dip at density 2.0
		// gives 400 px. This is only a minimum, so content can make the view taller.
		dialogViewVersion
				.setMinimumHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, height, context
								.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置ok按钮显示内容
	 * 
	 * @param okText
	 */
	public void setOKText(String okText) {
		okBTDialogVersion.setText(okText);
	}

	/**
	 * 设置取消按钮显示内容
	 * 
	 * @param cancleText
	 */
	public void setCancleText(String cancleText) {
		cancleBTVersion.setText(cancleText);
	}

	/**
	 * 设置标题位置
	 * 
	 * @param positon
	 */
	public void setTitleGravity(int positon) {
		titleTV.setGravity(positon);
	}
}
