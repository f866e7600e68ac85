/*
 * Caches the parts of an item view found by id: a CountdownView, a SlideSwitchLinearLayout, a
 * LinearLayout item group, session and status text views, and a plain view in icon_gridview_cut.
 * Each field is set once in the constructor, so binding code reaches these views without searching
 * the tree again.
 */
package com.h2y.android.shop.activity.adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.SlideSwitchLinearLayout;

public class HomeSeckillHolder extends RecyclerView.ViewHolder {
    public CountdownView homeCountdownView;
    public LinearLayout llSkItemGroup;
    public SlideSwitchLinearLayout llHomeSecondKill;
    public TextView tvSecKillSession,tvSecKillStatus;
    public View icon_gridview_cut;
    public HomeSeckillHolder(View itemView) {
        super(itemView);
        // icon_gridview_cut stays an untyped View, so no cast can fail for it.
        icon_gridview_cut = itemView.findViewById(R.id.icon_griview_cut);
        tvSecKillStatus = (TextView) itemView.findViewById(R.id.tv_sk_status);
        tvSecKillSession = (TextView) itemView.findViewById(R.id.tv_sec_kill_session);
        llHomeSecondKill = (SlideSwitchLinearLayout) itemView.findViewById(R.id.ll_home_second_kill);
        llSkItemGroup = (LinearLayout) itemView.findViewById(R.id.ll_sk_item_group);
        homeCountdownView = (CountdownView) itemView.findViewById(R.id.home_count_down_view);

    }
}
