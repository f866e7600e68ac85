/*
 * Builds a footer whose one child is a centred row holding a small progress spinner and a grey
 * hint text. The number passed to setState picks the hint text and whether the spinner shows.
 * setBottomMargin, hide and show all change the row by reading back its LayoutParams, editing them
 * and setting them again.
 */
package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of XListView. Callers set the states by number: 0 normal, 1 ready to load on
 * release, 2 loading, 3 no more data, 4 no comments. hide() collapses the content to height 0
 * and keeps the state; show() expands it again with the text of the current state.
 */
public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NO_MORE = 3;
    public final static int STATE_NO_COMMENT = 4;

    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    /**
     * Starts at STATE_NORMAL, so the showState() call at the end of initView shows the normal text
     * with the spinner hidden.
     */
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // Uses the same rounding as the header: 10 dp at density 2.0 gives (int)(20 + 0.5) = 20
        // px, used both as padding and as the gap right of the spinner.
        int padding = XListViewHeader.dp(context, 10);
        mContent.setPadding(padding, padding, padding, padding);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = padding;
        mContent.addView(mProgressBar, progressParams);

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.GRAY);
        mContent.addView(mHintView);
        // Runs only after the spinner and the text view both exist, because showState touches both
        // of them.
        showState();
    }

    public void setState(int state) {
        // Does not check for an unchanged state, so setting the same state again only rewrites the
        // same text.
        mState = state;
        showState();
    }

    public int getState() {
        return mState;
    }

    private void showState() {
        // The spinner shows only in STATE_LOADING; every other state hides it.
        mProgressBar.setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (mState) {
            case STATE_READY:
                mHintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mHintView.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                mHintView.setText("没有更多数据了");
                break;
            case STATE_NO_COMMENT:
                mHintView.setText("暂无评论");
                break;
            // Covers STATE_NORMAL and also any number outside 1 to 4, for example 7, which gets
            // the normal text.
            default:
                mHintView.setText("查看更多");
                break;
        }
    }

    /**
     * The space below the content, grown while the list is pulled up past its end.
     */
    public void setBottomMargin(int height) {
        // A negative height leaves the previous margin in place, where the header's
        // setVisibleHeight instead clamps it to 0.
        if (height < 0) {
            return;
        }
        // The cast holds because initView added mContent with LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = height;
        mContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Collapses the row to height 0 and marks it GONE. The state and the bottom margin are
        // untouched, so show() brings back the same text.
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.VISIBLE);
    }
}
