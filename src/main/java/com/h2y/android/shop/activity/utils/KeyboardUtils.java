package com.h2y.android.shop.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 软键盘控制
 * <p>
 * Used by the comment screens: changeKeyboardStatus opens (or closes) the keyboard for the comment
 * box, hideKeyBoard closes it, and setUpUI makes a touch anywhere outside the comment box close
 * it. The screens themselves swap the comment box and the bottom bar when the keyboard goes.
 */
public class KeyboardUtils {

    private Activity activity;
    private InputMethodManager imm;

    public KeyboardUtils(Activity activity) {
        this.activity = activity;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 切换软键盘: shows it when hidden and hides it when shown.
     */
    public void changeKeyboardStatus() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 点击输入框以外的区域隐藏软键盘
     * <p>
     * Every view under root, except EditTexts and the comment box with everything inside it, gets
     * a touch listener that hides the keyboard. The listener returns false, so clicks and
     * scrolling still work as before.
     *
     * @param root       页面根布局
     * @param commentBox 评论输入区域
     */
    public void setUpUI(ViewGroup root, FrameLayout commentBox) {
        setUpView(root, commentBox);
    }

    private void setUpView(View view, View commentBox) {
        if (view == commentBox) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyBoard();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setUpView(group.getChildAt(i), commentBox);
            }
        }
    }
}
