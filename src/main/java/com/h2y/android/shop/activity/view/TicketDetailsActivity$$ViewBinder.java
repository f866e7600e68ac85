/*
 * Wires the ticket details screen's views into the fields of a TicketDetailsActivity. bind looks
 * up each view by id inside source, casts it to the field's declared type and stores it. It also
 * attaches click listeners for the retry button and the back view. unbind clears the same fields,
 * so the activity's fields are usable only between the two calls.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class TicketDetailsActivity$$ViewBinder<T extends TicketDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, naming the field or method in its
   * message, so a layout missing any of these ids fails here instead of later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.failed_location, "field 'llFailedLocation'");
    target.llFailedLocation = finder.castView(view, R.id.failed_location, "field 'llFailedLocation'");
    view = finder.findRequiredView(source, R.id.again, "field 'again' and method 'onClick'");
    target.again = finder.castView(view, R.id.again, "field 'again'");
    // The debouncing listener ignores further clicks on such listeners until its queued re-enable
    // runs, so a quick double tap on retry starts one request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
    target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    // splite_line is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.splite_line, "field 'splite_line'");
    target.splite_line = view;
    view = finder.findRequiredView(source, R.id.img_product, "field 'img_product'");
    target.img_product = finder.castView(view, R.id.img_product, "field 'img_product'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.btn_invite, "field 'btn_invite'");
    target.btn_invite = finder.castView(view, R.id.btn_invite, "field 'btn_invite'");
    view = finder.findRequiredView(source, R.id.wb_desc, "field 'wb_desc'");
    target.wb_desc = finder.castView(view, R.id.wb_desc, "field 'wb_desc'");
    view = finder.findRequiredView(source, R.id.ll_rootview, "field 'llRootView'");
    target.llRootView = finder.castView(view, R.id.ll_rootview, "field 'llRootView'");
    // The back view only triggers onFinish and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFinish();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.llFailedLocation = null;
    target.again = null;
    target.llDetail = null;
    target.title_middle = null;
    target.right = null;
    target.splite_line = null;
    target.img_product = null;
    target.tv_name = null;
    target.tv_count = null;
    target.tv_date = null;
    target.btn_invite = null;
    target.wb_desc = null;
    target.llRootView = null;
  }
}
