/*
 * Wraps a list of ad entries as one HomeRecycleViewItem, the four-image variant of the base ad
 * item. The list passed to the constructor is stored as is, so later changes to that list show
 * through the getter.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeAdsFourspace;

import java.util.List;

public class RecycleViewHomeAdsFourImg extends RecycleViewHomeBaseAds {
    private List<HomeAdsFourspace> homeAdsFourspace;

    public RecycleViewHomeAdsFourImg(List<HomeAdsFourspace> homeAdsFourspace) {
        this.homeAdsFourspace = homeAdsFourspace;
    }

    public List<HomeAdsFourspace> getHomeAdsFourspace() {
        return homeAdsFourspace;
    }

    public void setHomeAdsFourspace(List<HomeAdsFourspace> homeAdsFourspace) {
        this.homeAdsFourspace = homeAdsFourspace;
    }
}
