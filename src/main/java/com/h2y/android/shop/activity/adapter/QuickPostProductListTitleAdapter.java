/*
 * Shows one title per QuickPostProductTitleItem, each row being a SingleSelectListView built from
 * the context and reused when recycled. refresh swaps the list and redraws.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.QuickPostProductTitleItem;
import com.h2y.android.shop.activity.view.widget.SingleSelectListView;

import java.util.List;

public class QuickPostProductListTitleAdapter extends BaseAdapter {

    private List<QuickPostProductTitleItem> lists;
    private Context context;

    public QuickPostProductListTitleAdapter(Context context, List<QuickPostProductTitleItem> lists) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so refresh(null) is allowed.
        return null == lists ? 0 : lists.size();
    }

    @Override
    public QuickPostProductTitleItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (null == convertView) {
            // The title TextView is looked up inside this view by R.id.title_text, so the view
            // must contain that id.
            view = new SingleSelectListView(context);
        } else {
            view = convertView;
        }
        TextView tv1 = BaseViewHolder.get(view, R.id.title_text);
        tv1.setText(lists.get(position).getTitle());
        return view;
    }

    public void refresh(List<QuickPostProductTitleItem> items) {
        this.lists = items;
        notifyDataSetChanged();
    }
}
