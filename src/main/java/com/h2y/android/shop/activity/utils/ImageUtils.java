package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.h2y.android.shop.activity.R;

/**
 * 图片加载 (Glide)
 * <p>
 * Glide keeps the loads tied to the given Context (an Activity stops its loads when it stops) and
 * caches both the original and the resized image on disk.
 */
public class ImageUtils {

    /**
     * 显示网络图片. icon_default_square shows while loading and when the load fails, the same
     * placeholder the callers put in new image views.
     */
    public static void disPlay(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.icon_default_square)
                .error(R.drawable.icon_default_square)
                .into(imageView);
    }

    /**
     * 显示网络图片 in a fragment: as disPlay(Context, ImageView, String), with the load tied to
     * the fragment's lifecycle.
     */
    public static void disPlay(Fragment fragment, ImageView imageView, String url) {
        Glide.with(fragment)
                .load(url)
                .placeholder(R.drawable.icon_default_square)
                .error(R.drawable.icon_default_square)
                .into(imageView);
    }

    /**
     * 显示网络图片, by type. Type 1 is a single wide picture (the one-picture home block): it is
     * loaded without the square placeholder, so the block stays empty until the picture arrives.
     * Any other type loads as disPlay(context, imageView, url).
     */
    public static void disPlay(Context context, ImageView imageView, String url, int type) {
        if (type == 1) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        } else {
            disPlay(context, imageView, url);
        }
    }

    /**
     * 显示头像. person_login_pic (the app's default avatar) shows while loading and on failure.
     * dontAnimate, because a cross-fade drawable is not drawn by round image views such as
     * CircleImageView.
     */
    public static void disPlayHeadImg(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.person_login_pic)
                .error(R.drawable.person_login_pic)
                .dontAnimate()
                .into(imageView);
    }
}
