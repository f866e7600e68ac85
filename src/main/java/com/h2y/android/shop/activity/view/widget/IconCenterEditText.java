package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box that, while it is empty and unfocused, shows its left drawable and hint together in
 * the middle of the box. Once it has focus or text, the drawable and text sit at the left as in a
 * plain EditText.
 */
public class IconCenterEditText extends EditText {

    public IconCenterEditText(Context context) {
        super(context);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isFocused() && TextUtils.isEmpty(getText())) {
            // Width of drawable + padding + hint, moved right by half the free space.
            Drawable drawableLeft = getCompoundDrawables()[0];
            float bodyWidth = 0;
            if (drawableLeft != null) {
                bodyWidth += drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            CharSequence hint = getHint();
            if (hint != null) {
                bodyWidth += getPaint().measureText(hint.toString());
            }
            float freeWidth = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (freeWidth > 0) {
                canvas.save();
                canvas.translate(freeWidth / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
