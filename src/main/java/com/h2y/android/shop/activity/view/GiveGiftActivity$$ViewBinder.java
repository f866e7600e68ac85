/*
 * Binds the gift-giving screen's back button: the required title_back view gets a debouncing click
 * listener that forwards taps to the target's onBackClick.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class GiveGiftActivity$$ViewBinder<T extends GiveGiftActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fails through findRequiredView if title_back is absent from the layout; unbind does nothing
     * because no views are stored on the target.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View)finder.findRequiredView(source, R.id.title_back, "method 'onBackClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    public void unbind(T target) {
    }
}
