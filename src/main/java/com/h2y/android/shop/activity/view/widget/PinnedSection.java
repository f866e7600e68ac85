package com.h2y.android.shop.activity.view.widget;

import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The pinned section header of PinnedSectionListView and PinnedSectionXListView. A row is a
 * section when its adapter, a PinnedSectionListView.PinnedSectionListAdapter, says its view type
 * is pinned. Once the section of the first visible row has scrolled (partly) out at the top, a
 * copy of that section row is drawn over the top of the list; the next section pushes it up as
 * it arrives. Header and footer rows of the list are never sections.
 */
class PinnedSection {

    private final ListView mList;
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedType = -1;
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private final GradientDrawable mShadow;
    private final int mShadowHeight;

    private ListAdapter mObservedAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rows changed, so the pinned copy is rebuilt on the next scroll or layout.
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedPosition = -1;
        }
    };

    PinnedSection(ListView list) {
        mList = list;
        mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x50000000, 0x00000000});
        mShadowHeight = XListViewHeader.dp(list.getContext(), 8);
    }

    void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        mList.invalidate();
    }

    void onAdapterSet(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    private boolean isPinned(ListAdapter adapter, PinnedSectionListView.PinnedSectionListAdapter pinned, int position) {
        // A HeaderViewListAdapter answers a negative type for header and footer rows.
        int type = adapter.getItemViewType(position);
        return type >= 0 && pinned.isItemViewTypePinned(type);
    }

    /**
     * Called from the list's onScroll, which a ListView also runs after every layout.
     */
    void update(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = mList.getAdapter();
        ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(wrapped instanceof PinnedSectionListView.PinnedSectionListAdapter) || visibleItemCount == 0) {
            clear();
            return;
        }
        PinnedSectionListView.PinnedSectionListAdapter pinned = (PinnedSectionListView.PinnedSectionListAdapter) wrapped;

        int section = -1;
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, pinned, i)) {
                section = i;
                break;
            }
        }
        // A section row that is itself first and fully shown needs no copy over it.
        View first = mList.getChildAt(0);
        if (section == -1 || (section == firstVisibleItem && first != null && first.getTop() >= mList.getPaddingTop())) {
            clear();
            return;
        }

        if (section != mPinnedPosition || mPinnedView == null) {
            int type = adapter.getItemViewType(section);
            View convert = type == mPinnedType ? mPinnedView : null;
            mPinnedView = adapter.getView(section, convert, mList);
            mPinnedType = type;
            mPinnedPosition = section;
            int width = mList.getWidth() - mList.getPaddingLeft() - mList.getPaddingRight();
            mPinnedView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }

        // The next section in view pushes the pinned copy up.
        mTranslateY = 0;
        int pinnedHeight = mPinnedView.getHeight();
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isPinned(adapter, pinned, i)) {
                View next = mList.getChildAt(i - firstVisibleItem);
                if (next != null) {
                    int top = next.getTop() - mList.getPaddingTop();
                    if (top < pinnedHeight) {
                        mTranslateY = top - pinnedHeight;
                    }
                }
                break;
            }
        }
        mList.invalidate();
    }

    private void clear() {
        if (mPinnedPosition != -1) {
            mPinnedPosition = -1;
            mList.invalidate();
        }
    }

    /**
     * Called from the list's dispatchDraw after the rows are drawn.
     */
    void draw(Canvas canvas) {
        if (mPinnedView == null || mPinnedPosition == -1) {
            return;
        }
        int left = mList.getPaddingLeft();
        int top = mList.getPaddingTop();
        int height = mPinnedView.getHeight();
        canvas.save();
        canvas.clipRect(left, top, left + mPinnedView.getWidth(), top + height + (mShadowVisible ? mShadowHeight : 0));
        canvas.translate(left, top + mTranslateY);
        mPinnedView.draw(canvas);
        if (mShadowVisible) {
            mShadow.setBounds(0, height, mPinnedView.getWidth(), height + mShadowHeight);
            mShadow.draw(canvas);
        }
        canvas.restore();
    }
}
