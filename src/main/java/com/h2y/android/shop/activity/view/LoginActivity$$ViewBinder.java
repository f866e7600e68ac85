/*
 * Binds LoginActivity's layout views to its fields and wires its click handlers through
 * ButterKnife's ViewBinder contract. bind looks up each view by resource id in the given source
 * and casts it into the matching field of the target. For four of the views it installs a
 * debouncing click listener that forwards to a handler method on the activity. unbind clears the
 * same fields afterwards.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // source, so every view listed here must exist in the layout the activity inflates.
        view = finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'");
        target.title_middle = finder.castView(view, R.id.title_middle, "field 'title_middle'");
        view = finder.findRequiredView(source, R.id.mobile, "field 'txtMobile'");
        target.txtMobile = finder.castView(view, R.id.mobile, "field 'txtMobile'");
        view = finder.findRequiredView(source, R.id.get_verifyCode, "field 'get_verifyCode' and method 'onVerifyCode'");
        target.get_verifyCode = finder.castView(view, R.id.get_verifyCode, "field 'get_verifyCode'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a double tap does not send two code requests.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerifyCode();
            }
        });
        view = finder.findRequiredView(source, R.id.verifycode, "field 'verifycode'");
        target.verifycode = finder.castView(view, R.id.verifycode, "field 'verifycode'");
        view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'onGetVoice'");
        target.voice = finder.castView(view, R.id.voice, "field 'voice'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetVoice();
            }
        });
        view = finder.findRequiredView(source, R.id.right, "field 'right'");
        target.right = finder.castView(view, R.id.right, "field 'right'");
        view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onOK'");
        target.ok = finder.castView(view, R.id.ok, "field 'ok'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOK();
            }
        });
        // The back view only triggers onBack and is never stored in a field, which is why unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the view fields lets the views be released when the activity is torn down; it
        // mirrors the seven fields set in bind.
        target.title_middle = null;
        target.txtMobile = null;
        target.get_verifyCode = null;
        target.verifycode = null;
        target.voice = null;
        target.right = null;
        target.ok = null;
    }
}
