package com.h2y.android.shop.activity.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画
 * <p>
 * A small copy of the product image flies from where the product image is on screen to the
 * shopping cart view given to the constructor: evenly along x and speeding up along y, so it
 * drops into the cart in an arc. The copy lives on a transparent layer laid over the window's
 * decor view, and the layer is removed when the flight ends.
 */
public class AddToShoppingCartAnimation {

    /**
     * 飞行时长 (ms)
     */
    private static final int DURATION = 800;
    /**
     * 飞行图片的边长 (dp)
     */
    private static final int IMAGE_SIZE_DP = 45;

    private Activity activity;
    private View shoppingCart;

    public AddToShoppingCartAnimation(Activity activity, View shoppingCart) {
        this.activity = activity;
        this.shoppingCart = shoppingCart;
    }

    /**
     * @param drawable      商品图片
     * @param startLocation 商品图片在窗口中的位置 (x, y)
     * @param offsetX       目的地的横向偏移 (px), added to the cart's x; callers pass 0 or half
     *                      the screen width
     */
    public void doAnim(Drawable drawable, int[] startLocation, int offsetX) {
        if (drawable == null || activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout animLayout = new FrameLayout(activity);
        animLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(animLayout);

        int size = ActivityUtil.dip2px(activity, IMAGE_SIZE_DP);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fresh copy of the drawable, so the list item's own drawable keeps its bounds.
        Drawable.ConstantState state = drawable.getConstantState();
        imageView.setImageDrawable(state != null ? state.newDrawable().mutate() : drawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = startLocation[0];
        params.topMargin = startLocation[1];
        animLayout.addView(imageView, params);

        int[] endLocation = new int[2];
        shoppingCart.getLocationInWindow(endLocation);
        int endX = endLocation[0] + offsetX - startLocation[0];
        int endY = endLocation[1] - startLocation[1];

        TranslateAnimation translateX = new TranslateAnimation(0, endX, 0, 0);
        translateX.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, endY);
        translateY.setInterpolator(new AccelerateInterpolator());

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateY);
        set.addAnimation(translateX);
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed on a later frame, since a view may not leave its parent while that
                // parent is still dispatching the draw that ended the animation.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(animLayout);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(set);
    }
}
