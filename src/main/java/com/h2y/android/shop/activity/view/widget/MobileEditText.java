package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for an 11-digit mobile number. It opens the phone keypad and keeps only digits, at
 * most 11 of them, whether typed, pasted or set with setText; so "138-0013 8000" becomes
 * "13800138000". getText() then gives the bare number the address checks expect.
 */
public class MobileEditText extends EditText {

    private static final int MOBILE_LENGTH = 11;

    public MobileEditText(Context context) {
        super(context);
        init();
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(MOBILE_LENGTH)});
    }

    /**
     * Drops every character that is not a digit from the inserted text.
     */
    private static class DigitsFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder digits = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                } else {
                    changed = true;
                }
            }
            // null keeps the source as it is.
            return changed ? digits.toString() : null;
        }
    }
}
