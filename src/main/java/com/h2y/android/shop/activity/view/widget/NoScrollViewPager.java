package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not follow swipes. Pages change only through setCurrentItem, so the page
 * shown is always the one the owner chose (for example from its tab bar).
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never takes a gesture away from the pages, so their own clicks and list scrolling still work.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 禁止左右滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
