/*
 * Builds rows from MyMeetEntity items. Each row shows a fixed company label, and a tap on its
 * container layout is passed to the listener set through setOnclickListner along with the row
 * position. bindView reads no field of the entity.
 */
package com.velvalor.administrator.news.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.entity.MyMeetEntity;

public class MeMeetAdapter extends BasicAdapter<MyMeetEntity,MeMeetAdapter.Viewhodler> {

    public MeMeetAdapter(Context context) {
        super(context);
    }

    @Override
    protected MeMeetAdapter.Viewhodler loadHolder(View v) {
        return new Viewhodler(v);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.me_accept_myoffer_item;
    }

    @Override
    protected void bindView(final int position, MyMeetEntity myMeetEntity, Viewhodler viewhodler) {
        viewhodler.tvCompany.setText("连锁酒店");
        // A new click listener is attached on every bind. position is final so the anonymous class
        // can capture it. A reused row gets a fresh listener, so a tap always reports the position
        // from its latest bind.
        viewhodler.llHomeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set yet, the tap is ignored instead of throwing.
                if(onclickListner!=null){
                    onclickListner.onClickListner(position);
                }
            }
        });
    }
    class Viewhodler{
        @ViewInject(R.id.tv_meoffer_company)
        private TextView tvCompany;
        @ViewInject(R.id.tv_meoffer_time)
        private TextView tvTimeMeet;
        @ViewInject(R.id.tv_meoffer_address)
        private TextView tvAddress;
        @ViewInject(R.id.ll_homeFragment_item)
        private LinearLayout llHomeitem;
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
