package com.h2y.android.shop.activity.model;

/**
 * 小达头条的一条评论: the same fields as a business comment. hits is kept as text; the like button
 * updates it and is_hits_flag on the device.
 */
public class NewsComment extends CommentList {
}
