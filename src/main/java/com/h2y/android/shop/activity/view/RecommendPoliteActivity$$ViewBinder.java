/*
 * Binds the activity's view fields to the views found in the given source, and wires the back view
 * to the activity's finish(View) method through a debouncing click listener; unbind clears those
 * fields again. bind must run before the activity touches any of these fields. Every view is
 * fetched with findRequiredView, which fails on an absent id rather than handing back null.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

/**
 * The type parameter lets this binder assign the package-visible fields of
 * RecommendPoliteActivity, or of a subclass, directly.
 */
public class RecommendPoliteActivity$$ViewBinder<T extends RecommendPoliteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-then-cast pair reuses the single view variable. The quoted field name is only used
   * in the error message when the id is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle_white, "field 'tvTitleWhite'");
    target.tvTitleWhite = finder.castView(view, R.id.title_middle_white, "field 'tvTitleWhite'");
    view = finder.findRequiredView(source, R.id.iv_recommend_polite, "field 'ivRecommendPolite'");
    target.ivRecommendPolite = finder.castView(view, R.id.iv_recommend_polite, "field 'ivRecommendPolite'");
    view = finder.findRequiredView(source, R.id.tv_count_given, "field 'tvCountGiven'");
    target.tvCountGiven = finder.castView(view, R.id.tv_count_given, "field 'tvCountGiven'");
    view = finder.findRequiredView(source, R.id.tv_count_get, "field 'tvCountGet'");
    target.tvCountGet = finder.castView(view, R.id.tv_count_get, "field 'tvCountGet'");
    view = finder.findRequiredView(source, R.id.btn_recommend_polite_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_recommend_polite_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.failed_location, "field 'llFailedLocation'");
    target.llFailedLocation = finder.castView(view, R.id.failed_location, "field 'llFailedLocation'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.again, "field 'loadAgain'");
    target.loadAgain = finder.castView(view, R.id.again, "field 'loadAgain'");
    view = finder.findRequiredView(source, R.id.errorDesc, "field 'tvErrorDesc'");
    target.tvErrorDesc = finder.castView(view, R.id.errorDesc, "field 'tvErrorDesc'");
    view = finder.findRequiredView(source, R.id.sleep, "field 'ivSleep'");
    target.ivSleep = finder.castView(view, R.id.sleep, "field 'ivSleep'");
    view = finder.findRequiredView(source, R.id.main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.ll_no_net, "field 'llNoNet'");
    target.llNoNet = finder.castView(view, R.id.ll_no_net, "field 'llNoNet'");
    // The back view is kept in no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.back, "method 'finish'");
    // The debouncing listener ignores a click that follows too quickly after an earlier one, so a
    // quick double tap calls finish(View) once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finish(p0);
        }
      });
  }

  /**
   * Nulls each field assigned in bind so the activity stops holding those views; the back view's
   * listener stays attached.
   */
  @Override public void unbind(T target) {
    target.tvTitleWhite = null;
    target.ivRecommendPolite = null;
    target.tvCountGiven = null;
    target.tvCountGet = null;
    target.btnShare = null;
    target.llFailedLocation = null;
    target.llContent = null;
    target.loadAgain = null;
    target.tvErrorDesc = null;
    target.ivSleep = null;
    target.llMain = null;
    target.llNoNet = null;
  }
}
