/*
 * Looks up the views of ListAddressActivity by id in the given source, stores five of them in the
 * activity's package-visible fields and attaches debounced click listeners that call the
 * activity's handlers; unbind clears those fields again. findRequiredView fails with the given
 * description when an id is absent, so each listed id must exist in the layout.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class ListAddressActivity$$ViewBinder<T extends ListAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_middle, "field 'titleTv'");
    // The new-address view is both stored and clickable; its click calls onRight.
    view = finder.findRequiredView(source, R.id.tv_new_address, "field 'tvNewAddress' and method 'onRight'");
    target.tvNewAddress = finder.castView(view, R.id.tv_new_address, "field 'tvNewAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRight();
      }
    });
    view = finder.findRequiredView(source, R.id.right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_address_view, "field 'no_address_view'");
    target.no_address_view = finder.castView(view, R.id.no_address_view, "field 'no_address_view'");
    // The back and addAddress views are only wired to handlers, not kept in fields.
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addAddress, "method 'onAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAdd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners set in bind are not removed.
    target.titleTv = null;
    target.tvNewAddress = null;
    target.tvRight = null;
    target.listView = null;
    target.no_address_view = null;
  }
}
