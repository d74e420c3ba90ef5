/*
 * Tests TagView, which lays text tags out in rows that wrap at the view's width. It checks that
 * the styleable indices sit where TagView reads them. Using one attribute set of distinct pixel
 * values, it checks that each tag child takes its padding, text size and colour from those
 * attributes, that rows wrap with fixed gaps, and that a click reports the tag's index. With
 * hiding off, only two rows are placed, and an arrow image turns visible only when more tags
 * exist.
 */
package com.velvalor.administrator.news.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalor.administrator.news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagViewTest {

    /** TagView reads R.styleable.tagView by fixed indices; the declaration order in tabs.xml must give them. */
    @Test
    public void styleableIndicesAreTheOnesTagViewReads() {
        // Index 0 is not checked; the ten listed attributes must sit at 1 through 10 in exactly
        // this order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), Arrays.asList(
                R.styleable.tagView_tagPaddingBottom, R.styleable.tagView_tagPaddingLeft,
                R.styleable.tagView_tagPaddingRight, R.styleable.tagView_tagPaddingTop,
                R.styleable.tagView_tagBorderHor, R.styleable.tagView_tagBorderVer,
                R.styleable.tagView_tagTextSize, R.styleable.tagView_tagTextColor,
                R.styleable.tagView_tagMaxWidth, R.styleable.tagView_tagViewBorder));
        // Checks the array entry itself, so index 10 resolves to the tagViewBorder attribute and
        // not only a matching constant.
        assertEquals(R.attr.tagViewBorder, R.styleable.tagView[10]);
    }

    private TagView tagView(Activity activity) {
        // Every dimension has its own value (padding 1, 2, 3, 4 px; vertical gap 7 px; border 10
        // px; max width 100 px), so a value read from the wrong index shows up as a wrong number
        // in the assertions.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "350px")
                .addAttribute(R.attr.tagPaddingBottom, "1px")
                .addAttribute(R.attr.tagPaddingLeft, "2px")
                .addAttribute(R.attr.tagPaddingRight, "3px")
                .addAttribute(R.attr.tagPaddingTop, "4px")
                .addAttribute(R.attr.tagBorderHor, "0px")
                .addAttribute(R.attr.tagBorderVer, "7px")
                .addAttribute(R.attr.tagTextSize, "14")
                .addAttribute(R.attr.tagTextColor, "#ff123456")
                .addAttribute(R.attr.tagMaxWidth, "100px")
                .addAttribute(R.attr.tagViewBorder, "10px")
                .build();
        return new TagView(activity, attrs);
    }

    /**
     * Tag i is 100 copies of the letter 'a' + i. That is long enough for every tag to be clamped
     * to the 100 px max width, which makes the positions predictable.
     */
    private static List<String> longTags(int n) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            char[] text = new char[100];
            Arrays.fill(text, (char) ('a' + i));
            tags.add(new String(text));
        }
        return tags;
    }

    private static void measure(TagView view) {
        // Exactly 350 px wide and unbounded in height, so the view picks its height from its rows.
        view.measure(MeasureSpec.makeMeasureSpec(350, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void tagsFlowInRowsStyledByTheAttributesAndReportTheirIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagView view = tagView(activity);
        final int[] clicked = {-1};
        view.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int i) {
                clicked[0] = i;
            }
        });
        view.addTag(longTags(5));
        measure(view);

        TextView first = (TextView) view.getChildAt(0);
        // The values are read in the order left, top, right, bottom, so the expected 2, 4, 3, 1
        // follows from the attributes left 2, top 4, right 3, bottom 1.
        assertEquals(Arrays.asList(2, 4, 3, 1), Arrays.asList(first.getPaddingLeft(), first.getPaddingTop(),
                first.getPaddingRight(), first.getPaddingBottom()));
        // The unitless "14" is expected as 14 sp, converted with the activity's display metrics;
        // 0.01 allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                activity.getResources().getDisplayMetrics()), first.getTextSize(), 0.01f);
        assertEquals(0xff123456, first.getCurrentTextColor());
        // 每个标签宽 100（最大宽度），间距 10：一行放三个，第四个换行
        int h = first.getMeasuredHeight();
        // In 350 px, 100 px tags with 10 px gaps sit at lefts 0, 110 and 220. A fourth tag would
        // start at 330 and end at 430, past 350, so it wraps to top h + 7, where 7 is the vertical
        // gap.
        int[][] expected = {{0, 0}, {110, 0}, {220, 0}, {0, h + 7}, {110, h + 7}};
        for (int i = 0; i < expected.length; i++) {
            View child = view.getChildAt(i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
            assertEquals(100, child.getWidth());
        }
        // The height is two rows of h with one 7 px gap between them and none below the last row.
        assertEquals(2 * h + 7, view.getMeasuredHeight());

        // Child 4 is the fifth tag, in the second row; the listener must receive its index, not
        // its row position.
        view.getChildAt(4).performClick();
        assertEquals(4, clicked[0]);
    }

    @Test
    public void notHiddenPlacesOnlyTwoRowsAndShowsTheArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView arrow = new ImageView(activity);
        TagView twoRows = tagView(activity);
        // One arrow is shared by both views, so its visibility reflects the view measured last.
        twoRows.setImageView(arrow);
        twoRows.addTag(longTags(6));
        twoRows.setHide(false);
        measure(twoRows);
        // Six tags fill exactly two rows of three, so nothing is cut off and the arrow stays GONE.
        assertEquals(View.GONE, arrow.getVisibility());

        TagView threeRows = tagView(activity);
        threeRows.setImageView(arrow);
        threeRows.addTag(longTags(7));
        threeRows.setHide(false);
        measure(threeRows);
        int h = threeRows.getChildAt(0).getMeasuredHeight();
        // The sixth tag (child 5) opens the second row. The seventh would start a third row, so it
        // gets zero width, the height stays at two rows, and the arrow turns visible.
        assertEquals(h + 7, threeRows.getChildAt(5).getTop());
        assertEquals(0, threeRows.getChildAt(6).getWidth());
        assertEquals(2 * h + 7, threeRows.getMeasuredHeight());
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }
}
