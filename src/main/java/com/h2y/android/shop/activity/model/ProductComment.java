package com.h2y.android.shop.activity.model;

import java.util.ArrayList;

/**
 * 商品评价: the counts per level and one page of comments. comment_list is an ArrayList because
 * it is put into a Bundle with putParcelableArrayList.
 */
public class ProductComment {

    private ProductCommentOfPicture.CommentCountEntity comment_count;
    private ArrayList<ProductCommentOfPicture.CommentListEntity> comment_list;

    public ProductCommentOfPicture.CommentCountEntity getComment_count() {
        return comment_count;
    }

    public ArrayList<ProductCommentOfPicture.CommentListEntity> getComment_list() {
        return comment_list;
    }
}
