/*
 * Keeps the whole item view as its only field, driver, with no lookup or cast.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeHorizontalDriverHolder extends RecyclerView.ViewHolder {
    public View driver;

    public HomeHorizontalDriverHolder(View itemView) {
        super(itemView);
        driver = itemView;
    }
}
