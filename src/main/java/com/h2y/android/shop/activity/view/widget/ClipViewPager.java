package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager for a gallery whose side pages show outside its own bounds (its parent does not clip
 * children). A tap that ends on a side page turns to that page.
 * <p>
 * The click position is the page the owner treats as chosen; the owner keeps it in step with the
 * selected page through setClickPosition.
 */
public class ClipViewPager extends ViewPager {

    private int clickPosition;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Screen coordinates are used, since the event may have been forwarded by the parent
        // container and then carries the parent's local coordinates.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int position = pageAtScreen(ev.getRawX(), ev.getRawY());
            if (position >= 0 && position != getCurrentItem()) {
                setCurrentItem(position);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the adapter position of the page drawn under the given screen point, or -1 when the
     * point is on no page.
     */
    private int pageAtScreen(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The point in this pager's scrolled content coordinates, where the pages are laid out.
        float x = rawX - location[0] + getScrollX();
        float y = rawY - location[1] + getScrollY();
        Rect hit = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // The hit rect follows the page's scale from the page transformer.
            child.getHitRect(hit);
            if (hit.contains((int) x, (int) y)) {
                return positionOf(child);
            }
        }
        return -1;
    }

    /**
     * Pages are laid out one page width (plus the page margin) apart, starting at the left
     * padding, so a page's left edge gives its position.
     */
    private int positionOf(View child) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (pageWidth <= 0) {
            return -1;
        }
        return Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth);
    }
}
