/*
 * Attaches the views of MyAccountActivity's layout to its package-visible fields by resource id
 * and wires two click handlers. unbind later clears those same fields.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once, from ButterKnife.bind in onCreate. Each id must exist in the inflated layout,
	 * because findRequiredView fails when it is missing. castView converts the found view to the
	 * field's type. The quoted description only feeds the error message.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title_gift, "field 'title_gift'");
		target.title_gift = finder.castView(view, R.id.title_gift, "field 'title_gift'");
		view = finder.findRequiredView(source, R.id.root_lay, "field 'rootLay'");
		target.rootLay = finder.castView(view, R.id.root_lay, "field 'rootLay'");
		view = finder.findRequiredView(source, R.id.failed_location, "field 'llnoNet'");
		target.llnoNet = finder.castView(view, R.id.failed_location, "field 'llnoNet'");
		// The again button is both stored in a field and used as a click target. The listener is
		// set on the same view, and calls reTry to re-request coupons from the no-network screen.
		view = finder.findRequiredView(source, R.id.again, "field 'again' and method 'reTry'");
		target.again = finder.castView(view, R.id.again, "field 'again'");
		// ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
		// click has been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.reTry();
			}
		});
		view = finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'");
		target.rgTab = finder.castView(view, R.id.rg_tab, "field 'rgTab'");
		view = finder.findRequiredView(source, R.id.ii_under_line, "field 'iiUnderLine'");
		target.iiUnderLine = finder.castView(view, R.id.ii_under_line, "field 'iiUnderLine'");
		view = finder.findRequiredView(source, R.id.rb_no_use, "field 'rbNoUse'");
		target.rbNoUse = finder.castView(view, R.id.rb_no_use, "field 'rbNoUse'");
		view = finder.findRequiredView(source, R.id.rb_overdue, "field 'rbOverdue'");
		target.rbOverdue = finder.castView(view, R.id.rb_overdue, "field 'rbOverdue'");
		view = finder.findRequiredView(source, R.id.rb_use, "field 'rbUse'");
		target.rbUse = finder.castView(view, R.id.rb_use, "field 'rbUse'");
		view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
		target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
		view = finder.findRequiredView(source, R.id.history_tv, "field 'historyTv'");
		target.historyTv = finder.castView(view, R.id.history_tv, "field 'historyTv'");
		view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
		// title_back has no field; only its click is bound, and onBack finishes the activity.
		view = finder.findRequiredView(source, R.id.title_back, "method 'onBack'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBack();
			}
		});
	}

	/**
	 * Nulls every field that bind set, so the activity no longer references its views. The click
	 * listeners attached in bind are not removed here.
	 */
	@Override
	public void unbind(T target) {
		target.title_gift = null;
		target.rootLay = null;
		target.llnoNet = null;
		target.again = null;
		target.rgTab = null;
		target.iiUnderLine = null;
		target.rbNoUse = null;
		target.rbOverdue = null;
		target.rbUse = null;
		target.titleName = null;
		target.historyTv = null;
		target.viewPager = null;
	}
}
