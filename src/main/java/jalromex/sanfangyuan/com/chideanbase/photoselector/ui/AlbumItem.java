/*
 * Album list row: it inflates its layout into itself and keeps the cover, marker, name and count
 * views, so update can fill them from an AlbumModel without further lookups.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.utils.LoaderImage;

/**
 * 相册列表的一行：封面、名称、图片数和选中标记
 */
public class AlbumItem extends LinearLayout {

	private ImageView ivAlbum, ivIndex;
	private TextView tvName, tvCount;

	public AlbumItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_album, this, true);
		ivAlbum = (ImageView) findViewById(R.id.iv_album_la);
		ivIndex = (ImageView) findViewById(R.id.iv_index_la);
		tvName = (TextView) findViewById(R.id.tv_name_la);
		tvCount = (TextView) findViewById(R.id.tv_count_la);
	}

	public void update(AlbumModel album) {
		LoaderImage.getInstance().setImageBitmap("file://" + album.getRecent(), ivAlbum);
		tvName.setText(album.getName());
		// Appending "" passes a string, because setText(int) would treat the count as a resource
		// id.
		tvCount.setText(album.getCount() + "");
		// GONE rather than INVISIBLE, so the marker takes no space on unselected albums.
		ivIndex.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
	}
}
