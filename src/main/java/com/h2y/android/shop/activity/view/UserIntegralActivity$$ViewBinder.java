/*
 * Wires the integral screen's views and click handlers. bind looks up each required view in the
 * source by id, casts it, and stores it in the matching field of the activity. It also attaches
 * debounced click listeners to the back view and the recommend entry, which call onBack and
 * gotoRecommend. unbind nulls the five view fields, but the click listeners stay attached to their
 * views.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UserIntegralActivity$$ViewBinder<T extends UserIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing or its view has the wrong type, bind throws, and the quoted description
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
    view = finder.findRequiredView(source, R.id.iv_integral_avatar, "field 'ivIntegralAvatar'");
    target.ivIntegralAvatar = finder.castView(view, R.id.iv_integral_avatar, "field 'ivIntegralAvatar'");
    view = finder.findRequiredView(source, R.id.xlv_integral, "field 'xlvIntegral'");
    target.xlvIntegral = finder.castView(view, R.id.xlv_integral, "field 'xlvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    // The field llNoNet is bound to the id empty, so that view in the layout must be a TextView
    // for the cast to succeed.
    view = finder.findRequiredView(source, R.id.empty, "field 'llNoNet'");
    target.llNoNet = finder.castView(view, R.id.empty, "field 'llNoNet'");
    // Views used only for clicks are looked up but never stored, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goto_recommend, "method 'gotoRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRecommend();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvUserNickname = null;
    target.ivIntegralAvatar = null;
    target.xlvIntegral = null;
    target.tvIntegral = null;
    target.llNoNet = null;
  }
}
