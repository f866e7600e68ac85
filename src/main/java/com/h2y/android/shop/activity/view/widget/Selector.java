package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single choice among the TextViews placed inside it in XML (for example the two salutations of
 * an address, "先生" first). Option n is the n-th TextView child. A tap on an option selects it;
 * the selected option has its selected (and, for a RadioButton, checked) state set, so its
 * background and text colour selectors show the choice. Nothing is selected until the first tap
 * or setSelected(int).
 */
public class Selector extends LinearLayout {

    private int selectedIndex = -1;

    public Selector(Context context) {
        super(context);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Selector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                final int option = index++;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelected(option);
                    }
                });
            }
        }
    }

    /**
     * Selects the option at index (0 for the first TextView) and clears the others.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        int option = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = option == index;
                child.setSelected(selected);
                if (child instanceof Checkable) {
                    ((Checkable) child).setChecked(selected);
                }
                option++;
            }
        }
    }

    /**
     * Text of the selected option, or "" when none is selected.
     */
    public String getSelectedText() {
        TextView selected = getOption(selectedIndex);
        return selected == null ? "" : selected.getText().toString();
    }

    private TextView getOption(int index) {
        int option = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                if (option == index) {
                    return (TextView) child;
                }
                option++;
            }
        }
        return null;
    }
}
