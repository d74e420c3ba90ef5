/*
 * Fills the pull-to-refresh container with a plain ListView and adds the loading views to it as a
 * header row and a footer row, each inside a FrameLayout. The edge checks allow for those
 * collapsed rows, so a pull starts when the real items reach the top or bottom. showLoadingLayout
 * scrolls the list to the row that is growing.
 */
package jalromex.sanfangyuan.com.chideanbase.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView。加载头是列表的第 0 项 (点击位置减 1 才是数据的下标)，加载尾是列表的最后一个 footer。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so XML attributes of this view do not configure the list.
        return new ListView(context);
    }

    /**
     * ListView 按自然高度量高度为 0 的项，所以加载头/尾各放进一个 FrameLayout：高度为 0 时整项收起
     */
    @Override
    protected void addLoadingLayouts(View header, View footer) {
        // Added with isSelectable false, so these rows take no clicks; item positions still count
        // the header row.
        getRefreshableView().addHeaderView(wrap(header), null, false);
        getRefreshableView().addFooterView(wrap(footer), null, false);
    }

    private View wrap(View layout) {
        FrameLayout box = new FrameLayout(getContext());
        // Height 0 here is what setLoadingHeight later changes through these FrameLayout params.
        box.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return box;
    }

    @Override
    protected void showLoadingLayout(boolean start) {
        ListView list = getRefreshableView();
        // setSelection jumps to the row; getCount() includes the footer, so getCount() - 1 is the
        // footer row.
        list.setSelection(start ? 0 : list.getCount() - 1);
    }

    /**
     * 收起的加载头高度为 0，列表到顶时可能不在可见项里：第一个可见项是 0 或 1 且顶边未被滚出即为到顶
     */
    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // A list with no child views counts as being at both edges.
        if (list.getChildCount() == 0) {
            return true;
        }
        // Position 1 is the first row after the header; a top at or below the top padding means
        // that row is fully shown, for example first visible position 1 with top 0 and no padding.
        return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /**
     * 同上，收起的加载尾可能不在可见项里
     */
    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        // getCount() - 2 is the last row before the footer; the last child's bottom must lie
        // inside the padded height.
        return list.getLastVisiblePosition() >= list.getCount() - 2
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
