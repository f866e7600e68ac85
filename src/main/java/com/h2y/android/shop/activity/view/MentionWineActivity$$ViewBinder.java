/*
 * Connects MentionWineActivity's annotated view fields and click handlers to the views that the
 * ButterKnife finder finds in source. bind looks up each view by its resource id and casts it to
 * the field's type, then installs click listeners that forward to onBackClick and onSubmitClick.
 * unbind later clears the view fields so the activity no longer holds them.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class MentionWineActivity$$ViewBinder<T extends MentionWineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null, so every layout that uses this binder must contain
    // all of these ids; the quoted description names the field or method in the error raised when
    // one is missing.
    view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleName'");
    target.mTitleName = finder.castView(view, R.id.title_name, "field 'mTitleName'");
    view = finder.findRequiredView(source, R.id.lv_mention, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_mention, "field 'listView'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'tvTotalCount'");
    target.tvTotalCount = finder.castView(view, R.id.total_count, "field 'tvTotalCount'");
    view = finder.findRequiredView(source, R.id.receiver_name, "field 'receiver_name'");
    target.receiver_name = finder.castView(view, R.id.receiver_name, "field 'receiver_name'");
    view = finder.findRequiredView(source, R.id.receiver_phone, "field 'receiver_phone'");
    target.receiver_phone = finder.castView(view, R.id.receiver_phone, "field 'receiver_phone'");
    view = finder.findRequiredView(source, R.id.receiver_address, "field 'receiver_address'");
    target.receiver_address = finder.castView(view, R.id.receiver_address, "field 'receiver_address'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.title_back, "method 'onBackClick'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onSubmitClick takes the clicked view, so the view passed to the listener is forwarded
        // unchanged.
        target.onSubmitClick(p0);
      }
    });
  }

  /**
   * Only the eight bound fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitleName = null;
    target.listView = null;
    target.tvTotalCount = null;
    target.receiver_name = null;
    target.receiver_phone = null;
    target.receiver_address = null;
    target.detail = null;
    target.tvRemark = null;
  }
}
