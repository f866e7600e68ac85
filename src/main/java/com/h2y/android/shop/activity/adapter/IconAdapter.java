/*
 * Binds a list of HomeIcon items to a list or grid, each item showing the icon's picture loaded
 * through ImageUtils and its title, with a ViewHolder kept in the view's tag so recycled items
 * skip findViewById.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.HomeIcon;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class IconAdapter extends BaseAdapter {

    private List<HomeIcon> homeIconList;
    private Context context;

    public IconAdapter(Context context, List<HomeIcon> homeIconList) {
        this.context = context;
        this.homeIconList = homeIconList;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every item.
     */
    public void refresh(List<HomeIcon> homeIconList) {
        this.homeIconList = homeIconList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homeIconList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeIcon homeIcon = homeIconList.get(position);
        ViewHolder holder;
        // A new item view is inflated only when there is none to recycle; otherwise the cached
        // holder is reused and both of its fields are overwritten below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_icon, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_icon = (TextView) convertView.findViewById(R.id.tv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.disPlay(context, holder.iv_icon, homeIcon.getPicture_url());
        holder.tv_icon.setText(homeIcon.getTitle());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_icon;
        public ImageView iv_icon;
    }
}
