/*
 * Connects the views of EmptyHtmlActivity's layout to its fields and click methods. bind looks up
 * each view by id, casts it to the field's type and stores it on the target. It wraps the share
 * and back buttons in debouncing listeners that call right() and onBack(). unbind clears the same
 * four fields afterwards.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;

public class EmptyHtmlActivity$$ViewBinder<T extends EmptyHtmlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // id used here must exist in the screen's layout.
        view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
        target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
        view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'right'");
        target.right = finder.castView(view, R.id.right, "field 'right'");
        // This is the same view as the right field; the debouncing listener drops a second click
        // that arrives right after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
        target.main_lay = finder.castView(view, R.id.main_lay, "field 'main_lay'");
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
        // Only the fields are nulled; the click listeners stay attached to the views.
        target.title_middle = null;
        target.right = null;
        target.progressBar = null;
        target.main_lay = null;
    }
}
