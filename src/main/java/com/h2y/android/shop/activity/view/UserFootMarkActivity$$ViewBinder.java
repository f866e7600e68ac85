/*
 * Binds UserFootMarkActivity's layout for ButterKnife. It assigns the list and empty-state views
 * to the activity's fields and routes clicks on three views to the activity's finish, scan and
 * clear methods. unbind nulls the two view fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class UserFootMarkActivity$$ViewBinder<T extends UserFootMarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method name when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.lv_scan_foot_mark, "field 'lvScanFootmark'");
    target.lvScanFootmark = finder.castView(view, R.id.lv_scan_foot_mark, "field 'lvScanFootmark'");
    view = finder.findRequiredView(source, R.id.ll_no_foot_mark, "field 'llNoFootMark'");
    target.llNoFootMark = finder.castView(view, R.id.ll_no_foot_mark, "field 'llNoFootMark'");
    view = finder.findRequiredView(source, R.id.back, "method 'finish'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finish(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_product, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scan(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "method 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear(p0);
      }
    });
  }

  /**
   * Only the view fields are reset. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.lvScanFootmark = null;
    target.llNoFootMark = null;
  }
}
