/*
 * Caches the left and right ImageViews of a two-slot ad item, so binding code reaches both slots
 * through public fields instead of searching the view each time.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;

public class HomeAdsHolderTypeTwoSpace extends RecyclerView.ViewHolder {
    public ImageView ivTwospaceLeft;
    public ImageView ivTwospaceRight;

    public HomeAdsHolderTypeTwoSpace(View itemView) {
        super(itemView);

        ivTwospaceLeft = (ImageView) itemView.findViewById(R.id.iv_twospace_left);
        ivTwospaceRight = (ImageView) itemView.findViewById(R.id.iv_twospace_right);

    }
}
