/*
 * Shows news items in a different row layout from the home feed. It hides the thumbnail view when
 * an item has no thumbnail and blanks any time containing "1970". Each bind sets every view's text
 * and visibility, so reused rows never show an earlier item's values.
 */
package com.velvalor.administrator.news.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.utils.LoaderImage;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.entity.NewEntity;

public class MainAdapter extends BasicAdapter<NewEntity,MainAdapter.Viewhodler> {

    public MainAdapter(Context context) {
        super(context);
    }

    @Override
    protected MainAdapter.Viewhodler loadHolder(View v) {
        return new Viewhodler(v);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.main_foot_item;
    }

    @Override
    protected void bindView(int position, NewEntity newEntity, Viewhodler viewhodler) {
        viewhodler.feedingName.setText(newEntity.getTitle());
        // TextUtils.isEmpty is true for both null and "", so either case hides the image with
        // GONE, which also frees its space in the row. The VISIBLE branch brings it back for a
        // recycled row that had been hidden.
        if(TextUtils.isEmpty(newEntity.getThumb())){
            viewhodler.imageView.setVisibility(View.GONE);
        }else {
            viewhodler.imageView.setVisibility(View.VISIBLE);
        }
        LoaderImage.getInstance().setImageBitmap(newEntity.getThumb(),viewhodler.imageView);
        viewhodler.author.setText(newEntity.getAuthor());
        // 时间为1970年时视为无效，不显示
        if(newEntity.getTime().contains("1970")){
            // For example a time of "1970-01-01 08:00" contains "1970" and is shown as an empty
            // string. The text is cleared rather than left unset so a recycled row does not keep
            // the previous item's time.
            viewhodler.time.setText("");
        }else {
            viewhodler.time.setText(newEntity.getTime());
        }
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

    public interface OnclickListner {
        void onClickListner(int position);
    }
}
