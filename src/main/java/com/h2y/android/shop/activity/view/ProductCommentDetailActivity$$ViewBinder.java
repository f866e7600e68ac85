/*
 * Wires ProductCommentDetailActivity's view fields and back button through ButterKnife: bind finds
 * each view by id in the source and casts it into the matching field of the target, and unbind
 * clears those fields afterwards. Every lookup goes through findRequiredView, so a layout lacking
 * any of these ids makes bind fail rather than leave a field null.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.RatingBarE;

public class ProductCommentDetailActivity$$ViewBinder<T extends ProductCommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.created_at_str, "field 'created_at_str'");
    target.created_at_str = finder.castView(view, R.id.created_at_str, "field 'created_at_str'");
    view = finder.findRequiredView(source, R.id.star, "field 'star'");
    target.star = finder.castView(view, R.id.star, "field 'star'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // The back view gets a debouncing listener, so rapid repeated taps are ignored until the first
    // one has been handled before target.back() runs.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the six view fields are nulled here; the click listener stays attached to the back view.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.username = null;
    target.created_at_str = null;
    target.star = null;
    target.content = null;
    target.list = null;
  }
}
