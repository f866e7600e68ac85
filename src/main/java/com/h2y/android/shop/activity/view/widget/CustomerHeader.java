package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Header of a PtrClassicFrameLayout: a spinner and a text for pull, release, refreshing and
 * complete. When a title bar has been given with setTitle, the header tells the handler to hide
 * it while the header is pulled out (message 112) and to show it again once the header is back
 * (message 111).
 */
public class CustomerHeader extends LinearLayout implements PtrUIHandler {

    private static final int MSG_SHOW_TITLE = 111;
    private static final int MSG_HIDE_TITLE = 112;

    private Handler mHandler;
    private View mTitle;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public CustomerHeader(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = XListViewHeader.dp(context, 15);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = XListViewHeader.dp(context, 10);
        addView(mProgressBar, progressParams);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setText("下拉刷新");
        addView(mTextView);
    }

    /**
     * The title bar over the refreshed content.
     */
    public void setTitle(View title) {
        mTitle = title;
    }

    private void sendTitleMessage(int what) {
        if (mTitle != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("下拉刷新");
        sendTitleMessage(MSG_SHOW_TITLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("下拉刷新");
        sendTitleMessage(MSG_HIDE_TITLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // While the finger still holds the header, the text says whether a release refreshes.
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mTextView.setText("下拉刷新");
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            mTextView.setText("松开刷新");
        }
    }
}
