package com.h2y.android.shop.activity.model;

/**
 * 黄页评论的一条回复, parsed with Gson from comment_reply_list and shown by BusinessReplyAdapter.
 * Its keys are those of the comment lists. hits is kept as text; the like button updates it and
 * is_hits_flag on the device.
 */
public class BusinessReplyList extends CommentList {
}
