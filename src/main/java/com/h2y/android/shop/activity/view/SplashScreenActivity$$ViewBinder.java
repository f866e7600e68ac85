/*
 * Binds the imageview and time views of a SplashScreenActivity into its splash and tvTime fields,
 * through findRequiredView for each, and sets both fields back to null on unbind.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class SplashScreenActivity$$ViewBinder<T extends SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.splash = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview, "field 'splash'"), R.id.imageview, "field 'splash'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'tvTime'"), R.id.time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.splash = null;
    target.tvTime = null;
  }
}
