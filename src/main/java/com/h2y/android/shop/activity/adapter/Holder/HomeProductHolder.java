/*
 * Caches every control of a product item view in public fields: the main image, the add, cut,
 * add_and_cut and count views, and text views for name, supplement, three tags, standard, price
 * and the earlier price.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

public class HomeProductHolder extends RecyclerView.ViewHolder {
    public ImageView product_main;
    /**
     * add, cut and add_and_cut stay plain Views, so any view type under these ids works; only the
     * image and text fields are cast.
     */
    public View add,cut,add_and_cut;
    public TextView product_name,supplement,tag1,tag2,tag3,product_standard,product_price,product_price_before,count;
    public HomeProductHolder(View itemView) {
        super(itemView);
        this.product_main = (ImageView) itemView.findViewById(R.id.product_main);
        this.add = itemView.findViewById(R.id.add);
        this.add_and_cut = itemView.findViewById(R.id.add_and_cut);
        this.cut = itemView.findViewById(R.id.cut);
        this.count = (TextView) itemView.findViewById(R.id.count);
        this.product_name = (TextView) itemView.findViewById(R.id.product_name);
        this.supplement = (TextView) itemView.findViewById(R.id.supplement);
        this.tag1 = (TextView) itemView.findViewById(R.id.tag1);
        this.tag2 = (TextView) itemView.findViewById(R.id.tag2);
        this.tag3 = (TextView) itemView.findViewById(R.id.tag3);
        this.product_standard = (TextView) itemView.findViewById(R.id.product_standard);
        this.product_price = (TextView) itemView.findViewById(R.id.product_price);
        this.product_price_before = (TextView) itemView.findViewById(R.id.product_price_before);
    }
}
