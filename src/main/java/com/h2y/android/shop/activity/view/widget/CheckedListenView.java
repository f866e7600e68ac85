package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener whenever its selected state is set, e.g. so a filter item
 * can turn its arrow. The owner decides the state (setSelected) in its own click handling.
 */
public class CheckedListenView extends LinearLayout {

    /**
     * Told the new state each time setSelected is called.
     */
    public interface OnSelectListener {
        void onSelect(boolean isSelected);
    }

    private OnSelectListener onSelectListener;

    public CheckedListenView(Context context) {
        super(context);
    }

    public CheckedListenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedListenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (onSelectListener != null) {
            onSelectListener.onSelect(selected);
        }
    }
}
