/*
 * Connects the activity's fields to views in its layout and wires three click handlers, following
 * the ButterKnife ViewBinder contract. bind looks up each view by resource id through the finder,
 * casts it to the field's declared type and stores it on the target. unbind sets the same thirty
 * fields back to null. The finder and source let the library choose where the views are looked up.
 * The activity calls ButterKnife.bind in onCreate before initWidget touches any of these fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import com.h2y.android.shop.activity.R;

/**
 * The type bound lets one binder serve the activity or any subclass, because it only writes fields
 * and calls methods declared on it.
 */
public class SecondKillActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.SecondKillActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if a view id is absent from the inflated layout, the finder fails at
   * once with a message built from the quoted description, instead of leaving a null field to
   * crash later. The local view is reused from step to step, so each listener below attaches to
   * whatever the lookup just before it found.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's static type; a layout element of another
    // class makes this step fail with the same field description.
    view = finder.findRequiredView(source, R.id.tv_activity_first, "field 'tvActivityFirst'");

      target.tvActivityFirst = finder.castView(view, R.id.tv_activity_first, "field 'tvActivityFirst'");
      view = finder.findRequiredView(source, R.id.tv_desc_first, "field 'tvDescFirst'");

      target.tvDescFirst = finder.castView(view, R.id.tv_desc_first, "field 'tvDescFirst'");
      view = finder.findRequiredView(source, R.id.ll_tab_first, "field 'llTabFirst'");

      target.llTabFirst = finder.castView(view, R.id.ll_tab_first, "field 'llTabFirst'");
      view = finder.findRequiredView(source, R.id.tv_activity_second, "field 'tvActivitySecond'");

      target.tvActivitySecond = finder.castView(view, R.id.tv_activity_second, "field 'tvActivitySecond'");
      view = finder.findRequiredView(source, R.id.tv_desc_second, "field 'tvDescSecond'");

      target.tvDescSecond = finder.castView(view, R.id.tv_desc_second, "field 'tvDescSecond'");
      view = finder.findRequiredView(source, R.id.ll_tab_second, "field 'llTabSecond'");

      target.llTabSecond = finder.castView(view, R.id.ll_tab_second, "field 'llTabSecond'");
      view = finder.findRequiredView(source, R.id.tv_activity_third, "field 'tvActivityThird'");

      target.tvActivityThird = finder.castView(view, R.id.tv_activity_third, "field 'tvActivityThird'");
      view = finder.findRequiredView(source, R.id.tv_desc_third, "field 'tvDescThird'");

      target.tvDescThird = finder.castView(view, R.id.tv_desc_third, "field 'tvDescThird'");
      view = finder.findRequiredView(source, R.id.ll_tab_third, "field 'llTabThird'");

      target.llTabThird = finder.castView(view, R.id.ll_tab_third, "field 'llTabThird'");
      view = finder.findRequiredView(source, R.id.tv_activity_fourth, "field 'tvActivityFourth'");

      target.tvActivityFourth = finder.castView(view, R.id.tv_activity_fourth, "field 'tvActivityFourth'");
      view = finder.findRequiredView(source, R.id.tv_desc_fourth, "field 'tvDescFourth'");

      target.tvDescFourth = finder.castView(view, R.id.tv_desc_fourth, "field 'tvDescFourth'");
      view = finder.findRequiredView(source, R.id.ll_tab_fourth, "field 'llTabFourth'");

      target.llTabFourth = finder.castView(view, R.id.ll_tab_fourth, "field 'llTabFourth'");
      view = finder.findRequiredView(source, R.id.tv_activity_fifth, "field 'tvActivityFifth'");

      target.tvActivityFifth = finder.castView(view, R.id.tv_activity_fifth, "field 'tvActivityFifth'");
      view = finder.findRequiredView(source, R.id.tv_desc_fifth, "field 'tvDescFifth'");

      target.tvDescFifth = finder.castView(view, R.id.tv_desc_fifth, "field 'tvDescFifth'");
      view = finder.findRequiredView(source, R.id.ll_tab_fifth, "field 'llTabFifth'");

      target.llTabFifth = finder.castView(view, R.id.ll_tab_fifth, "field 'llTabFifth'");
      view = finder.findRequiredView(source, R.id.vp, "field 'vp'");

      target.vp = finder.castView(view, R.id.vp, "field 'vp'");
      view = finder.findRequiredView(source, R.id.ll_nomal, "field 'llNomal'");

      target.llNomal = finder.castView(view, R.id.ll_nomal, "field 'llNomal'");
      // The description names both a field and a method because this one view backs the ivBack
      // field and the back click handler.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");

      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");


      // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
      // rapid double tap on the arrow calls back only once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
                 android.view.View p0
        ) {
          // The clicked view is passed through, although back ignores it and just finishes the
          // activity.
          target.back(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");

      target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");


      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
                 android.view.View p0
        ) {
          // share only shows a short toast; nothing is sent anywhere.
          target.share(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");

      target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
      view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");

      target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
      view = finder.findRequiredView(source, R.id.shopping_cart_num, "field 'shoppingCartNum'");

      target.shoppingCartNum = finder.castView(view, R.id.shopping_cart_num, "field 'shoppingCartNum'");
      view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shoppingCart'");

      target.shoppingCart = finder.castView(view, R.id.shopping_cart, "field 'shoppingCart'");
      view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");

      target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
      view = finder.findRequiredView(source, R.id.sleep, "field 'sleep'");

      target.sleep = finder.castView(view, R.id.sleep, "field 'sleep'");
      view = finder.findRequiredView(source, R.id.errorDesc, "field 'errorDesc'");

      target.errorDesc = finder.castView(view, R.id.errorDesc, "field 'errorDesc'");
      view = finder.findRequiredView(source, R.id.again, "field 'again' and method 'getNet'");

      target.again = finder.castView(view, R.id.again, "field 'again'");


      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
                 android.view.View p0
        ) {
          // getNet takes no argument, so the clicked view is dropped; it shows the progress dialog
          // and requests the round list again.
          target.getNet();
        }
      });
      view = finder.findRequiredView(source, R.id.v_divider, "field 'vDivider'");

      // No cast is needed because the field is declared as a plain View, so the found view is
      // stored as it is.
      target.vDivider = view;
      view = finder.findRequiredView(source, R.id.failed_location, "field 'llFailedLocation'");

      target.llFailedLocation = finder.castView(view, R.id.failed_location, "field 'llFailedLocation'");
      view = finder.findRequiredView(source, R.id.shopping_cart_img, "field 'shoppingCartImg'");

      target.shoppingCartImg = finder.castView(view, R.id.shopping_cart_img, "field 'shoppingCartImg'");
  }

  /**
   * Clears every reference that bind set, so the activity no longer holds its views; the click
   * listeners stay attached to the views and are not removed here.
   */
  @Override public void unbind(final T target) {

      target.tvActivityFirst = null;
      target.tvDescFirst = null;
      target.llTabFirst = null;
      target.tvActivitySecond = null;
      target.tvDescSecond = null;
      target.llTabSecond = null;
      target.tvActivityThird = null;
      target.tvDescThird = null;
      target.llTabThird = null;
      target.tvActivityFourth = null;
      target.tvDescFourth = null;
      target.llTabFourth = null;
      target.tvActivityFifth = null;
      target.tvDescFifth = null;
      target.llTabFifth = null;
      target.vp = null;
      target.llNomal = null;
      target.ivBack = null;
      target.ivShare = null;
      target.ivTitle = null;
      target.llTitle = null;
      target.shoppingCartNum = null;
      target.shoppingCart = null;
      target.rlRoot = null;
      target.sleep = null;
      target.errorDesc = null;
      target.again = null;
      target.vDivider = null;
      target.llFailedLocation = null;
      target.shoppingCartImg = null;
  }
}
