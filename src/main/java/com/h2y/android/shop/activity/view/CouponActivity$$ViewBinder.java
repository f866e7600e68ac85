/*
 * Binds CouponActivity's view fields to their layout ids and routes clicks on the tuichu view to
 * onBack; bind fills the fields, unbind clears them.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'couponMoney'");
    target.couponMoney = finder.castView(view, R.id.coupon_money, "field 'couponMoney'");
    view = finder.findRequiredView(source, R.id.new_custom, "field 'newCustom'");
    target.newCustom = finder.castView(view, R.id.new_custom, "field 'newCustom'");
    view = finder.findRequiredView(source, R.id.share_tv, "field 'shareTv'");
    target.shareTv = finder.castView(view, R.id.share_tv, "field 'shareTv'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.btn_lay, "field 'btnLay'");
    target.btnLay = finder.castView(view, R.id.btn_lay, "field 'btnLay'");
    view = finder.findRequiredView(source, R.id.coupon_ll_desc, "field 'coupon_ll_desc'");
    target.coupon_ll_desc = finder.castView(view, R.id.coupon_ll_desc, "field 'coupon_ll_desc'");
    view = finder.findRequiredView(source, R.id.coupon_ll_base, "field 'coupon_ll_base'");
    target.coupon_ll_base = finder.castView(view, R.id.coupon_ll_base, "field 'coupon_ll_base'");
    view = finder.findRequiredView(source, R.id.tuichu, "method 'onBack'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so onBack runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.couponMoney = null;
    target.newCustom = null;
    target.shareTv = null;
    target.shareBtn = null;
    target.btnLay = null;
    target.coupon_ll_desc = null;
    target.coupon_ll_base = null;
  }
}
