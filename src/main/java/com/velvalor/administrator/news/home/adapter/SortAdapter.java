/*
 * Shows SortEntity items as text rows of title, author and time, with no image. Each bind
 * overwrites all three views, so recycled rows carry no old values. A position callback can be
 * registered through setOnclickListner.
 */
package com.velvalor.administrator.news.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.entity.SortEntity;

public class SortAdapter extends BasicAdapter<SortEntity,SortAdapter.Viewhodler> {

    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    protected SortAdapter.Viewhodler loadHolder(View v) {
        return new Viewhodler(v);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.sort_football_item;
    }

    @Override
    protected void bindView(int position, SortEntity sortEntity, Viewhodler viewhodler) {
        viewhodler.feedingName.setText(sortEntity.getTitle());
        viewhodler.author.setText(sortEntity.getAuthor());
        viewhodler.time.setText(sortEntity.getTime());
    }
    class Viewhodler{
        @ViewInject(R.id.tv_feeding_name)
        private TextView feedingName;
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
