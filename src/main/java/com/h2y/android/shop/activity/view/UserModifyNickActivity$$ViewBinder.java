/*
 * Connects the nickname-edit screen. bind stores the text field and the clear icon in the activity
 * and attaches debounced click listeners to three views. The clear icon calls clear, the title
 * back view calls onBack, and the finish view calls the one-argument finish, which uploads instead
 * of closing. unbind nulls the two stored fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UserModifyNickActivity$$ViewBinder<T extends UserModifyNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_nickname, "field 'etNickName'");
    // One lookup serves the clear icon as both a stored field and a click target.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clear'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "method 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etNickName = null;
    target.ivClear = null;
  }
}
