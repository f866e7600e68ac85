/*
 * Wires the edit screen's views and click handlers for YellowPageEditActivity. bind looks up each
 * required view by id in source, casts it and stores it in a target field. Clickable views get a
 * debouncing listener that forwards the click to the matching target method. unbind clears the
 * stored fields again.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.XListView;

public class YellowPageEditActivity$$ViewBinder<T extends YellowPageEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per target, after its layout is set. A missing id makes findRequiredView fail, using
   * the description string to say which field or method needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_comment, "field 'tvNoComment'");
    target.tvNoComment = finder.castView(view, R.id.tv_no_comment, "field 'tvNoComment'");
    view = finder.findRequiredView(source, R.id.tv_yellowpage_edit, "field 'tvYellowPageEdit' and method 'editYellowPage'");
    target.tvYellowPageEdit = finder.castView(view, R.id.tv_yellowpage_edit, "field 'tvYellowPageEdit'");
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // handled, so a fast double tap calls editYellowPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editYellowPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'delete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_bottom, "field 'rlEditBottom'");
    target.rlEditBottom = finder.castView(view, R.id.rl_edit_bottom, "field 'rlEditBottom'");
    view = finder.findRequiredView(source, R.id.lv_yellowpage_edit, "field 'lvYellowpageEdit'");
    target.lvYellowpageEdit = finder.castView(view, R.id.lv_yellowpage_edit, "field 'lvYellowpageEdit'");
    // The select-all and back views are only given click handlers and never stored in a field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_select_all, "method 'selectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAll(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "method 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvNoComment = null;
    target.tvYellowPageEdit = null;
    target.tvDelete = null;
    target.rlEditBottom = null;
    target.lvYellowpageEdit = null;
  }
}
