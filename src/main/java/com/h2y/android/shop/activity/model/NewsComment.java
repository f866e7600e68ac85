package com.h2y.android.shop.activity.model;

/**
 * 小达头条的一条评论. hits is kept as text; the like button updates it and is_hits_flag on the
 * device.
 */
public class NewsComment {

    private String id;
    private String avatar_url;
    private String name;
    private String created_at_str;
    private String content;
    private String hits;// 点赞数
    private String is_hits_flag;// 1 = 我已点赞, 0 = 未点赞
    private String reply_count;// 回复数

    public String getId() {
        return id;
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

    public String getReply_count() {
        return reply_count;
    }
}
