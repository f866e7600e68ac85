/*
 * Binds each Product to a collection row showing its title, its price with a "￥" prefix, and its
 * thumbnail image. A ViewHolder stored in the row's tag avoids repeated findViewById calls. The
 * list passed to the constructor is used as is, so callers change rows by changing that list and
 * then notifying the adapter.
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
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class CollectionProductAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;

    public CollectionProductAdapter(Context context, List<Product> products) {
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
        // The product is read before the view is checked, so a recycled row is always rebound to
        // the current position.
        Product product = products.get(position);
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_collection_product, null);
            hoder.tvCollectionName = (TextView) convertView.findViewById(R.id.tv_item_collection_pro_name);
            hoder.tvCollectionPrice = (TextView) convertView.findViewById(R.id.tv_item_collection_pro_price);
            hoder.ivCollection = (ImageView) convertView.findViewById(R.id.iv_collection_pro);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        hoder.tvCollectionName.setText(product.getTitle());
        // The price text is produced by UtilTools.toString.
        hoder.tvCollectionPrice.setText("￥" + UtilTools.toString(product.getPrice()));
        // Appending "" turns a null thumbnail URL into the string "null" instead of passing null
        // on.
        ImageUtils.disPlay(context, hoder.ivCollection, product.getThumb_url() + "");
        return convertView;
    }

    class ViewHoder {
        TextView tvCollectionName;
        TextView tvCollectionPrice;
        ImageView ivCollection;
    }

}
