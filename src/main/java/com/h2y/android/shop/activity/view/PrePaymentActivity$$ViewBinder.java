/*
 * Wires a PrePaymentActivity to its layout. bind looks up each required view by id, casts it to
 * its field's type and stores it on the target. It also gives the pay button a click listener that
 * calls onPay. unbind clears the same eight fields so the activity stops holding the views. bind
 * has to run after the content view exists, because every lookup is required and the quoted field
 * name is used to describe a missing view.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class PrePaymentActivity$$ViewBinder<T extends PrePaymentActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.titleTxt = finder.castView(
                finder.findRequiredView(source, R.id.title_middle, "field 'titleTxt'"),
                R.id.title_middle, "field 'titleTxt'");
        target.rightTxt = finder.castView(
                finder.findRequiredView(source, R.id.right, "field 'rightTxt'"),
                R.id.right, "field 'rightTxt'");
        target.listView = finder.castView(
                finder.findRequiredView(source, R.id.listview, "field 'listView'"),
                R.id.listview, "field 'listView'");
        // The pay view is fetched once and serves both the field and the click handler, so its
        // description names both the field and the method.
        View view = finder.findRequiredView(source, R.id.pay, "field 'pay' and method 'onPay'");
        target.pay = finder.castView(view, R.id.pay, "field 'pay'");
        // The debouncing listener filters rapid repeat clicks, so a quick double tap on pay does
        // not start two order submissions through onPay.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPay();
            }
        });
        target.pay_cost = finder.castView(
                finder.findRequiredView(source, R.id.pay_cost, "field 'pay_cost'"),
                R.id.pay_cost, "field 'pay_cost'");
        target.total_cost = finder.castView(
                finder.findRequiredView(source, R.id.total_cost, "field 'total_cost'"),
                R.id.total_cost, "field 'total_cost'");
        target.ll_content = finder.castView(
                finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"),
                R.id.ll_content, "field 'll_content'");
        target.back = finder.castView(
                finder.findRequiredView(source, R.id.back, "field 'back'"),
                R.id.back, "field 'back'");
    }

    @Override
    public void unbind(T target) {

        // Nulling every bound field lets the views be released along with the layout while the
        // activity object itself may still be referenced.
        target.titleTxt = null;
        target.rightTxt = null;
        target.listView = null;
        target.pay = null;
        target.pay_cost = null;
        target.total_cost = null;
        target.ll_content = null;
        target.back = null;
    }
}
