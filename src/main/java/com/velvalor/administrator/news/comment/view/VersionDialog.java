/*
 * Shows a themed dialog built from a custom layout with a title, a scrollable message, and OK and
 * cancel buttons. initDialog finds all of these once during construction. Both buttons dismiss the
 * dialog until a caller supplies its own listener. The setters only change views found at
 * construction, so they work at any time afterwards.
 */
package com.velvalor.administrator.news.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;

public class VersionDialog extends Dialog {
    private View dialogViewVersion;
    private TextView titleTV;
    private ScrollView messageScrollView;
    private TextView messageTV;
    private Button okBTDialogVersion;
    private Button cancleBTVersion;
    private Context context;


    public VersionDialog(Context context) {
        this(context, R.style.login_dialog);
    }

    public VersionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialogViewVersion = View.inflate(context, R.layout.version_dialog, null);
        titleTV = (TextView) dialogViewVersion.findViewById(R.id.title);
        messageScrollView = (ScrollView) dialogViewVersion.findViewById(R.id.messageScrollView);
        messageTV = (TextView) dialogViewVersion.findViewById(R.id.message);
        cancleBTVersion = (Button) dialogViewVersion.findViewById(R.id.cancle);
        okBTDialogVersion = (Button) dialogViewVersion.findViewById(R.id.ok);

        // These default handlers close the dialog. setOKListener and setCancleListener replace
        // them outright, so a replacement must call dismiss() itself if the dialog should close.
        cancleBTVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okBTDialogVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(dialogViewVersion);
    }

    public void setOKListener(View.OnClickListener listener) {
        okBTDialogVersion.setOnClickListener(listener);
    }

    public void setCancleListener(View.OnClickListener listener) {
        cancleBTVersion.setOnClickListener(listener);
    }

    /**
     * This overloads rather than overrides Dialog.setTitle: a String argument sets the layout's
     * title view, not the window title.
     */
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setMessage(String message) {
        // Makes the message area visible before filling it.
        messageScrollView.setVisibility(View.VISIBLE);
        messageTV.setText(message);
    }

    public void hideCancelButton() {
        cancleBTVersion.setVisibility(View.GONE);
    }

    public void setTitleHide() {
        titleTV.setVisibility(View.GONE);
    }

    /**
     * The height is in dp; for example, 200 on a screen with density 2.0 gives a minimum height of
     * 400 px.
     */
    public void setDialogViewHeight(int height) {
        dialogViewVersion.setMinimumHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                context.getResources().getDisplayMetrics()));
    }

    public void setOKText(String string) {
        okBTDialogVersion.setText(string);
    }

    public void setCancleText(String string) {
        cancleBTVersion.setText(string);
    }

    public void setTitleGravity(int positon){
        titleTV.setGravity(positon);
    }

}
