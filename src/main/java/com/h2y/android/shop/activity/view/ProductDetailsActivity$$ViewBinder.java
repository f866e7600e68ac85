/*
 * Connects the product details layout to ProductDetailsActivity. bind looks up each view by id in
 * source and casts it into the activity's matching field; for some ids it also installs a click
 * listener that calls an activity method. unbind sets those same fields back to null. Views the
 * activity uses only as click targets get a listener but no field. Every view field the activity
 * reads is null until bind runs and is null again after unbind. unbind does not remove the
 * listeners that bind installed.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

/**
 * T is bounded to ProductDetailsActivity so this code can write the activity's package-private
 * view fields and call its package-private handlers directly. That only works because both classes
 * share one package.
 */
public class ProductDetailsActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.ProductDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null when an id is missing from source, and the
   * quoted text, naming the field and any method, goes into that error. So the layout set in
   * setContent must contain every id listed here. castView converts to the declared field type and
   * fails if the layout uses an incompatible widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached to the view held at that
    // moment and captures only target, so reassigning this variable later does not move any
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
    target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
    // right is both a field and a click source: the cast assigns the field, and the listener is
    // attached to the same view object right after.
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onRightClick'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    // ButterKnife's debouncing listener drops a click that arrives before an earlier debounced
    // click has been handled, so a quick double tap calls onRightClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.ll_tags, "field 'll_tags'");
    target.ll_tags = finder.castView(view, R.id.ll_tags, "field 'll_tags'");
    view = finder.findRequiredView(source, R.id.tag_heart_select, "field 'tag_heart_select'");
    target.tag_heart_select = finder.castView(view, R.id.tag_heart_select, "field 'tag_heart_select'");
    view = finder.findRequiredView(source, R.id.product_cx, "field 'product_cx'");
    target.product_cx = finder.castView(view, R.id.product_cx, "field 'product_cx'");
    view = finder.findRequiredView(source, R.id.product_mj, "field 'product_mj'");
    target.product_mj = finder.castView(view, R.id.product_mj, "field 'product_mj'");
    view = finder.findRequiredView(source, R.id.product_yh, "field 'product_yh'");
    target.product_yh = finder.castView(view, R.id.product_yh, "field 'product_yh'");
    // The id name_product and the field nameProduct are spelled differently, as are
    // tv_sec_count_limit and tvSecCountLimit below. Renaming either side means updating both the
    // lookup and the cast.
    view = finder.findRequiredView(source, R.id.name_product, "field 'nameProduct'");
    target.nameProduct = finder.castView(view, R.id.name_product, "field 'nameProduct'");
    view = finder.findRequiredView(source, R.id.ll_line1, "field 'll_line1'");
    target.ll_line1 = finder.castView(view, R.id.ll_line1, "field 'll_line1'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.marketPrice, "field 'marketPrice'");
    target.marketPrice = finder.castView(view, R.id.marketPrice, "field 'marketPrice'");
    view = finder.findRequiredView(source, R.id.sale_count, "field 'sale_count'");
    target.sale_count = finder.castView(view, R.id.sale_count, "field 'sale_count'");
    view = finder.findRequiredView(source, R.id.tag_sec_kill, "field 'tag_sec_kill'");
    target.tag_sec_kill = finder.castView(view, R.id.tag_sec_kill, "field 'tag_sec_kill'");
    view = finder.findRequiredView(source, R.id.tv_sec_price, "field 'tv_sec_price'");
    target.tv_sec_price = finder.castView(view, R.id.tv_sec_price, "field 'tv_sec_price'");
    view = finder.findRequiredView(source, R.id.sale_count2, "field 'sale_count2'");
    target.sale_count2 = finder.castView(view, R.id.sale_count2, "field 'sale_count2'");
    view = finder.findRequiredView(source, R.id.tv_sec_count_limit, "field 'tvSecCountLimit'");
    target.tvSecCountLimit = finder.castView(view, R.id.tv_sec_count_limit, "field 'tvSecCountLimit'");
    view = finder.findRequiredView(source, R.id.integral, "field 'integral'");
    target.integral = finder.castView(view, R.id.integral, "field 'integral'");
    view = finder.findRequiredView(source, R.id.brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.specification, "field 'specification'");
    target.specification = finder.castView(view, R.id.specification, "field 'specification'");
    view = finder.findRequiredView(source, R.id.origin, "field 'origin'");
    target.origin = finder.castView(view, R.id.origin, "field 'origin'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'comment_count'");
    target.comment_count = finder.castView(view, R.id.comment_count, "field 'comment_count'");
    view = finder.findRequiredView(source, R.id.comment_scale, "field 'comment_scale'");
    target.comment_scale = finder.castView(view, R.id.comment_scale, "field 'comment_scale'");
    // ll_comment is kept as a field because onGetProductDetail appends comment rows into it;
    // tapping it also opens the comment list.
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment' and method 'onCommentClick'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_desc, "field 'product_desc'");
    target.product_desc = finder.castView(view, R.id.product_desc, "field 'product_desc'");
    view = finder.findRequiredView(source, R.id.img_favorite, "field 'img_favorite'");
    target.img_favorite = finder.castView(view, R.id.img_favorite, "field 'img_favorite'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.tv_sort = finder.castView(view, R.id.tv_sort, "field 'tv_sort'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'total_count'");
    target.total_count = finder.castView(view, R.id.total_count, "field 'total_count'");
    // setOnClickListener marks a view clickable. The activity's later setClickable(false) calls on
    // this button and on right are what keep them inert until data arrives.
    view = finder.findRequiredView(source, R.id.add_to_shoppingcart, "field 'add_to_shoppingcart' and method 'onAdd'");
    target.add_to_shoppingcart = finder.castView(view, R.id.add_to_shoppingcart, "field 'add_to_shoppingcart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    // main_lay is the anchor view handed to ActivityUtil.showShares when the share popup opens.
    view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    target.main_lay = finder.castView(view, R.id.main_lay, "field 'main_lay'");
    view = finder.findRequiredView(source, R.id.ll_group_purchase_discount, "field 'll_group_purchase_discount'");
    target.ll_group_purchase_discount = finder.castView(view, R.id.ll_group_purchase_discount, "field 'll_group_purchase_discount'");
    view = finder.findRequiredView(source, R.id.ll_group_discount, "field 'll_group_discount'");
    target.ll_group_discount = finder.castView(view, R.id.ll_group_discount, "field 'll_group_discount'");
    view = finder.findRequiredView(source, R.id.ll_group_purchase_main, "field 'll_group_purchase_main'");
    target.ll_group_purchase_main = finder.castView(view, R.id.ll_group_purchase_main, "field 'll_group_purchase_main'");
    view = finder.findRequiredView(source, R.id.ll_group_main, "field 'll_group_main'");
    target.ll_group_main = finder.castView(view, R.id.ll_group_main, "field 'll_group_main'");
    // ll_content_root, failed_location and again form the load-failure swap in onGetProductDetail:
    // content hidden, failure view shown, retry button hidden.
    view = finder.findRequiredView(source, R.id.ll_content_root, "field 'll_content_root'");
    target.ll_content_root = finder.castView(view, R.id.ll_content_root, "field 'll_content_root'");
    view = finder.findRequiredView(source, R.id.failed_location, "field 'failed_location'");
    target.failed_location = finder.castView(view, R.id.failed_location, "field 'failed_location'");
    view = finder.findRequiredView(source, R.id.again, "field 'again'");
    target.again = finder.castView(view, R.id.again, "field 'again'");
    // iv_foot_mark is bound only as a click target with no field. Unlike the other handlers, it
    // passes the clicked view through to showFootMark.
    view = finder.findRequiredView(source, R.id.iv_foot_mark, "method 'showFootMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFootMark(p0);
      }
    });
    // back, ll_shopping_cart, ll_favorite and btn_buy_now likewise get listeners but no fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shopping_cart, "method 'onShoppingCartClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShoppingCartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_favorite, "method 'onFavoriteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_now, "method 'buyThisNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyThisNow();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, which drops the activity's references
   * to its views. It does not detach the click listeners, which still reach target through their
   * closures.
   */
  @Override public void unbind(T target) {
    target.title_middle = null;
    target.right = null;
    target.convenientBanner = null;
    target.ll_tags = null;
    target.tag_heart_select = null;
    target.product_cx = null;
    target.product_mj = null;
    target.product_yh = null;
    target.nameProduct = null;
    target.ll_line1 = null;
    target.price = null;
    target.marketPrice = null;
    target.sale_count = null;
    target.tag_sec_kill = null;
    target.tv_sec_price = null;
    target.sale_count2 = null;
    target.tvSecCountLimit = null;
    target.integral = null;
    target.brand = null;
    target.specification = null;
    target.origin = null;
    target.comment_count = null;
    target.comment_scale = null;
    target.ll_comment = null;
    target.product_desc = null;
    target.img_favorite = null;
    target.tv_sort = null;
    target.total_count = null;
    target.add_to_shoppingcart = null;
    target.main_lay = null;
    target.ll_group_purchase_discount = null;
    target.ll_group_discount = null;
    target.ll_group_purchase_main = null;
    target.ll_group_main = null;
    target.ll_content_root = null;
    target.failed_location = null;
    target.again = null;
  }
}
