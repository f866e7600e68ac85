package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h2y.android.shop.activity.R;

/**
 * Draws a 1px divider beside every item of a RecyclerView.
 * <p>
 * The orientation uses the LinearLayoutManager values: HORIZONTAL (0) is for items laid side by
 * side, so the line stands at the right edge of each item; VERTICAL (1) is for items stacked in a
 * column, so the line lies under each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mOrientation;
    private final int mDividerSize = 1; // 分割线宽度 px

    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.quick_title_gray));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDividerSize, 0);
        } else {
            outRect.set(0, 0, 0, mDividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // 竖线: right of the item, as tall as the item
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
            } else {
                // 横线: under the item, as wide as the item
                int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mDividerSize, mPaint);
            }
        }
    }
}
