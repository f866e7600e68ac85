package com.h2y.android.shop.activity.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.h2y.android.shop.activity.R;

/**
 * An on/off switch: a rounded track with a round knob that slides right when it opens and left
 * when it closes. It starts closed. A tap on it flips it; moveToDest moves it from code. Either
 * way the listener is told open() or close() at once, and the knob then slides there.
 */
public class SlideSwitch extends View {

    /**
     * Told where the switch was moved.
     */
    public interface SlideListener {
        void open();

        void close();
    }

    private static final int ANIMATION_DURATION = 200; // ms

    private boolean isOpen;
    /** Knob position from 0 (left, closed) to 1 (right, open). */
    private float knobOffset;
    private ValueAnimator animator;
    private SlideListener slideListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final int openColor;
    private final int closeColor;
    private final int knobColor;
    private final int defaultWidth;
    private final int defaultHeight;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        openColor = getResources().getColor(R.color.main_color);
        closeColor = getResources().getColor(R.color.rgb_160_160_160);
        knobColor = getResources().getColor(R.color.white);
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = (int) (44 * density + 0.5f);
        defaultHeight = (int) (24 * density + 0.5f);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Moves the switch to open (true) or closed (false) and tells the listener.
     */
    public void moveToDest(boolean toOpen) {
        isOpen = toOpen;
        if (slideListener != null) {
            if (toOpen) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(knobOffset, toOpen ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knobOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the end of the tap flips the switch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            moveToDest(!isOpen);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;

        // 轨道: the track shows the open colour once the knob is past halfway.
        trackRect.set(left, top, left + width, top + height);
        paint.setColor(knobOffset >= 0.5f ? openColor : closeColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // 滑块: a white circle 2px inside the track.
        float knobRadius = radius - 2;
        float cx = left + radius + knobOffset * (width - height);
        float cy = top + radius;
        paint.setColor(knobColor);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }
}
