/*
 * A flow layout of text tags. addTag builds one styled TextView per string, and onMeasure both
 * sizes the view and positions every tag by calling child.layout, which is why onLayout is empty.
 * Tags run left to right and wrap to a new row when the next one would pass the width. A running
 * right edge, row bottom and wrap count are passed through small helpers in a String-keyed map.
 * When isHide is false only the first two rows are positioned, and in either case an optional
 * arrow image is shown once the tags need more than two rows.
 */
package com.velvalor.administrator.news.comment.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagView extends ViewGroup {

    /**
     * Set from the width spec size on each measure, whatever the mode, and used as the wrap limit.
     */
    private int width;
    private int hight;
    /**
     * 左内边距
     */
    private int paddingLeft = 20;
    /**
     * 右内边距
     */
    private int paddingRight = 20;
    /**
     * 上内边距
     */
    private int paddingTop = 5;
    /**
     * 下内边距
     */
    private int paddingBottom = 5;

    /**
     * 标签之间的水平距离
     */
    private int mViewBorder = 8;
    /**
     * 标签的水平间距
     */
    private int mTagBorderHor = 0;
    /**
     * 控件竖直间距
     */
    private int mTagBorderVer = 16;
    /**
     * 标签文本大小
     */
    private int textSize = 12;
    /**
     * The list last passed to addTag and returned by getData; tags from earlier lists stay as
     * children.
     */
    private List<String> stringList;
    /**
     * Maximum tag width in pixels; the default 0 leaves the width and line count unrestricted.
     */
    private int max;
    private ColorStateList textColor;
    /**
     * True positions tags on every row; false stops after the second row.
     */
    private boolean isHide = true;
    /**
     * Read when addTag runs, so changing it later does not restyle existing tags.
     */
    private boolean isDrawable = true;
    /**
     * Optional arrow whose visibility setImageVisiable updates on each measure.
     */
    private ImageView imageView;

    /**
     * Skips attribute reading, so the field defaults apply.
     */
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setAttr(Context context, AttributeSet attrs) {

        // Only attributes actually set are visited through getIndexCount/getIndex, and the array
        // is recycled afterwards as TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tagView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            setAttr(typedArray, i);
        }
        typedArray.recycle();
    }

    // 属性按 R.styleable.tagView 中的下标匹配
    private void setAttr(TypedArray typedArray, int i) {
        // Each attribute is offered to all four switches, and each attribute matches at most one
        // case.
        int attr = typedArray.getIndex(i);
        switch (attr) {
            case R.styleable.tagView_tagBorderHor:
                mTagBorderHor = typedArray.getDimensionPixelSize(attr, 0);
                break;
            case R.styleable.tagView_tagBorderVer:
                mTagBorderVer = typedArray.getDimensionPixelSize(attr, 16);
                break;
            case R.styleable.tagView_tagViewBorder:
                mViewBorder = typedArray.getDimensionPixelSize(attr, 8);
                break;
        }

        setAttr4(attr, typedArray);
        setAttr3(attr, typedArray);
        setAttr2(attr, typedArray);
    }

    private void setAttr4(int attr, TypedArray typedArray) {
        switch (attr) {
            case R.styleable.tagView_tagPaddingBottom:
                paddingBottom = typedArray.getDimensionPixelSize(attr, 16);
                break;
            case R.styleable.tagView_tagPaddingLeft:
                paddingLeft = typedArray.getDimensionPixelSize(attr, 16);
                break;
            case R.styleable.tagView_tagPaddingTop:
                paddingTop = typedArray.getDimensionPixelSize(attr, 16);
                break;
        }
    }

    private void setAttr3(int attr, TypedArray typedArray) {
        switch (attr) {
            case R.styleable.tagView_tagPaddingRight:
                paddingRight = typedArray.getDimensionPixelSize(attr, 16);
                break;
            case R.styleable.tagView_tagTextSize:
                // Read as an integer and passed to setTextSize(float), which treats it as sp,
                // while the paddings and borders are pixels.
                textSize = typedArray.getInteger(attr, 12);
                break;

        }
    }

    private void setAttr2(int attr, TypedArray typedArray) {
        switch (attr) {
            case R.styleable.tagView_tagTextColor:
                textColor = typedArray.getColorStateList(attr);
                break;
            case R.styleable.tagView_tagMaxWidth:
                max = typedArray.getDimensionPixelSize(attr, 0);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        hight = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured first because the helpers read getMeasuredWidth and
        // getMeasuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int totalWidth = 0;
        // This start value survives only with no children, giving a height of mTagBorderVer; the
        // first tag replaces it with its own height.
        int totalHeight = mTagBorderVer;
        totalHeight = getMultiTotalHeight(totalWidth, totalHeight);

        setMeasuredDimension(width, totalHeight);
    }

    /**
     * Example with width 300, mViewBorder 8, mTagBorderHor 0 and three tags 100 wide and 40 tall:
     * tag 0 ends at 100, is placed at 0..100 and leaves a running width of 108; tag 1 ends at 208,
     * is placed at 108..208 and leaves 216; tag 2 would end at 316, so it wraps to x 0 with bottom
     * 40 + 16 + 40 = 96, count becomes 1, and 96 is the measured height.
     */
    private int getMultiTotalHeight(int totalWidth, int totalHeight) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidh = child.getMeasuredWidth();
            int childHight = child.getMeasuredHeight();
            //布局开始后的宽度　,高度也自增
            totalWidth += childWidh;
            if (i == 0) {
                totalHeight = childHight;
            }
            // Wraps when the right edge plus the offset and gap passes the width, e.g. 293 + 0 + 8
            // > 300 wraps even though the tag itself would fit.
            if (totalWidth + mTagBorderHor + mViewBorder > width) {
                // Keys must match the ones the helpers read exactly, since a missing key unboxes
                // null and throws.
                HashMap<String, Integer> param = new HashMap<>();
                param.put("childWidh", childWidh);
                param.put("childHight", childHight);
                param.put("totalWidth", totalWidth);
                param.put("totalHeight", totalHeight);
                param.put("count", count);
                //处理右侧留白
                int[] resuts = setRightPadding(child, param);
                totalWidth = resuts[0];
                count = resuts[1];
                totalHeight = resuts[2];
            } else {
                HashMap<String, Integer> param = new HashMap<>();
                param.put("childWidh", childWidh);
                param.put("childHight", childHight);
                param.put("totalWidth", totalWidth);
                param.put("totalHeight", totalHeight);
                param.put("count", count);
                totalWidth = layoutChild(child, param);
            }
        }
        //显示箭头
        setImageVisiable(count);
        return totalHeight;
    }

    private int layoutChild(View child, Map<String, Integer> param) {
        int childWidh = param.get("childWidh");
        int childHight = param.get("childHight");
        int totalWidth = param.get("totalWidth");
        int totalHeight = param.get("totalHeight");

        //当隐藏多余或者无多余
        if (param.get("count") < 2 || isHide) {
            child.layout(totalWidth - childWidh + mTagBorderHor, totalHeight - childHight,
                    mTagBorderHor + totalWidth, totalHeight);
        }
        return totalWidth + mViewBorder;
    }

    private int[] setRightPadding(View child, Map<String, Integer> param) {
        int count;
        int childWidh = param.get("childWidh");
        int totalWidth = param.get("totalWidth");
        int totalHeight = param.get("totalHeight");

        count = param.get("count");
        // A tag as wide as the view that alone makes up the running width, such as a first tag
        // exactly that wide, stays on the current row instead of wrapping.
        if (childWidh == totalWidth && totalWidth == width) {
            totalWidth = calcTotalWidth(child, param);
        } else {
            int[] results = calcTotalWidth2(child, param);
            totalWidth = results[0];
            count = results[1];
            totalHeight = results[2];
        }
        return new int[]{totalWidth, count, totalHeight};
    }

    private int[] calcTotalWidth2(View child, Map<String, Integer> param) {
        int childWidh = param.get("childWidh");
        int childHight = param.get("childHight");
        int totalWidth = 0;
        int totalHeight = param.get("totalHeight");
        int count = param.get("count");
        // With isHide false, wrapping from the second row (count 1) neither positions the tag nor
        // adds row height, so the measured height covers at most two rows.
        if (count < 1 || isHide) {
            totalHeight += mTagBorderVer + childHight;
            child.layout(totalWidth + mTagBorderHor, totalHeight - childHight,
                    totalWidth + childWidh + mTagBorderHor, totalHeight);
        }
        // The wrapped tag starts the new row at x 0, so the running width restarts at its width
        // plus the gap, and count records the wrap.
        totalWidth += childWidh + mViewBorder;
        count++;
        return new int[]{totalWidth, count, totalHeight};
    }

    private int calcTotalWidth(View child, Map<String, Integer> param) {
        int childWidh = param.get("childWidh");
        int childHight = param.get("childHight");
        int totalWidth = param.get("totalWidth");
        int totalHeight = param.get("totalHeight");
        //当隐藏多余或者无多余
        if (param.get("count") < 2 || isHide) {
            child.layout(totalWidth - childWidh + mTagBorderHor, totalHeight - childHight,
                    mTagBorderHor + totalWidth, totalHeight);
        }
        // The running width already includes this tag, so adding it again pushes the width past
        // the view and the next tag wraps.
        totalWidth += childWidh + mViewBorder;
        return totalWidth;
    }

    private void setImageVisiable(int count) {
        //显示箭头
        if (null != imageView) {
            if (count > 1) {
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }


    /**
     * 设置图片箭头
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Appends to the existing tags without removing them; the click positions are indices within
     * this list.
     */
    public void addTag(List<String> stringList) {
        if (stringList != null) {
            this.stringList = stringList;
            for (int i = 0; i < stringList.size(); i++) {
                TextView textview = new TextView(getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textview.setLayoutParams(layoutParams);
                setTextColor(textview);
                //内边距
                textview.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                setBackground(textview);
                textview.setText(stringList.get(i));
                textview.setTextSize(textSize);
                // With a maximum width, the text is kept to one line and ellipsized at the end.
                if (max > 0) {
                    textview.setMaxWidth(max);
                    textview.setSingleLine();
                    textview.setEllipsize(TextUtils.TruncateAt.END);
                }
                //textview点击事件
                final int position = i;
                setTextviewClickListener(textview, position);
                addView(textview);
            }
            invalidate();
        }
    }

    private void setBackground(TextView textview) {
        if (isDrawable) {
            textview.setBackgroundResource(R.drawable.change_link_selector);
        } else {
            textview.setBackgroundResource(R.drawable.text_color_tag);
        }
    }

    private void setTextColor(TextView textView) {
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }

    private void setTextviewClickListener(TextView textview, final int position) {
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the tags are added.
                if (null != onTagClickListener)
                    onTagClickListener.onTagClick(textview, position);
            }
        });
    }

    public void setHide(boolean mIsHide) {
        isHide = mIsHide;
        // requestLayout re-runs onMeasure, which is where the tags are positioned.
        requestLayout();
        invalidate();
    }

    public void setDrawable(boolean drawable) {
        isDrawable = drawable;
    }

    public List<String> getData() {
        return stringList;
    }


    public interface OnTagClickListener {
        void onTagClick(View v, int i);
    }

    private OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
