/*
 * Fills a list of category names, one text row per SortNameEntity, and gives the row at the
 * position held in the static ClassifyFragment.mPosition a different color from the rest. The base
 * adapter takes the row layout from getItemViewLayoutId, a holder from loadHolder and the row
 * contents from bindView.
 */
package com.velvalor.administrator.news.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.entity.SortNameEntity;
import com.velvalor.administrator.news.home.fragment.ClassifyFragment;

public class GoodsTypeAdapter extends BasicAdapter<SortNameEntity,GoodsTypeAdapter.Viewhodler> {

    public GoodsTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.listview_item;
    }

    @Override
    protected void bindView(int position, SortNameEntity object, Viewhodler viewhodler) {
        viewhodler.tv.setText(object.getName());
        // 当前选中的分类高亮显示
        if(position==ClassifyFragment.mPosition){
            viewhodler.tv.setTextColor(context.getResources().getColor(R.color.m7ecc62));
        }else {
            viewhodler.tv.setTextColor(context.getResources().getColor(R.color.m666666));
        }
    }

    @Override
    protected GoodsTypeAdapter.Viewhodler loadHolder(View v) {
        return new GoodsTypeAdapter.Viewhodler(v);
    }


    class Viewhodler {
        @ViewInject(R.id.tv)
        private TextView tv;

        public Viewhodler(View v) {
            IOCUtils.inject(this, v);
        }

    }
}
