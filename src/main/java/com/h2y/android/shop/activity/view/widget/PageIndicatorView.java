package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.h2y.android.shop.activity.R;

/**
 * A row of dots, one per page, with the selected page's dot in the main colour. initIndicator
 * sets the number of dots and selects the first; setSelectedPage moves the selection.
 */
public class PageIndicatorView extends View {

    private int count;
    private int selectedPage;
    private final int dotRadius;
    private final int dotSpacing;
    private final Paint normalPaint;
    private final Paint selectedPaint;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = (int) (3 * density + 0.5f);
        dotSpacing = (int) (8 * density + 0.5f);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(getResources().getColor(R.color.rgb_160_160_160));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getResources().getColor(R.color.main_color));
    }

    /**
     * 初始化指示点
     *
     * @param count number of pages
     */
    public void initIndicator(int count) {
        this.count = count;
        this.selectedPage = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 选中第 page 页
     */
    public void setSelectedPage(int page) {
        this.selectedPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. 4 dots at 3 dp radius, 8 dp apart: 4 * 6 + 3 * 8 = 48 dp wide, 6 dp high
        int contentWidth = count > 0 ? count * 2 * dotRadius + (count - 1) * dotSpacing : 0;
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(2 * dotRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The dots are centred in the space left by the padding.
        int contentWidth = count * 2 * dotRadius + (count - 1) * dotSpacing;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX = getPaddingLeft() + (innerWidth - contentWidth) / 2f + dotRadius;
        float cy = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (2 * dotRadius + dotSpacing);
            canvas.drawCircle(cx, cy, dotRadius, i == selectedPage ? selectedPaint : normalPaint);
        }
    }
}
