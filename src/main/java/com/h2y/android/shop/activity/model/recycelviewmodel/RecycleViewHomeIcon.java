package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.HomeIcon;

import java.util.List;

/**
 * The icon grid row. The list is kept as given, not copied.
 */
public class RecycleViewHomeIcon extends HomeRecycleViewItem {
    private List<HomeIcon> icon_list;

    public RecycleViewHomeIcon(List<HomeIcon> icon_list) {
        this.icon_list = icon_list;
    }

    public List<HomeIcon> getIcon_list() {
        return icon_list;
    }
}
