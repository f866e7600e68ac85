/*
 * Copies views from an inflated layout into the package-visible fields of a BusinessActivity, and
 * clears them again, as ButterKnife's per-class binder. bind looks up each required id in source,
 * casts the view to the field's type and assigns it. The title back button also gets a debounced
 * click handler that calls the activity's finish(View). unbind nulls the same eleven fields so the
 * activity no longer references those views.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class BusinessActivity$$ViewBinder<T extends BusinessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source, and the quoted text names the field in
   * that error. castView then fails if the view found is not of the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.fm_comment, "field 'fmComment'");
    target.fmComment = finder.castView(view, R.id.fm_comment, "field 'fmComment'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.correction, "field 'tvCorrection'");
    target.tvCorrection = finder.castView(view, R.id.correction, "field 'tvCorrection'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.iv_info, "field 'ivInfo'");
    target.ivInfo = finder.castView(view, R.id.iv_info, "field 'ivInfo'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'finish'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // handled, so a quick double tap on back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finish(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_middle, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_lay'");
    target.main_lay = finder.castView(view, R.id.main_layout, "field 'main_lay'");
    view = finder.findRequiredView(source, R.id.rl_business_title, "field 'rlBusinessTitle'");
    target.rlBusinessTitle = finder.castView(view, R.id.rl_business_title, "field 'rlBusinessTitle'");
  }

  /**
   * Only the field references are cleared; the click listener set on the back button stays
   * attached to that view.
   */
  @Override public void unbind(T target) {
    target.etComment = null;
    target.fmComment = null;
    target.rlBottom = null;
    target.tvCorrection = null;
    target.tvComment = null;
    target.ivInfo = null;
    target.titleBack = null;
    target.tvTitleMiddle = null;
    target.ivMore = null;
    target.main_lay = null;
    target.rlBusinessTitle = null;
  }
}
