/*
 * Wraps one SecKillRoundInfo as a HomeRecycleViewItem. The object is held by reference, set
 * through the constructor or the setter, so later changes to it show through the getter.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.SecKillRoundInfo;

public class RecycleViewHomeSeckill extends HomeRecycleViewItem {
    private SecKillRoundInfo sec_kill_round_info;

    public SecKillRoundInfo getSec_kill_round_info() {
        return sec_kill_round_info;
    }

    public void setSec_kill_round_info(SecKillRoundInfo sec_kill_round_info) {
        this.sec_kill_round_info = sec_kill_round_info;
    }

    public RecycleViewHomeSeckill(SecKillRoundInfo sec_kill_round_info) {

        this.sec_kill_round_info = sec_kill_round_info;
    }


}
