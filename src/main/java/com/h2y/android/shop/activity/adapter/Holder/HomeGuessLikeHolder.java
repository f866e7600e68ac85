/*
 * Keeps the LinearLayout with id product_group from an item view, so binding code can reach it
 * directly; the field is null if the layout lacks that id.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.h2y.android.shop.activity.R;

public class HomeGuessLikeHolder extends RecyclerView.ViewHolder {
    public LinearLayout product_group;

    public HomeGuessLikeHolder(View itemView) {
        super(itemView);
        this.product_group = (LinearLayout) itemView.findViewById(R.id.product_group);
    }
}
