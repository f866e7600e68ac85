/*
 * Caches a title row's parts, the RelativeLayout rl_title, the title and more text views and the
 * img_more image, each found once by id for later binding.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

public class HomeTitleHolder extends RecyclerView.ViewHolder {

    public TextView more,title;
    public ImageView img_more;
    public RelativeLayout rlTitle;

    public HomeTitleHolder(View itemView) {
        super(itemView);
        // findViewById searches the whole item view, so these ids may sit at any depth in the
        // layout.
        this.rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.more = (TextView) itemView.findViewById(R.id.more);
        this.img_more = (ImageView) itemView.findViewById(R.id.img_more);
    }
}
