package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 意见反馈初始化 (feedback_init): contact details and the tags offered in the spinner.
 */
public class FeedBackInit {
    private String qq;
    private String email;
    private List<String> tags;

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getTags() {
        return tags;
    }
}
