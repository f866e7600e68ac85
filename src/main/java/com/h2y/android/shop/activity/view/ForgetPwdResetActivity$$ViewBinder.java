/*
 * Connects ForgetPwdResetActivity's views and click handlers through ButterKnife. bind looks up
 * each id in source, casts the view into the target field of the same name, and attaches click
 * listeners that call onVerifyCode, confirmUpdatePwd and onBack on the target. unbind nulls the
 * view fields again. The quoted description strings name the field or method in the error
 * ButterKnife raises when a required id is absent from the layout.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class ForgetPwdResetActivity$$ViewBinder<T extends ForgetPwdResetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each setOnClickListener call applies to
    // the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
    target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.et_sms_verifycode, "field 'verifycode'");
    target.verifycode = finder.castView(view, R.id.et_sms_verifycode, "field 'verifycode'");
    view = finder.findRequiredView(source, R.id.get_verifyCode, "field 'get_verifyCode' and method 'onVerifyCode'");
    target.get_verifyCode = finder.castView(view, R.id.get_verifyCode, "field 'get_verifyCode'");
    // DebouncingOnClickListener drops taps that arrive right after one it has already dispatched,
    // so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.first_input_new_pwd, "field 'first_input_new_pwd'");
    target.first_input_new_pwd = finder.castView(view, R.id.first_input_new_pwd, "field 'first_input_new_pwd'");
    view = finder.findRequiredView(source, R.id.two_show_hide_pwd, "field 'two_show_hide_pwd'");
    target.two_show_hide_pwd = finder.castView(view, R.id.two_show_hide_pwd, "field 'two_show_hide_pwd'");
    view = finder.findRequiredView(source, R.id.second_input_new_pwd, "field 'second_input_new_pwd'");
    target.second_input_new_pwd = finder.castView(view, R.id.second_input_new_pwd, "field 'second_input_new_pwd'");
    view = finder.findRequiredView(source, R.id.three_show_hide_pwd, "field 'three_show_hide_pwd'");
    target.three_show_hide_pwd = finder.castView(view, R.id.three_show_hide_pwd, "field 'three_show_hide_pwd'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'confirmUpdatePwd'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmUpdatePwd();
      }
    });
    // The back view is bound only to a method and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind stay on their views.
    target.title_middle = null;
    target.right = null;
    target.verifycode = null;
    target.get_verifyCode = null;
    target.first_input_new_pwd = null;
    target.two_show_hide_pwd = null;
    target.second_input_new_pwd = null;
    target.three_show_hide_pwd = null;
    target.ok = null;
  }
}
