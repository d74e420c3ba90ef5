/*
 * Binds AlbumModel entries to AlbumItem rows in the album list of PhotoSelectorActivity. A tap on
 * a row closes the panel, switches the photo grid to that album and moves the check mark to it.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;

import java.util.List;

public class AlbumAdapter extends MBaseAdapter<AlbumModel> {
	
	PhotoSelectorActivity selector;
	TextView tvAlbum;
	
	public AlbumAdapter(Context context, List<AlbumModel> albums, TextView albumTv) {
		super(context, albums);
		// The context must be a PhotoSelectorActivity, or this cast throws.
		this.selector = (PhotoSelectorActivity) context;
		this.tvAlbum = albumTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem albumItem;
		if (convertView == null) {
			albumItem = new AlbumItem(context);
			convertView = albumItem;
		}else
			albumItem = (AlbumItem) convertView;
		
		final AlbumModel model = models.get(position);
		albumItem.update(model);
		// The listener is set again on every bind because a recycled row may now show a different
		// model.
		albumItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selector.hideAlbum();
				tvAlbum.setText(model.getName());
				selector.setRefreshScreen(model.getName());
				
				// Every model is unchecked before this one is checked, so at most one album stays
				// checked. notifyDataSetChanged then redraws the rows.
				for(AlbumModel albumModel : models) {
					albumModel.setCheck(false);
				}
				model.setCheck(true);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
