/*
 * Routes clicks on the back view of a UserAttentionActivity to its finish(View) method.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UserAttentionActivity$$ViewBinder<T extends UserAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finish(
          p0
        );
      }
    });
  }

  /**
   * Nothing to clear, since no field is bound.
   */
  @Override public void unbind(T target) {
  }
}
