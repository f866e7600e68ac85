/*
 * Wires a ResetPwActivity. bind stores the title and right-hand text views in middleTv and rightTv
 * and routes clicks on the back view to onBack. unbind only nulls the two fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class ResetPwActivity$$ViewBinder<T extends ResetPwActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'middleTv'");
    target.middleTv = finder.castView(view, R.id.title_middle, "field 'middleTv'");
    view = finder.findRequiredView(source, R.id.right, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    // The debouncing listener drops further clicks until the main thread has re-enabled it, so a
    // fast double tap on back reaches onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.middleTv = null;
    target.rightTv = null;
  }
}
