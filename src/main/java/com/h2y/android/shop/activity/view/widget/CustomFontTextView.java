/*
 * Sets its typeface once, while the view is built: each of the three constructors calls init after
 * super, so views made in code or from layout XML both get the font from the app's assets.
 */
package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the font shipped as assets/fonts/SecondKillTextType.TTF. When the font cannot be
 * loaded the default font stays.
 */
public class CustomFontTextView extends TextView {

    private static final String FONT_PATH = "fonts/SecondKillTextType.TTF";

    public CustomFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        try {
            // createFromAsset throws a RuntimeException when the asset is missing or unreadable;
            // the catch keeps the typeface set by super.
            setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_PATH));
        } catch (RuntimeException e) {
            // 字体文件缺失时使用默认字体
        }
    }
}
