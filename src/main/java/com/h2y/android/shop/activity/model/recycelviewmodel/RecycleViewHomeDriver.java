package com.h2y.android.shop.activity.model.recycelviewmodel;

/**
 * A divider row between home sections; height is in pixels.
 */
public class RecycleViewHomeDriver extends HomeRecycleViewItem {
    private int height;

    public RecycleViewHomeDriver(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
