/*
 * Binds the cashier-desk views to fields of a WXPayEntryActivity and wires its three clicks, as
 * the ButterKnife ViewBinder contract requires. bind looks up each view by id in source, casts it
 * into the target's field and attaches debounced click listeners that call the target's handlers.
 * unbind nulls the six fields again.
 */
package com.h2y.android.shop.activity.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.pay_again, "field 'pay_again' and method 'onPayAgain'");
    target.pay_again = finder.castView(view, R.id.pay_again, "field 'pay_again'");
    // The debouncing listener drops repeat taps that arrive before the current click is handled,
    // so a quick double tap calls onPayAgain only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayAgain();
      }
    });
    target.pay_cost = finder.castView(finder.findRequiredView(source, R.id.pay_cost, "field 'pay_cost'"), R.id.pay_cost, "field 'pay_cost'");
    target.order_num = finder.castView(finder.findRequiredView(source, R.id.order_num, "field 'order_num'"), R.id.order_num, "field 'order_num'");
    target.title_middle = finder.castView(finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'"), R.id.title_middle, "field 'title_middle'");
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onSelectPayMode'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPayMode();
      }
    });
    target.popup_view = finder.castView(finder.findRequiredView(source, R.id.popup_view, "field 'popup_view'"), R.id.popup_view, "field 'popup_view'");
    ((View) finder.findRequiredView(source, R.id.back, "method 'onBack'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.pay_again = null;
    target.pay_cost = null;
    target.order_num = null;
    target.title_middle = null;
    target.right = null;
    target.popup_view = null;
  }
}
