/*
 * Puts one vertical layout inside the ScrollView, with an XListViewHeader above a holder for the
 * caller's content. Touch moves made while scrolled to the top change the header's visible height.
 * Releasing either starts a refresh or not, and then a Scroller animates the header to its resting
 * height, which computeScroll applies frame by frame. mPullRefreshing is shared by these steps,
 * and only stopRefresh clears it again.
 */
package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView with the pull-to-refresh header of XListView above the content given to setView().
 * Pulling down at the top until the whole header shows and releasing calls onRefresh(); the
 * header stays until stopRefresh(). The listener of this app has no load-more callback, so the
 * load settings are only kept and stopLoadMore() just clears the loading flag.
 */
public class XScrollView extends ScrollView {

    private final static int SCROLL_DURATION = 400;
    /**
     * Finger travel is divided by 1.8, so a 90 px move grows the header by 50 px. Uncovering the
     * 60 dp content therefore takes about 108 dp of pulling.
     */
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no previous position is known; the next event seeds it, so the first move after a
     * reset gives a delta of 0 instead of a jump.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private LinearLayout mLayout;
    private LinearLayout mContentLayout;
    private XListViewHeader mHeader;
    private IXScrollViewListener mListener;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;

    public XScrollView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Stretches the layout to the view's height even when the content is short.
        setFillViewport(true);

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHeader = new XListViewHeader(context);
        mLayout.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 封装视图: the scrolled content, below the header. Replaces any earlier content.
     */
    public void setView(View content) {
        // Clearing first makes each setView call replace the content instead of adding a second
        // view.
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Hides only the header's text and spinner; an open header keeps its height until a
        // release resets it.
        mHeader.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setRefreshTime(String time) {
        mHeader.setRefreshTime(time);
    }

    public void setIXScrollViewListener(IXScrollViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        // Does nothing when no refresh runs. The flag is cleared before resetHeaderHeight, so
        // restingHeight(false) returns 0 and the header closes fully.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
    }

    private void updateHeaderHeight(float delta) {
        // While a refresh runs the state is not updated, so the header keeps showing the
        // refreshing text during further pulls.
        mHeader.pull(delta, !mPullRefreshing);
    }

    private void resetHeaderHeight() {
        int height = mHeader.getVisibleHeight();
        // For example, if a refresh is running with 150 px visible and 120 px of content, the
        // target is 120 and the scroll delta is -30. With no refresh and 80 px visible, the target
        // is 0 and the delta is -80. A value of -1 means no animation.
        int finalHeight = mHeader.restingHeight(mPullRefreshing);
        if (finalHeight < 0) {
            return;
        }
        // The Scroller only produces numbers; computeScroll turns each one into a header height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when this view gets a move without having seen a down, or after a
        // pointer change reset it.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A header that is already partly open follows both directions, so an upward move
                // (negative delta) shrinks it. A closed header grows only on a downward move.
                // Returning true keeps the ScrollView itself from scrolling.
                if (mEnablePullRefresh && getScrollY() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    // At the top and pulled down: the header grows instead of the view scrolling.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            // A finger going down or up restarts the delta measurement, so switching fingers does
            // not jump the header.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastY = -1;
                break;
            // Reached on up, cancel and any other action. For example, with 120 px of content, a
            // header released at 130 px starts a refresh, and the reset then settles it at 120.
            default:
                mLastY = -1;
                if (getScrollY() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
                        mPullRefreshing = true;
                        mHeader.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // Also runs when no refresh starts, which closes a header released short of
                    // its content height.
                    resetHeaderHeight();
                }
                break;
        }
        // Events not consumed above still reach the ScrollView, so ordinary scrolling and flings
        // keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs. Each frame sets the header to the current Y
        // value, and postInvalidate schedules the next frame.
        if (mScroller.computeScrollOffset()) {
            mHeader.setVisibleHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 下拉刷新回调
     */
    public interface IXScrollViewListener {
        void onRefresh();
    }
}
