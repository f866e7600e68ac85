package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.h2y.android.shop.activity.model.XiaoDaAnnouncement;

import java.util.List;

/**
 * Vertical news ticker. startWithObjectList takes the announcements in groups (pairs); each group
 * is one page of two lines, and showNext() slides the next page up from below. A tap on a line
 * reports the announcement's index in the flat list, so line j of page i is i * 2 + j.
 */
public class MarqueeView extends ViewFlipper {

    private static final int ANIM_DURATION = 500;

    private OnNewsClickListener onNewsClickListener;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the pages with one per group. A null slot in a group leaves its line empty.
     */
    public void startWithObjectList(List<XiaoDaAnnouncement[]> groups) {
        removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            XiaoDaAnnouncement[] group = groups.get(i);
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < group.length; j++) {
                page.addView(createLine(group[j], i * group.length + j),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            addView(page);
        }
    }

    private TextView createLine(XiaoDaAnnouncement announcement, final int index) {
        TextView line = new TextView(getContext());
        line.setSingleLine(true);
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        line.setTextColor(Color.DKGRAY);
        if (announcement == null) {
            line.setVisibility(View.INVISIBLE);
            return line;
        }
        line.setText(announcement.getTitle());
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewsClickListener != null) {
                    onNewsClickListener.onItemClick(index);
                }
            }
        });
        return line;
    }

    public void setOnNewsClickListener(OnNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
    }

    /**
     * 点击某条公告
     */
    public interface OnNewsClickListener {
        void onItemClick(int index);
    }
}
