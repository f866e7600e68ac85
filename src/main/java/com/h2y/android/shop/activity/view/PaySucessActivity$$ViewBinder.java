/*
 * Binds PaySucessActivity's seven TextView fields and three click handlers from its layout. The
 * activity's init calls these fields directly, so binding has to happen before it runs. Each click
 * goes through DebouncingOnClickListener, which ignores repeated clicks in quick succession.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

@SuppressWarnings("all")
public class PaySucessActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.PaySucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is missing, with the quoted field named in the message.
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.title_middle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_middle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.right, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.totalPrice, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.address, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tv_pay_status, "field 'tvPayStatus'");
    // The back, goHome and checkOrder views map one-to-one onto onBack, onGoHome and onCheckOrder.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.goHome, "method 'onGoHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoHome();
      }
    });
    view = finder.findRequiredView(source, R.id.checkOrder, "method 'onCheckOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckOrder();
      }
    });
  }

  /**
   * Clears the seven view fields. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.rightTv = null;
    target.totalPrice = null;
    target.name = null;
    target.mobile = null;
    target.addressTV = null;
    target.tvPayStatus = null;
  }
}
