/*
 * Binds AboutUsActivity's views and click handlers with ButterKnife's Finder. Each required id is
 * looked up, cast and stored in the activity's package-visible fields. The tv_check and back views
 * get debounced click listeners that call checkUpdate and onBack. findRequiredView throws when an
 * id is missing from the inflated layout, so renaming or removing one of these views breaks
 * binding.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_middle, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right, "field 'rightTxt'");
    target.rightTxt = finder.castView(view, R.id.right, "field 'rightTxt'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.qr_code, "field 'ivQrCode'");
    // The same view is both a field and a click target, which is why the description names both.
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'checkUpdate'");
    target.tvCheck = finder.castView(view, R.id.tv_check, "field 'tvCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    // back is bound only for its click, so no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.rightTxt = null;
    target.version = null;
    target.ivQrCode = null;
    target.tvCheck = null;
  }
}
