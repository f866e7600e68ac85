package com.h2y.android.shop.activity.view.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Span that turns the underline off, e.g. over the link spans that autoLink puts on phone
 * numbers. Set it after those spans so it is applied after them.
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
