/*
 * Holds the single ImageView found under one_ImageView, so a delegate can set its image and click
 * handler without looking it up again.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;

public class HomeAdsHolderTypeOneSpace extends RecyclerView.ViewHolder {

    public ImageView img;
    public HomeAdsHolderTypeOneSpace(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.one_ImageView);


    }
}
