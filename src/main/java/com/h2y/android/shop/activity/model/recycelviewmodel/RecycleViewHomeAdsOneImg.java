/*
 * Wraps a single ad entry as one HomeRecycleViewItem, the one-image variant of the base ad item;
 * the entry is stored without copying.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeAdsFourspace;

public class RecycleViewHomeAdsOneImg extends RecycleViewHomeBaseAds {

    private HomeAdsFourspace AdsItem;

    public HomeAdsFourspace getAdsItem() {
        return AdsItem;
    }

    public void setAdsItem(HomeAdsFourspace adsItem) {
        AdsItem = adsItem;
    }


    public RecycleViewHomeAdsOneImg(HomeAdsFourspace ads) {
        this.AdsItem= ads;
    }
}
