/*
 * Wraps an item view that must itself be a NoSlideGridView, casting the root so callers reach the
 * grid directly.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h2y.android.shop.activity.view.widget.NoSlideGridView;

public class HomeIconHolder extends RecyclerView.ViewHolder {
    public NoSlideGridView gridView;

    public HomeIconHolder(View itemView) {
        super(itemView);
        gridView = (NoSlideGridView) itemView;
    }
}
