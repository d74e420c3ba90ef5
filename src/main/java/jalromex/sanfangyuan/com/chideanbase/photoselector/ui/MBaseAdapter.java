/*
 * Adapter base that holds a caller-owned list by reference. update swaps the reference and
 * redraws, and a null list shows as empty.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有 context 和数据 models，update 替换数据并刷新
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> models;

	public MBaseAdapter(Context context, List<T> models) {
		this.context = context;
		this.models = models;
	}

	public void update(List<T> models) {
		// Keeps the caller's list, not a copy, so changes to it appear after the next redraw.
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public T getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
