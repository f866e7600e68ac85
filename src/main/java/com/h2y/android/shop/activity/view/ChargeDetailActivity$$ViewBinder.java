/*
 * ButterKnife binder for ChargeDetailActivity. bind looks up the list, the title and the
 * no-network layout by id, casts them into the activity's package-private fields, and routes
 * title_back clicks to onBack through a DebouncingOnClickListener. The quoted names appear in the
 * error raised when a required view is missing. unbind sets the three fields back to null.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.PinnedSectionXListView;

public class ChargeDetailActivity$$ViewBinder<T extends ChargeDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.charge_list, "field 'charge_list'");
    target.charge_list = (PinnedSectionXListView) finder.castView(view, R.id.charge_list, "field 'charge_list'");
    view = (View) finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) finder.castView(view, R.id.title_name, "field 'title_name'");
    view = (View) finder.findRequiredView(source, R.id.ll_no_net, "field 'll_no_net'");
    target.ll_no_net = (LinearLayout) finder.castView(view, R.id.ll_no_net, "field 'll_no_net'");
    view = (View) finder.findRequiredView(source, R.id.title_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.charge_list = null;
    target.title_name = null;
    target.ll_no_net = null;
  }
}
