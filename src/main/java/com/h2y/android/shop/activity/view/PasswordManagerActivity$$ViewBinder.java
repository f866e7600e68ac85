/*
 * Wires two clicks on PasswordManagerActivity: the back view calls onBack and the change-password
 * row calls changePwd. Each goes through ButterKnife's DebouncingOnClickListener, which ignores
 * repeated clicks in quick succession.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

@SuppressWarnings("all")
public class PasswordManagerActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.PasswordManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent from the layout, and the string names the
    // bound method in that error.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_pwd, "method 'changePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
  }

  /**
   * Nothing is stored on the target, so there is nothing to clear.
   */
  @Override
  public void unbind(T target) {
  }
}
