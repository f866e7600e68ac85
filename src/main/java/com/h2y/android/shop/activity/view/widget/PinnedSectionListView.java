/*
 * Keeps the section row of the first visible row pinned over the top of the list. Scroll events go
 * to PinnedSection, and after the rows are drawn the pinned copy is drawn over them. The list
 * registers itself as its own scroll listener. setOnScrollListener only stores the caller's
 * listener, and the scroll callbacks pass events on to it after the pinned copy has been updated.
 */
package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the first visible row pinned at its top (see
 * PinnedSection). Its adapter implements PinnedSectionListAdapter to say which view types are
 * section rows.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

    private PinnedSection mPinnedSection;
    private OnScrollListener mScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPinnedSection = new PinnedSection(this);
        // This calls super directly because the overridden setOnScrollListener below only stores
        // the listener, so the list would never receive the scroll events that drive
        // PinnedSection.update.
        super.setOnScrollListener(this);
    }

    public void setShadowVisible(boolean visible) {
        mPinnedSection.setShadowVisible(visible);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mPinnedSection.onAdapterSet(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list itself stays the registered listener and l only gets events passed on. Passing
        // null stops that forwarding without stopping the pinned updates.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mPinnedSection.update(firstVisibleItem, visibleItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The copy is drawn after the rows so that it covers them, with its shadow below it.
        mPinnedSection.draw(canvas);
    }

    /**
     * 适配器: 哪些类型的行是要固定在顶部的分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
