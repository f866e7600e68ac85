/*
 * Shows the text of each TimeList as one row of a list view, reusing the rows the view hands back
 * and filling only their text cell.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.TimeList;

import java.util.List;

/**
 * Rows of the gift-bag validity popup: one text per option (e.g. "7天").
 */
public class TimeListAdapter extends BaseAdapter {
    private Context context;
    private List<TimeList> list;

    public TimeListAdapter(Context context, List<TimeList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is used as given, so it has to be set before the view asks for rows; an empty
        // list shows none.
        return list.size();
    }

    @Override
    public TimeList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row skips inflation, and its text is set on every call, so it never keeps
            // the option it showed before.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_list, parent, false);
        }
        TextView text = BaseViewHolder.get(convertView, R.id.tv_time_list);
        text.setText(list.get(position).getText());
        return convertView;
    }
}
