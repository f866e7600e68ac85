/*
 * Backs a grid on the find screen. Each FindGvItem becomes a cell with its name and a local icon
 * resource. A recycled cell is refilled, and child views are looked up by id through
 * BaseViewHolder.get. A null or empty source reports zero cells.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.FindGvItem;

import java.util.List;

/**
 * 发现里面GridView的Adapter
 *
 */
public class FindGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindGvItem> lists;//GridView的数据源


    public FindGridViewAdapter(Context mContext, List<FindGvItem> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the grid shows nothing instead of throwing. An empty list
        // also gives 0.
        if (lists == null || lists.size() < 1) {
            return 0;
        }
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_find_grid, null);
        }

        TextView name = (TextView) BaseViewHolder.get(convertView, R.id.name);
        ImageView imageView = (ImageView) BaseViewHolder.get(convertView, R.id.img);

        name.setText(lists.get(position).getName());

        // getIconres supplies a drawable resource id, so the icon is set directly without any
        // image loading.
        imageView.setImageResource(lists.get(position).getIconres());

        return convertView;
    }
}
