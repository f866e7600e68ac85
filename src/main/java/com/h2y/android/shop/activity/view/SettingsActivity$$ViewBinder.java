/*
 * Wires the settings screen's views to a SettingsActivity through ButterKnife. bind looks up each
 * required view in source and stores four text views and the password-manager row in the target's
 * fields. It also attaches a debouncing click listener to seven views, each calling the matching
 * target method. unbind clears only the five stored fields, so the click listeners stay on their
 * views. Because the target's init dereferences these fields, bind must run on the inflated layout
 * before init.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, naming the field or method from the
   * string passed, so a layout lacking any of these ids fails here rather than later with a null
   * field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.titleTxt = finder.castView((View) finder.findRequiredView(source, R.id.title_middle, "field 'titleTxt'"), R.id.title_middle, "field 'titleTxt'");
    target.rightTxt = finder.castView((View) finder.findRequiredView(source, R.id.right, "field 'rightTxt'"), R.id.right, "field 'rightTxt'");
    target.cache_size = finder.castView((View) finder.findRequiredView(source, R.id.cache_size, "field 'cache_size'"), R.id.cache_size, "field 'cache_size'");
    target.about_us_version = finder.castView((View) finder.findRequiredView(source, R.id.about_us_version, "field 'about_us_version'"), R.id.about_us_version, "field 'about_us_version'");
    // One local view variable is reused for every clickable view; the password-manager row is the
    // only view that is both stored in a field and given a click handler.
    View view;
    view = (View) finder.findRequiredView(source, R.id.pwd_manager, "field 'll_pwd_manager' and method 'pwdManager'");
    target.ll_pwd_manager = finder.castView(view, R.id.pwd_manager, "field 'll_pwd_manager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pwdManager();
      }
    });

    // From here on, views are looked up only to attach listeners and are not kept on the target.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.about_us, "method 'onAbout_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAbout_us();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.logout, "method 'onLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.clean_cache, "method 'onClean_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClean_cache();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.feed_back, "method 'onAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAdvice();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_help_center, "method 'helpCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.helpCenter();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.rightTxt = null;
    target.cache_size = null;
    target.about_us_version = null;
    target.ll_pwd_manager = null;
  }
}
