package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.LiquorActivity;

import java.util.List;
import java.util.Map;

/**
 * One page of the yellow-page category grid. Every page gets the whole category list (maps with
 * "category_id", "name" and "photo") and shows its own slice of PAGE_SIZE items: page 0 shows
 * items 0–7, page 1 items 8–15, and so on. A tap opens the category's phone book list.
 */
public class AppAdapter extends BaseAdapter {
    /**
     * Items per page; CallActivity counts its pages with the same 8.
     */
    private static final int PAGE_SIZE = 8;
    private Context context;
    private List<Map> list;
    private int page;

    public AppAdapter(Context context, List<Map> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
    }

    @Override
    public int getCount() {
        // The last page holds what is left, e.g. 19 items give 8, 8 and 3.
        return Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE);
    }

    @Override
    public Map getItem(int position) {
        return list.get(page * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        return page * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_call_category, parent, false);
        }
        ImageView icon = BaseViewHolder.get(convertView, R.id.iv_call_category);
        TextView name = BaseViewHolder.get(convertView, R.id.tv_call_category);
        final Map map = getItem(position);
        name.setText((String) map.get("name"));
        String photo = (String) map.get("photo");
        // Relative photo paths get the site prefix, as the other yellow-page images do.
        if (photo != null && !photo.startsWith("http")) {
            photo = "https://www.shop.example/" + photo;
        }
        ImageUtils.disPlay(context, icon, photo);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiquorActivity.class);
                intent.putExtra("category_id", (String) map.get("category_id"));
                intent.putExtra("name", (String) map.get("name"));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
