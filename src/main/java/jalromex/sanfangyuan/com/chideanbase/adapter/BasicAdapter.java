/*
 * Backs a list view with an internal copy of row data. update and append change that copy and ask
 * the view to redraw. getView inflates a row only once, keeps the holder built by loadHolder in
 * the row's tag, and passes position, item and holder to bindView on every call. Subclasses supply
 * the row layout, the holder and the binding.
 */
package jalromex.sanfangyuan.com.chideanbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：T 为行数据，H 为行控件的 holder，每个行控件保存一个 holder 复用
 */
public abstract class BasicAdapter<T, H> extends BaseAdapter {

    protected Context context;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to them are not seen
     * here.
     */
    private List<T> list = new ArrayList<T>();

    public BasicAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部数据
     */
    public void update(List<T> list) {
        // Clearing first makes this a full replacement; a null argument throws from addAll.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void append(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Passing false takes layout params from the parent but leaves attaching the row to
            // the list itself.
            convertView = LayoutInflater.from(context).inflate(getItemViewLayoutId(), parent, false);
            holder = loadHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry the holder set above, so no view lookups are repeated.
            holder = (H) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    /**
     * 行布局
     */
    protected abstract int getItemViewLayoutId();

    /**
     * 由行控件创建 holder
     */
    protected abstract H loadHolder(View v);

    /**
     * 把数据绑定到 holder
     */
    protected abstract void bindView(int position, T object, H holder);
}
