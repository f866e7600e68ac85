/*
 * Wraps a list of ad entries as one HomeRecycleViewItem, the two-image variant of the base ad
 * item. The given list reference is kept as is, so later changes to it show through the getter.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeAdsFourspace;

import java.util.List;

public class RecycleViewHomeAdsTwoImg extends RecycleViewHomeBaseAds {
    private List<HomeAdsFourspace> homeAdsTwospace;

    public RecycleViewHomeAdsTwoImg(List<HomeAdsFourspace> homeAdsTwospace) {
        this.homeAdsTwospace = homeAdsTwospace;
    }

    public List<HomeAdsFourspace> getHomeAdsTwospace() {
        return homeAdsTwospace;
    }

    public void setHomeAdsTwospace(List<HomeAdsFourspace> homeAdsTwospace) {
        this.homeAdsTwospace = homeAdsTwospace;
    }
}
