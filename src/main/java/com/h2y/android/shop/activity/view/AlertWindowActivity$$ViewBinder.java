/*
 * Binds the pop-up screen's image and close views to an AlertWindowActivity. Each view gets a
 * debounced click listener that calls clickAlertWindow or onClose. unbind clears both fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class AlertWindowActivity$$ViewBinder<T extends AlertWindowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_alertwindow, "field 'ivAlertWindow' and method 'clickAlertWindow'");
    target.ivAlertWindow = finder.castView(view, R.id.iv_alertwindow, "field 'ivAlertWindow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlertWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    // close is stored as a plain View, so no cast is needed.
    target.close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivAlertWindow = null;
    target.close = null;
  }
}
