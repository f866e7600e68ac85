/*
 * Keeps the MarqueeView found under id marqueeView, so binding code can reach it without searching
 * again; the field is null if the id is absent.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.MarqueeView;

public class HomeXiaodaHolder extends RecyclerView.ViewHolder {
    public MarqueeView marqueeView;
    public HomeXiaodaHolder(View itemView) {
        super(itemView);
        marqueeView = (MarqueeView) itemView.findViewById(R.id.marqueeView);
    }
}
