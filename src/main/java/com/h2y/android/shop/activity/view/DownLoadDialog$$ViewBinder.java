/*
 * Binds DownLoadDialog's pb field to the view with id progressBar and its pb_text field to the
 * view with id progress_text, using ButterKnife's finder. The finder fails if either view is
 * missing or has the wrong type.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class DownLoadDialog$$ViewBinder<T extends DownLoadDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'pb'");
    target.pb = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'pb'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'pb_text'");
    target.pb_text = (TextView) finder.castView(view, R.id.progress_text, "field 'pb_text'");
  }

  /**
   * Clears both view references. Bind must run again before pb or pb_text can be used.
   */
  @Override public void unbind(T target) {
    target.pb = null;
    target.pb_text = null;
  }
}
