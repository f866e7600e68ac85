/*
 * Binds AccountWebActivity's title text, progress bar and web view fields from required layout
 * ids. It also attaches a debounced click listener on title_back that calls onBack. A missing id
 * makes findRequiredView throw during binding.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class AccountWebActivity$$ViewBinder<T extends AccountWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.account_web, "field 'accountWeb'");
    target.accountWeb = finder.castView(view, R.id.account_web, "field 'accountWeb'");
    // title_back is bound only for its click, so no field holds it.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  /**
   * Clears the three fields but leaves the click listener attached.
   */
  @Override public void unbind(T target) {
    target.titleName = null;
    target.pb = null;
    target.accountWeb = null;
  }
}
