/*
 * Wraps an item view that must itself be a ConvenientBanner; the constructor casts the root view
 * instead of searching its children.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class HomeBannerHolder extends RecyclerView.ViewHolder {
    public ConvenientBanner banner;

    public HomeBannerHolder(View itemView) {
        super(itemView);
        banner = (ConvenientBanner) itemView;
    }
}
