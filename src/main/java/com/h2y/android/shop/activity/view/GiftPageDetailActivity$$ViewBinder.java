/*
 * Binds the detail screen's back button: bind looks up the required title_back view and sends its
 * debounced clicks to target.onBackClick, and unbind releases nothing.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class GiftPageDetailActivity$$ViewBinder<T extends GiftPageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
