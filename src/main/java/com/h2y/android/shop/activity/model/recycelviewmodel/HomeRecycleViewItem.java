package com.h2y.android.shop.activity.model.recycelviewmodel;

/**
 * RecycleView Model
 */
public abstract class HomeRecycleViewItem implements RecycleViewItem{

}
