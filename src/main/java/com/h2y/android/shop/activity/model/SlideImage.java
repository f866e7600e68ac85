package com.h2y.android.shop.activity.model;

/**
 * 首页轮播图 (carousel): a picture with the click fields of the home ads.
 */
public class SlideImage extends HomeAdsFourspace {
}
