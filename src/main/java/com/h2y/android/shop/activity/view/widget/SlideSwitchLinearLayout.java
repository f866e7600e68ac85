package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that takes every touch for itself, so the whole row acts as one touch target: the
 * views inside it (such as a SlideSwitch) get no touches, and the row's own touch or click
 * listener handles the gesture and moves the switch.
 */
public class SlideSwitchLinearLayout extends LinearLayout {

    public SlideSwitchLinearLayout(Context context) {
        super(context);
    }

    public SlideSwitchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
