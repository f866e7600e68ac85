/*
 * Connects the address-editing screen's layout views to the fields of an AddAddressActivity and
 * sends clicks on five of those views to its handler methods. bind looks up each view by resource
 * id in the given source, casts it into the matching field, and puts a DebouncingOnClickListener
 * on the clickable ones. unbind clears the eight view fields afterwards. The activity's init reads
 * these fields with no null checks, so bind has to run before it.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.MobileEditText;
import com.h2y.android.shop.activity.view.widget.Selector;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'middleTv'");
    target.middleTv = finder.castView(view, R.id.title_middle, "field 'middleTv'");
    // One lookup serves two purposes here: the save button is kept as rightTv and also gets the
    // onSave listener.
    view = finder.findRequiredView(source, R.id.right, "field 'rightTv' and method 'onSave'");
    target.rightTv = finder.castView(view, R.id.right, "field 'rightTv'");
    // DebouncingOnClickListener drops clicks that arrive too quickly after another, so a double
    // tap on save starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.receiver, "field 'receiverEdit'");
    target.receiverEdit = finder.castView(view, R.id.receiver, "field 'receiverEdit'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.mobile, "field 'mobileEdit'");
    // The address text view is not typed into; tapping it starts onMap, which leads to the map
    // picker.
    view = finder.findRequiredView(source, R.id.address, "field 'addressEdit' and method 'onMap'");
    target.addressEdit = finder.castView(view, R.id.address, "field 'addressEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = finder.findRequiredView(source, R.id.detail, "field 'detailEdit'");
    target.detailEdit = finder.castView(view, R.id.detail, "field 'detailEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDelete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    // The back and choose_contacts views are found only to get listeners and are never stored in
    // fields, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_contacts, "method 'onChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.middleTv = null;
    target.rightTv = null;
    target.gender = null;
    target.receiverEdit = null;
    target.mobileEdit = null;
    target.addressEdit = null;
    target.detailEdit = null;
    target.delete = null;
  }
}
