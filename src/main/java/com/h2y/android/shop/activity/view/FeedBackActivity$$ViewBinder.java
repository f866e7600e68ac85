/*
 * Connects FeedBackActivity's grid, text field, title texts and submit button to its fields by id.
 * The submit and back buttons are hooked to onSubmit and onBack through debouncing click
 * listeners. bind must run before the activity touches any of the five fields, and unbind nulls
 * them again.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts each found view to the field's own type, here the NoSlideGridView that
        // shows the reason tags.
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.title_middle, "field 'titleTxt'");
        target.titleTxt = finder.castView(view, R.id.title_middle, "field 'titleTxt'");
        // These are the same title_middle and right ids that EmptyHtmlActivity binds, stored here
        // as titleTxt and rightTxt.
        view = finder.findRequiredView(source, R.id.right, "field 'rightTxt'");
        target.rightTxt = finder.castView(view, R.id.right, "field 'rightTxt'");
        // Submit is both stored and wired, because onSubmit disables it and onFeedback re-enables
        // it around each request.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        // The debouncing listener drops a rapid second tap, so one tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners stay on the views.
        target.gridView = null;
        target.et_content = null;
        target.titleTxt = null;
        target.rightTxt = null;
        target.submit = null;
    }
}
