/*
 * Wraps a list of ad entries as one HomeRecycleViewItem for the three-image layout marked left. It
 * holds the same kind of list as the right variant, so only the class itself tells the two apart.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeAdsFourspace;

import java.util.List;

/**
 * 首页广告位
 *
 */
public class RecycleViewHomeAdsThreeImgLeft extends RecycleViewHomeBaseAds {
    private List<HomeAdsFourspace> homeAdsThreespaceLeft;

    public RecycleViewHomeAdsThreeImgLeft(List<HomeAdsFourspace> homeAdsThreespaceLeft) {
        this.homeAdsThreespaceLeft = homeAdsThreespaceLeft;
    }

    public List<HomeAdsFourspace> getHomeAdsThreespaceLeft() {
        return homeAdsThreespaceLeft;
    }

    public void setHomeAdsThreespaceLeft(List<HomeAdsFourspace> homeAdsThreespaceLeft) {
        this.homeAdsThreespaceLeft = homeAdsThreespaceLeft;
    }
}
