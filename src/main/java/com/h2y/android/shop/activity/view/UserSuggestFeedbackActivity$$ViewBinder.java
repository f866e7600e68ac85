/*
 * Attaches a debounced click listener to the back view that calls the feedback screen's onBack
 * with the clicked view. No fields are bound, so unbind has nothing to clear.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UserSuggestFeedbackActivity$$ViewBinder<T extends UserSuggestFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
