/*
 * Wires the views of a RefundActivity. bind looks up each of twelve layout ids in source, casts
 * the view to the declared type of the matching target field and stores it. unbind sets those same
 * twelve fields back to null. bind must run before the activity reads any of these fields, because
 * they are plain fields that stay null until then.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class RefundActivity$$ViewBinder<T extends RefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that quotes the description string when the id is
    // absent, so every id here must exist in the inflated layout. castView also throws if the view
    // is not of the field's type.
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_mode, "field 'tvOrderPayMode'");
    target.tvOrderPayMode = finder.castView(view, R.id.tv_order_pay_mode, "field 'tvOrderPayMode'");
    view = finder.findRequiredView(source, R.id.tv_refund_total_coast, "field 'tvRefundTotalCoast'");
    target.tvRefundTotalCoast = finder.castView(view, R.id.tv_refund_total_coast, "field 'tvRefundTotalCoast'");
    view = finder.findRequiredView(source, R.id.gv_refund_reason, "field 'gvRefundReason'");
    target.gvRefundReason = finder.castView(view, R.id.gv_refund_reason, "field 'gvRefundReason'");
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply'");
    target.btnApply = finder.castView(view, R.id.btn_apply, "field 'btnApply'");
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
    // The no-network panel and its retry button come from ids whose names differ from their
    // fields: ll_no_net fills llOnNet and again fills btnAgain.
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'llOnNet'");
    target.llOnNet = finder.castView(view, R.id.ll_no_net, "field 'llOnNet'");
    view = finder.findRequiredView(source, R.id.again, "field 'btnAgain'");
    target.btnAgain = finder.castView(view, R.id.again, "field 'btnAgain'");
    view = finder.findRequiredView(source, R.id.refund_content, "field 'refundContent'");
    target.refundContent = finder.castView(view, R.id.refund_content, "field 'refundContent'");
  }

  @Override public void unbind(T target) {
    target.title_name = null;
    target.orderId = null;
    target.orderTime = null;
    target.tvOrderPayMode = null;
    target.tvRefundTotalCoast = null;
    target.gvRefundReason = null;
    target.etReason = null;
    target.btnApply = null;
    target.lvGoods = null;
    target.llOnNet = null;
    target.btnAgain = null;
    target.refundContent = null;
  }
}
