/*
 * Shows one category's name and, on a click, opens SortDetailActivity for it, passing the id as
 * "type" and the name as "name".
 */
package com.velvalor.administrator.news.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.activity.SortDetailActivity;

/**
 * 分类列表右侧的面板：显示当前分类(参数 "MyFragment" 为名称，"TypeId" 为 id)，点击打开该分类的内容
 */
public class MyFragment extends BaseFragment {

    @ViewInject(R.id.tv_sort_name)
    private TextView tvName;
    @ViewInject(R.id.tv_sort_open)
    private TextView tvOpen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sort_my_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle, since getArguments() would be
        // null here otherwise; a missing key gives null, which leaves the label empty and sends a
        // null extra.
        final String name = getArguments().getString("MyFragment");
        final String typeId = getArguments().getString("TypeId");
        tvName.setText(name);
        // name and typeId are final locals so the click listener can capture them.
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SortDetailActivity.class);
                intent.putExtra("type", typeId);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }
}
