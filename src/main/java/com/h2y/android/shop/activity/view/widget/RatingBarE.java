package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.h2y.android.shop.activity.R;

/**
 * Five stars showing a whole-number rating from 0 to 5; the first {@code rating} stars are filled
 * in the main colour, the rest are gray. While enabled, touching or dragging over the stars sets
 * the rating to the star under the finger (at least 1). setEnable(false) makes it display only;
 * so does android:isIndicator="true" in XML.
 * <p>
 * The stars are as tall as the view's content height; with wrap_content they are 16dp.
 */
public class RatingBarE extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int NUM_STARS = 5;

    private int rating;
    private boolean enable = true;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int defaultStarSize;
    private final int starSpacing;

    public RatingBarE(Context context) {
        this(context, null);
    }

    public RatingBarE(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultStarSize = (int) (16 * density + 0.5f);
        starSpacing = (int) (4 * density + 0.5f);
        fillPaint.setColor(getResources().getColor(R.color.main_color));
        emptyPaint.setColor(getResources().getColor(R.color.quick_title_gray));
        if (attrs != null) {
            enable = !attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }

    /**
     * true lets touches change the rating, false leaves it display only.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = defaultStarSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            starSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        int contentWidth = NUM_STARS * starSize + (NUM_STARS - 1) * starSpacing;
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int getStarSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag over the stars.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int starSize = getStarSize();
                if (starSize > 0) {
                    // e.g. with 40px stars 8px apart, x = 100 is in star 3: 100 / 48 = 2, + 1
                    int star = (int) ((event.getX() - getPaddingLeft()) / (starSize + starSpacing)) + 1;
                    setRating(Math.max(1, Math.min(NUM_STARS, star)));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int starSize = getStarSize();
        if (starSize <= 0) {
            return;
        }
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, getPaddingTop(), starSize);
            canvas.drawPath(starPath, i < rating ? fillPaint : emptyPaint);
        }
    }

    /**
     * A five-pointed star, point up, inside the square at (left, top) with the given side.
     */
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
