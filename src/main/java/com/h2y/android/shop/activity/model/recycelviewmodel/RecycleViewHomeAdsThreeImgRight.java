/*
 * Wraps a list of ad entries as one HomeRecycleViewItem for the three-image layout marked right.
 * It holds the same kind of list as the left variant, so only the class itself tells the two
 * apart.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeAdsFourspace;

import java.util.List;

/**
 * 首页广告位
 *
 */
public class RecycleViewHomeAdsThreeImgRight extends RecycleViewHomeBaseAds {
    private List<HomeAdsFourspace> homeAdsThreespaceRight;

    public RecycleViewHomeAdsThreeImgRight(List<HomeAdsFourspace> homeAdsThreespaceRight) {
        this.homeAdsThreespaceRight = homeAdsThreespaceRight;
    }

    public List<HomeAdsFourspace> getHomeAdsThreespaceRight() {
        return homeAdsThreespaceRight;
    }

    public void setHomeAdsThreespaceRight(List<HomeAdsFourspace> homeAdsThreespaceRight) {
        this.homeAdsThreespaceRight = homeAdsThreespaceRight;
    }
}
