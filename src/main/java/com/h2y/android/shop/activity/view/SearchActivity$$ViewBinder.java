/*
 * Connects SearchActivity's layout to its fields and click handlers for ButterKnife. bind finds
 * each required view in the source by id, casts it to the field's type and assigns it straight
 * into the target, so these fields cannot be private. Four of the views also get click listeners
 * that call back into the activity. unbind clears the same fields afterwards.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;
import com.h2y.android.shop.activity.view.widget.XScrollView;

public class SearchActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the bound
    // layout, so every id looked up here must exist there.
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'cleanText'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanText();
      }
    });
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flow_layout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    // search_view is declared as a plain View, so it is assigned without a cast.
    target.search_view = view;
    view = finder.findRequiredView(source, R.id.shopping_cart, "field 'shopping_cart' and method 'onShopping_cart'");
    target.shopping_cart = finder.castView(view, R.id.shopping_cart, "field 'shopping_cart'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShopping_cart();
      }
    });
    view = finder.findRequiredView(source, R.id.shopping_cart_num, "field 'total_count'");
    target.total_count = finder.castView(view, R.id.shopping_cart_num, "field 'total_count'");
    // back and clear have no field in the activity; they are looked up only to attach listeners,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "method 'onClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClear();
      }
    });
  }

  /**
   * Only the field references are dropped here; the listeners set in bind are not removed from
   * their views.
   */
  @Override public void unbind(T target) {
    target.keyword = null;
    target.right = null;
    target.gridview = null;
    target.flowLayout = null;
    target.scroll_view = null;
    target.listview = null;
    target.search_view = null;
    target.shopping_cart = null;
    target.total_count = null;
  }
}
