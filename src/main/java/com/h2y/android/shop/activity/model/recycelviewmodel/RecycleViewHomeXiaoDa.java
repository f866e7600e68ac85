/*
 * Wraps a list of XiaoDaAnnouncement entries as one HomeRecycleViewItem. The list reference given
 * to the constructor is kept without copying, so changes to that list show through the getter.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

import com.h2y.android.shop.activity.model.XiaoDaAnnouncement;

import java.util.List;

public class RecycleViewHomeXiaoDa extends HomeRecycleViewItem {
    private List<XiaoDaAnnouncement> xiaoDaAnnouncements;

    public RecycleViewHomeXiaoDa(List<XiaoDaAnnouncement> xiaoDaAnnouncements) {
        this.xiaoDaAnnouncements = xiaoDaAnnouncements;
    }

    public List<XiaoDaAnnouncement> getXiaoDaAnnouncements() {
        return xiaoDaAnnouncements;
    }

    public void setXiaoDaAnnouncements(List<XiaoDaAnnouncement> xiaoDaAnnouncements) {
        this.xiaoDaAnnouncements = xiaoDaAnnouncements;
    }
}
