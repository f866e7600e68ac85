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
 * Pull-to-refresh header shared by XListView, PinnedSectionXListView and XScrollView. The
 * content has a fixed height and sits at the bottom of a container whose height follows the
 * finger, so pulling uncovers it from the bottom up. The container starts at height 0.
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private static final int CONTENT_HEIGHT_DP = 60;

    private LinearLayout mContainer;
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mContentHeight;
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContentHeight = dp(context, CONTENT_HEIGHT_DP);

        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.BOTTOM);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContainer.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = dp(context, 10);
        mContent.addView(mProgressBar, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mContent.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHintTextView = new TextView(context);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintTextView.setTextColor(Color.GRAY);
        mHintTextView.setText("下拉刷新");
        texts.addView(mHintTextView);

        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeTextView.setTextColor(Color.GRAY);
        mTimeTextView.setVisibility(View.GONE);
        texts.addView(mTimeTextView);
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("下拉刷新");
                break;
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintTextView.setText("正在加载...");
                break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * 上次刷新时间
     */
    public void setRefreshTime(String time) {
        mTimeTextView.setText("最后更新：" + time);
        mTimeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content while pull-to-refresh is off; the header row itself stays in place.
     */
    public void setContentVisible(boolean visible) {
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    /**
     * Height at which a release starts a refresh: the whole content is uncovered.
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    /**
     * Grows or shrinks the pulled header by delta; with showState it tells whether letting go now refreshes.
     */
    void pull(float delta, boolean showState) {
        setVisibleHeight((int) delta + getVisibleHeight());
        if (showState) {
            setState(getVisibleHeight() > getContentHeight() ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * The height the header goes back to when let go: its content while a refresh runs, else none; -1 when it stays
     * as it is (already closed, or refreshing and pulled no further than its content).
     */
    int restingHeight(boolean refreshing) {
        int height = getVisibleHeight();
        if (height == 0 || refreshing && height <= getContentHeight()) {
            return -1;
        }
        return refreshing ? getContentHeight() : 0;
    }
}
