/*
 * Butter Knife view binder for ChangeJiukuPwdActivity. bind looks up each required view by id in
 * the given source, casts it into the matching field of the target, and attaches debounced click
 * listeners that call okBtnClick, forgetPwd and onBack. The back view gets only a listener, with
 * no field. unbind sets the bound fields back to null, so the target must not use them after that.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class ChangeJiukuPwdActivity$$ViewBinder<T extends ChangeJiukuPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string in each lookup names the field or method that needed the view, so a
   * missing id reports which binding failed.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single temporary is reused for every lookup, and each listener is attached to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
    target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.input_old_pwd, "field 'et_input_old_pwd'");
    target.et_input_old_pwd = finder.castView(view, R.id.input_old_pwd, "field 'et_input_old_pwd'");
    view = finder.findRequiredView(source, R.id.one_show_hide_pwd, "field 'one_show_hide_pwd'");
    target.one_show_hide_pwd = finder.castView(view, R.id.one_show_hide_pwd, "field 'one_show_hide_pwd'");
    view = finder.findRequiredView(source, R.id.first_input_new_pwd, "field 'first_input_new_pwd'");
    target.first_input_new_pwd = finder.castView(view, R.id.first_input_new_pwd, "field 'first_input_new_pwd'");
    view = finder.findRequiredView(source, R.id.two_show_hide_pwd, "field 'two_show_hide_pwd'");
    target.two_show_hide_pwd = finder.castView(view, R.id.two_show_hide_pwd, "field 'two_show_hide_pwd'");
    view = finder.findRequiredView(source, R.id.second_input_new_pwd, "field 'second_input_new_pwd'");
    target.second_input_new_pwd = finder.castView(view, R.id.second_input_new_pwd, "field 'second_input_new_pwd'");
    view = finder.findRequiredView(source, R.id.three_show_hide_pwd, "field 'three_show_hide_pwd'");
    target.three_show_hide_pwd = finder.castView(view, R.id.three_show_hide_pwd, "field 'three_show_hide_pwd'");
    // The ok view both fills a field and gets a click handler, which is why its description lists
    // both.
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'okBtnClick'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap triggers one
    // request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_forget_pwd, "field 'll_forget_pwd' and method 'forgetPwd'");
    target.ll_forget_pwd = finder.castView(view, R.id.ll_forget_pwd, "field 'll_forget_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    // Only the click handler is bound here; the activity keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.title_middle = null;
    target.right = null;
    target.et_input_old_pwd = null;
    target.one_show_hide_pwd = null;
    target.first_input_new_pwd = null;
    target.two_show_hide_pwd = null;
    target.second_input_new_pwd = null;
    target.three_show_hide_pwd = null;
    target.ok = null;
    target.ll_forget_pwd = null;
  }
}
