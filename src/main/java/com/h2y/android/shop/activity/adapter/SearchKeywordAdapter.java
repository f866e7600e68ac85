/*
 * Feeds a list of suggestion strings into a list view. refresh swaps the backing list and asks the
 * view to redraw, and getView fills the text of one recycled row with the string at its position.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

import java.util.ArrayList;

/**
 * Keyword suggestions shown under the search box while typing.
 */
public class SearchKeywordAdapter extends BaseAdapter {
    private ArrayList<String> keywords;
    private Context context;

    public SearchKeywordAdapter(ArrayList<String> keywords, Context context) {
        this.keywords = keywords;
        this.context = context;
    }

    /**
     * Shows the given suggestions; null empties the list.
     */
    public void refresh(ArrayList<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so refresh(null) shows no rows instead of failing on
        // size().
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list view has none to recycle; a recycled row keeps
            // its layout and just gets new text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword, parent, false);
        }
        TextView keyword = BaseViewHolder.get(convertView, R.id.tv_search_keyword);
        keyword.setText(keywords.get(position));
        return convertView;
    }
}
