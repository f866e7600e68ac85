/*
 * ButterKnife binder for OrderCommentActivity: bind looks up the required listview view in the
 * source and assigns it to the target's listview field, and unbind clears that field.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class OrderCommentActivity$$ViewBinder<T extends OrderCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
