/*
 * Pairs a status flag with one comment entry from ProductCommentOfPicture; both come through
 * getters only, so an unfilled instance holds 0 and null.
 */
package com.h2y.android.shop.activity.model;

/**
 * 评论详情 (product_comment_show). Only flag 1 carries a comment.
 */
public class ProductCommentDetail {
    private int flag;
    private ProductCommentOfPicture.CommentListEntity comment;

    public int getFlag() {
        return flag;
    }

    public ProductCommentOfPicture.CommentListEntity getComment() {
        return comment;
    }
}
