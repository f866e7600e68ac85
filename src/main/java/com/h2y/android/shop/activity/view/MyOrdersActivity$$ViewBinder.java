/*
 * Binds the four views MyOrdersActivity needs, looking each one up by id in the given source and
 * casting it to its field type, and sets those same fields back to null on unbind.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.NoScrollViewPager;

public class MyOrdersActivity$$ViewBinder<T extends MyOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (NoScrollViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The title_name field is filled from the title_middle id, so the field name and the layout id
    // differ.
    view = finder.findRequiredView(source, R.id.title_middle, "field 'title_name'");
    target.title_name = (TextView) finder.castView(view, R.id.title_middle, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = (ImageView) finder.castView(view, R.id.right, "field 'right'");
  }

  /**
   * Clears exactly the four fields that bind filled, so the activity holds no view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.viewPager = null;
    target.title_name = null;
    target.right = null;
  }
}
