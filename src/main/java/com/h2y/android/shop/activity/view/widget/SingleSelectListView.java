package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

/**
 * Row of a single-choice title list: a narrow tag bar at the left and the title (a TextView with
 * id title_text). The ListView checks the row through Checkable; the checked row shows its tag
 * and the main colour on white, the others hide the tag (keeping its space) and lie on gray.
 */
public class SingleSelectListView extends LinearLayout implements Checkable {

    private boolean checked;
    private final View tagView;
    private final TextView titleText;

    public SingleSelectListView(Context context) {
        this(context, null);
    }

    public SingleSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * density + 0.5f));

        tagView = new View(context);
        tagView.setBackgroundResource(R.color.main_color);
        LayoutParams tagParams = new LayoutParams((int) (3 * density + 0.5f), (int) (20 * density + 0.5f));
        addView(tagView, tagParams);

        titleText = new TextView(context);
        titleText.setId(R.id.title_text);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        int padding = (int) (8 * density + 0.5f);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText, textParams);

        showChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            showChecked();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void showChecked() {
        tagView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        setBackgroundResource(checked ? R.color.white : R.color.quick_title_gray);
        titleText.setTextColor(getResources().getColor(checked ? R.color.main_color : R.color.rgb_070_070_070));
    }
}
