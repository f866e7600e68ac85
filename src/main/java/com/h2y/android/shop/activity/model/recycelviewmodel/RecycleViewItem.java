package com.h2y.android.shop.activity.model.recycelviewmodel;

/**
 * RecycleView Model
 *
 */
public interface RecycleViewItem {
}
