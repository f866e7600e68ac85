/*
 * Connects seven layout views to the matching fields of BusinessCommentActivity and clears them
 * again. bind looks up each id in the given source through the ButterKnife finder and casts the
 * view to the field's widget type; unbind sets the same fields back to null, so the activity must
 * not touch them after unbind until bind runs again.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class BusinessCommentActivity$$ViewBinder<T extends BusinessCommentActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: a missing id makes findRequiredView fail with the quoted field
     * description, and castView reports the same description when the view is of another widget
     * type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.fmComment = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.fm_comment, "field 'fmComment'"), R.id.fm_comment, "field 'fmComment'");
        target.rlRootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_root_view, "field 'rlRootView'"), R.id.rl_root_view, "field 'rlRootView'");
        // The rlBottom field is filled from the id named bottom, not from an id named after the
        // field.
        target.rlBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.bottom, "field 'rlBottom'"), R.id.bottom, "field 'rlBottom'");
        target.etComment = (EditText) finder.castView((View) finder.findRequiredView(source,
                R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
        target.tvRelease = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_release, "field 'tvRelease'"), R.id.tv_release, "field 'tvRelease'");
        target.cbComment = (CheckBox) finder.castView((View) finder.findRequiredView(source,
                R.id.cb_comment, "field 'cbComment'"), R.id.cb_comment, "field 'cbComment'");
        target.hints = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.hints, "field 'hints'"), R.id.hints, "field 'hints'");
    }

    @Override
    public void unbind(T target) {
        target.fmComment = null;
        target.rlRootView = null;
        target.rlBottom = null;
        target.etComment = null;
        target.tvRelease = null;
        target.cbComment = null;
        target.hints = null;
    }
}
