/*
 * Builds one row of a login or registration form from a layout, configured by custom XML
 * attributes: optional icons and labels on each side, a central edit field, a clear button and a
 * checkbox. The constructor inflates the layout, injects the views, applies the attributes and
 * only then attaches listeners, so values set during setup trigger none of them. Focus changes on
 * the edit field switch the divider colour and row background. On losing focus, the field hands
 * its text to an optional listener, and the checkbox toggles password masking.
 */
package com.velvalor.administrator.news.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;

/**
 * 登陆注册条目
 * 结构：阔左 连接线 Text 编辑区  阔右 checkBox复选框 Text
 * id为R.id.id_account的登陆
 */


public class LoginItem extends LinearLayout {

    @ViewInject(R.id.divider)
    private TextView     divider;
    @ViewInject(R.id.iv_left)
    private ImageView    ivLeft;
    @ViewInject(R.id.tv_left)
    private TextView     tvLeft;
    @ViewInject(R.id.iv_right)
    private ImageView    ivRight;
    @ViewInject(R.id.et_mid)
    private EditText     etMid;
    @ViewInject(R.id.ivClearInput)
    private ImageView    ivClearInput;
    @ViewInject(R.id.cb_right)
    private CheckBox     cbRight;
    @ViewInject(R.id.tv_right)
    private TextView     tvRight;
    @ViewInject(R.id.login_item)
    private LinearLayout loginItem;

    /**
     * An id attribute equal to this value gives the edit field R.id.id_account; any other value,
     * including the default 0, gives R.id.id_password.
     */
    private final int ACCOUNT = 103;

    /**
     * Divider colour while the edit field has focus; the grey below is used otherwise.
     */
    private int green = Color.parseColor("#57ab33");
    private int grey = Color.parseColor("#dedede");
    private OnItemFocusChangeListener onItemFocusChangeListener;

    public LoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.login_item, this);
        // Must follow the inflate, since it fills the @ViewInject fields from the inflated views;
        // setAttrs and every line after it dereference those fields.
        IOCUtils.inject(this);

        setAttrs(attrs, context);

        // The focus listener fires only on later changes, so the starting colours are set here
        // from the current focus state.
        divider.setBackgroundColor(etMid.hasFocus() ? green : grey);
        loginItem.setBackground(etMid.hasFocus() ? context.getResources().getDrawable(R.drawable.comment_bk_login_blue) : context.getResources().getDrawable(R.drawable.comment_bk_login));

        ivClearInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher below, which hides the button and
                // re-enables the checkbox.
                etMid.setText("");
                ivClearInput.setVisibility(View.GONE);
            }
        });

        /**
         * 编辑区的焦点改变时：
         * 情况一.编辑区获得焦点：有内容时显示清除编辑内容按钮
         * 情况二.编辑区失去焦点：隐藏清除按钮并通知监听器
         */
        etMid.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivClearInput.setVisibility(etMid.getText().length() > 0 ? View.VISIBLE : View.GONE);
                    divider.setBackgroundColor(green);
                    loginItem.setBackground(context.getResources().getDrawable(R.drawable.comment_bk_login_blue));
                } else {
                    ivClearInput.setVisibility(View.GONE);
                    divider.setBackgroundColor(grey);
                    loginItem.setBackground(context.getResources().getDrawable(R.drawable.comment_bk_login));
                    if (onItemFocusChangeListener != null) {
                        onItemFocusChangeListener.onFocusChange(etMid.getText().toString());
                    }

                }
            }
        });

        // Keeps the clear button in step with the text, shown for any text and hidden when empty;
        // only afterTextChanged acts.
        etMid.addTextChangedListener(new ZTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivClearInput.setVisibility(View.GONE);
                    // Emptying the field re-enables the checkbox.
                    cbRight.setEnabled(true);
                } else {
                    ivClearInput.setVisibility(View.VISIBLE);
                }
            }
        });

        cbRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it; TYPE_CLASS_TEXT is
                // needed alongside either password variation.
                int type = isChecked ?
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT :
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                etMid.setInputType(type);
                // Puts the cursor at the end of the text after the input type changes.
                etMid.setSelection(etMid.getText().length());
            }
        });

    }

    public ImageView getIvClearInput() {
        return ivClearInput;
    }

    public EditText getEtMid() {
        return etMid;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getDivider() {
        return divider;
    }

    /**
     * Only swaps the reference: the inflated divider stays in the layout, and the focus listener
     * afterwards colours the view passed here.
     */
    public void setDivider(TextView divider) {
        this.divider = divider;
    }

    public LoginItem(Context context) {
        this(context, null);
    }

    public LoginItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setAttrs(AttributeSet attrs, Context context) {
        // Only attributes actually set in XML are visited, and each index is offered to both
        // switch methods; the array is recycled after the loop and must not be read afterwards.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginItem);
        for (int x = 0; x < ta.getIndexCount(); x++) {
            int attr = ta.getIndex(x);
            setArrrs1(attr, ta);
            setArrrs2(attr, ta);
        }
        ta.recycle();
    }

    private void setArrrs1(int attr, TypedArray ta) {
        switch (attr) {
            case R.styleable.LoginItem_divider_backgroundColor:
                //连接
                divider.setBackgroundColor(ta.getColor(attr, Color.GRAY));
                break;
            case R.styleable.LoginItem_id:
                // Example: id="103" maps to id_account, while leaving it unset reads 0 and maps to
                // id_password.
                int itemType = ta.getInt(attr, 0);
                this.etMid.setId(ACCOUNT == itemType ? R.id.id_account : R.id.id_password);
                break;
            case R.styleable.LoginItem_drawableLeft:
                //左图标
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setCompoundDrawablesWithIntrinsicBounds(ta.getDrawable(attr), null, null, null);
                break;
            case R.styleable.LoginItem_text:
                //左文字
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(ta.getString(attr));
                break;
            case R.styleable.LoginItem_textColor:
                //右文字颜色
                tvRight.setTextColor(ta.getColor(attr, Color.BLACK));
                break;
            case R.styleable.LoginItem_drawableLeft2:
                //右图标
                tvRight.setCompoundDrawablesWithIntrinsicBounds(ta.getDrawable(attr), null, null, null);
                break;
            case R.styleable.LoginItem_text2:
                //右文字
                tvRight.setText(ta.getString(attr));
                break;
            case R.styleable.LoginItem_visibility:
                //编辑区的显示不显示
                int visibility = ta.getInt(attr, 0);
                this.etMid.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    private void setArrrs2(int attr, TypedArray ta) {
        switch (attr) {
            case R.styleable.LoginItem_leftIcon:
                //左边ImageView
                ivLeft.setVisibility(View.VISIBLE);
                ivLeft.setImageDrawable(ta.getDrawable(attr));
                break;
            case R.styleable.LoginItem_leftIcon_margin:
                // The cast assumes ivLeft sits in a LinearLayout; the value, read as a plain int
                // in pixels, becomes only the right margin, and requestLayout applies it.
                LinearLayout.LayoutParams params = (LayoutParams) ivLeft.getLayoutParams();
                params.setMargins(0, 0, ta.getInt(attr, 0), 0);
                ivLeft.requestLayout();
                break;
            case R.styleable.LoginItem_rightIcon:
                //右边的ImageView
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageDrawable(ta.getDrawable(attr));
                break;
            case R.styleable.LoginItem_hint:
                //编辑区的提示
                etMid.setHint(ta.getString(R.styleable.LoginItem_hint));
                break;
            case R.styleable.LoginItem_value:
                //编辑区的初始值
                etMid.setText(ta.getString(R.styleable.LoginItem_value));
                break;
            case R.styleable.LoginItem_inputType:
                //编辑区的输入属性:是输入字符还是数字或者..
                etMid.setInputType(ta.getInt(attr, 0));
                break;
            case R.styleable.LoginItem_maxLength:
                // 设置最大输入长度
                int maxlength = ta.getInt(attr, -1);
                if (maxlength >= 0) {
                    etMid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
                } else {
                    etMid.setFilters(new InputFilter[]{});
                }
                break;
            case R.styleable.LoginItem_checkBox:
                //checkBox
                cbRight.setVisibility(View.VISIBLE);
                cbRight.setBackgroundDrawable(ta.getDrawable(attr));
                break;
            default:
                break;
        }
    }

    /**
     * Runs the text watcher, so non-empty content shows the clear button.
     */
    public void setEtMidContent(String content) {
        etMid.setText(content);
    }

    /**
     * Masks the field as a password, the same type the checkbox sets when unchecked.
     */
    public void setInputType() {
        etMid.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Moves the cursor to the length of the given string, not of the field's text; a string longer
     * than the field's text gives an out-of-range selection, which EditText rejects with an
     * exception.
     */
    public void setSelection(String content) {
        etMid.setSelection(content.length());
    }

    public String getMidContent() {
        return etMid.getText().toString();
    }

    public void setLeftText(String s) {
        tvLeft.setText(s);
    }

    public void setRightText(String s) {
        tvRight.setText(s);
    }

    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    /**
     * Receives the field's text each time the edit field loses focus.
     */
    public interface OnItemFocusChangeListener {
        void onFocusChange(String content);
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
    }

}
