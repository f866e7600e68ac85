package com.h2y.android.shop.activity.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, for the clip-children gallery of ClipViewPager. The
 * current page (position 0) is drawn at full size; a page one step away or further is drawn at
 * MIN_SCALE, and pages in between are scaled linearly.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // e.g. position 0.5 gives 1 - 0.5 * 0.15 = 0.925
            scale = 1 - Math.abs(position) * (1 - MIN_SCALE);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
