/*
 * Caches the three ImageViews of a three-slot ad item, two stacked on the left (up, then down) and
 * one on the right, each looked up once by id when the holder is built.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;

public class HomeAdsHolderTypeThreeSpaceRight extends RecyclerView.ViewHolder {
    public ImageView ivThreespaceLeftUp;
    public ImageView ivThreespaceLeftDown;
    public ImageView ivThreespaceRight;

    public HomeAdsHolderTypeThreeSpaceRight(View itemView) {
        super(itemView);

        ivThreespaceLeftUp = (ImageView) itemView.findViewById(R.id.iv_threespace_left_up);
        ivThreespaceLeftDown = (ImageView) itemView.findViewById(R.id.iv_threespace_left_down);
        ivThreespaceRight = (ImageView) itemView.findViewById(R.id.iv_threespace_right);

    }
}
