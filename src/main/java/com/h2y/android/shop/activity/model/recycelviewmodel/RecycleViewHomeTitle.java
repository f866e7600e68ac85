package com.h2y.android.shop.activity.model.recycelviewmodel;

/**
 * A section title row, parsed with Gson from a section's "title" object. Tapping it acts on
 * event_mark and event_memo like any other home item.
 */
public class RecycleViewHomeTitle extends HomeRecycleViewItem {
    private String title;
    private int event_mark;
    private String event_memo;

    public String getTitle() {
        return title;
    }

    public int getEvent_mark() {
        return event_mark;
    }

    public String getEvent_memo() {
        return event_memo;
    }
}
