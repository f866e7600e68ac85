/*
 * Parent of every ad item type here; its height field is private to this class.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

public class RecycleViewHomeBaseAds extends HomeRecycleViewItem {

    private float height;

}
