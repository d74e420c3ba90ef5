/*
 * Shows news items as rows with the title, thumbnail, author and time of each NewEntity. Every
 * view is set on each bind, so a reused row is fully overwritten by the new item. A position
 * callback can be stored through setOnclickListner.
 */
package com.velvalor.administrator.news.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.utils.LoaderImage;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.entity.NewEntity;

public class HomeFeedAdapter extends BasicAdapter<NewEntity,HomeFeedAdapter.Viewhodler> {

    public HomeFeedAdapter(Context context) {
        super(context);
    }

    @Override
    protected HomeFeedAdapter.Viewhodler loadHolder(View v) {
        return new Viewhodler(v);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.home_feed_item;
    }

    @Override
    protected void bindView(int position, NewEntity newEntity, Viewhodler viewhodler) {
        viewhodler.feedingName.setText(newEntity.getTitle());
        // The thumbnail string goes to the LoaderImage singleton along with the target view, and
        // that helper puts the image into it.
        LoaderImage.getInstance().setImageBitmap(newEntity.getThumb(),viewhodler.imageView);
        viewhodler.author.setText(newEntity.getAuthor());
        viewhodler.time.setText(newEntity.getTime());
    }
    class Viewhodler{
        @ViewInject(R.id.tv_feeding_name)
        private TextView feedingName;
        @ViewInject(R.id.home_image_view)
        private ImageView imageView;
        @ViewInject(R.id.author)
        private TextView author;
        @ViewInject(R.id.time)
        private TextView time;

        public Viewhodler(View v) {
            IOCUtils.inject(this,v);
        }
    }
    private OnclickListner onclickListner;

    public void setOnclickListner(OnclickListner onclickListner) {
        this.onclickListner = onclickListner;
    }

    /**
     * Callback that receives a row position as an int.
     */
    public interface OnclickListner {
        void onClickListner(int position);
    }
}
