package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 动画控制
 */
public class AnimationController {

    /**
     * 购物车角标动画: the badge grows to 1.3 times its size around its centre and shrinks back,
     * 150 ms each way, so a changed count catches the eye.
     */
    public static void tableBarAnimation(Context context, TextView textView) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        textView.startAnimation(animation);
    }
}
