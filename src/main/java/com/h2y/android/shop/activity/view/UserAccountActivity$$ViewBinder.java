/*
 * Binds the coupon screen's title and list into a UserAccountActivity and sends clicks on the back
 * view to onBack. Only the two fields are cleared in unbind; the back view keeps its listener and
 * has no field.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.XListView;

public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The back view is looked up just to attach the listener.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleName = null;
    target.listview = null;
  }
}
