/*
 * Binds each Product in the footprint list to a row showing its title, its price with a "￥"
 * prefix, and its thumbnail. A ViewHolder kept in the view tag avoids repeated lookups. The list
 * given to the constructor is read directly on each call, so it must be non-null, because getCount
 * calls size() on it.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class FootMarkAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;

    public FootMarkAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // The product is read before the view is checked, so a recycled row is refilled with the
        // current position's data.
        Product product = products.get(position);
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_foot_mark, null);
            hoder.tvFmName = (TextView) convertView.findViewById(R.id.tv_item_fm_name);
            hoder.tvFmPrice = (TextView) convertView.findViewById(R.id.tv__item_fm_price);
            hoder.ivFm = (ImageView) convertView.findViewById(R.id.iv_item_fm);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        hoder.tvFmName.setText(product.getTitle());
        // String.valueOf prints the price as Java formats it, for example 12.5 as "12.5".
        hoder.tvFmPrice.setText("￥" + String.valueOf(product.getPrice()));
        // Appending "" passes the string "null" instead of a null URL when there is no thumbnail.
        ImageUtils.disPlay(context, hoder.ivFm, product.getThumb_url() + "");
        return convertView;
    }

    class ViewHoder {
        TextView tvFmName;
        TextView tvFmPrice;
        ImageView ivFm;
    }
}
