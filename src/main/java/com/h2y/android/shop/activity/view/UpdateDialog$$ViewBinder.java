/*
 * Binds the update prompt's text view and its two buttons to an UpdateDialog. The close and update
 * views are stored as plain Views and routed to onClose and onUpdate through debounced listeners,
 * and unbind clears all three fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_content_text, "field 'update_content_text'");
    target.update_content_text = finder.castView(view, R.id.update_content_text, "field 'update_content_text'");
    // A missing close or update id throws here, naming both the field and the method in the
    // message.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.update, "field 'update' and method 'onUpdate'");
    target.update = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onUpdate();
      }
    });
  }

  /**
   * The click listeners stay on their views; only the references are cleared.
   */
  @Override public void unbind(T target) {
    target.update_content_text = null;
    target.close = null;
    target.update = null;
  }
}
