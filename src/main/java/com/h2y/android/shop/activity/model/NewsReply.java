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
    public static class AnnouncementCommentReply {
        private String id;
        private String customer_id;
        private String avatar_url;
        private String name;
        private String created_at_str;
        private String content;
        private String hits;// 点赞数
        private String is_hits_flag;// 1 = 我已点赞

        public String getId() {
            return id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getName() {
            return name;
        }

        public String getCreated_at_str() {
            return created_at_str;
        }

        public String getContent() {
            return content;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getIs_hits_flag() {
            return is_hits_flag;
        }

        public void setIs_hits_flag(String is_hits_flag) {
            this.is_hits_flag = is_hits_flag;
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
