/*
 * Holds the replies under a news comment and the avatars of users who liked it. Both lists are
 * public fields and stay null unless something fills them.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 头条评论的回复列表和点赞的用户. The two lists are read directly by XiaodaNewsCommentActivity.
 */
public class NewsReply {

    public List<AnnouncementCommentReply> announcement_reply_list;
    public List<HitUser> hit_customer_info;

    /**
     * 一条回复
     */
    public static class AnnouncementCommentReply extends CommentList {
        /**
         * The one field a reply adds to the comment fields.
         */
        private String customer_id;

        public String getCustomer_id() {
            return customer_id;
        }
    }

    /**
     * 点赞的用户
     */
    public static class HitUser {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
