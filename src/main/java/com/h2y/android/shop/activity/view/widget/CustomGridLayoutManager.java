package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for the home and seckill lists, built from a context and a span count. The
 * span sizes are set by the callers through setSpanSizeLookup.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
