/*
 * Looks up four ImageViews once in an inflated ad item and keeps them in public fields, in
 * left-top, right-top, left-bottom, right-bottom order, so a delegate can bind one ad per slot.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;

public class HomeAdsHolderTypeFourSpace extends RecyclerView.ViewHolder {
    public ImageView ivLeftTop;
    public ImageView ivRightTop;
    public ImageView ivLeftBottom;
    public ImageView ivRightBottom;

    public HomeAdsHolderTypeFourSpace(View itemView) {
        super(itemView);

        // Each field is null if the layout lacks its id, and the cast throws if the view found
        // under that id is not an ImageView.
        ivLeftTop = (ImageView) itemView.findViewById(R.id.iv_fourspace_one);
        ivRightTop = (ImageView) itemView.findViewById(R.id.iv_fourspace_two);
        ivLeftBottom = (ImageView) itemView.findViewById(R.id.iv_fourspace_three);
        ivRightBottom = (ImageView) itemView.findViewById(R.id.iv_fourspace_four);

    }
}
