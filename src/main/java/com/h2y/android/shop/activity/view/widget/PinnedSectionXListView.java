/*
 * Adds pinned section rows to the pull-to-refresh list. onScroll updates PinnedSection before
 * passing the event on to XListView, and dispatchDraw paints the pinned copy over the rows.
 * setXListViewListener wraps a refresh-only listener in an XListView.IXListViewListener whose
 * onLoadMore does nothing. getTime formats the current time as month-day hour:minute.
 */
package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * XListView (pull-to-refresh) whose section rows stay pinned at the top as in
 * PinnedSectionListView. Its own listener only has onRefresh(); load-more is left to the caller.
 */
public class PinnedSectionXListView extends XListView {

    private PinnedSection mPinnedSection;

    public PinnedSectionXListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPinnedSection = new PinnedSection(this);
    }

    /**
     * 刷新时间, e.g. "05-20 14:30"
     */
    public static String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    public void setShadowVisible(boolean visible) {
        mPinnedSection.setShadowVisible(visible);
    }

    public void setXListViewListener(final IXListViewListener l) {
        // A null listener is passed on as null rather than wrapped, so XListView sees no listener
        // at all.
        setXListViewListener(l == null ? null : new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                l.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Moves the data observer to the new adapter and drops the old pinned copy, so a row from
        // the previous adapter is never drawn.
        mPinnedSection.onAdapterSet(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // setOnScrollListener in the XListView constructor already calls this, before init().
        if (mPinnedSection != null) {
            mPinnedSection.update(firstVisibleItem, visibleItemCount);
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The copy is painted after every child, including the pull-to-refresh header row, so it
        // stays on top.
        mPinnedSection.draw(canvas);
    }

    /**
     * 下拉刷新回调
     */
    public interface IXListViewListener {
        void onRefresh();
    }
}
