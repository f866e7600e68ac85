/*
 * Caches the three ImageViews of a three-slot ad item, one on the left and two stacked on the
 * right (up, then down), each found once by its own id.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;

public class HomeAdsHolderTypeThreeSpaceLeft extends RecyclerView.ViewHolder {
    public ImageView ivThreespaceLeft;
    public ImageView ivThreespaceRightUp;
    public ImageView ivThreespaceRightDown;

    public HomeAdsHolderTypeThreeSpaceLeft(View itemView) {
        super(itemView);

        // The cast throws if a view under one of these ids is not an ImageView.
        ivThreespaceLeft = (ImageView) itemView.findViewById(R.id.iv_threespace_left);
        ivThreespaceRightUp = (ImageView) itemView.findViewById(R.id.iv_threespace_right_up);
        ivThreespaceRightDown = (ImageView) itemView.findViewById(R.id.iv_threespace_right_down);

    }
}
