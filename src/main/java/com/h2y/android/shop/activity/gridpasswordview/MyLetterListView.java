package com.h2y.android.shop.activity.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;

import com.h2y.android.shop.activity.view.widget.SideBar;

/**
 * The alphabet index bar of the city list. It is SideBar under this name; its
 * OnTouchingLetterChangedListener is the one inherited from SideBar.
 */
public class MyLetterListView extends SideBar {

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
