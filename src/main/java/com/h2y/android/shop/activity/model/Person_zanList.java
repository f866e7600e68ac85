/*
 * Holds only the avatar address of one user, readable through its getter.
 */
package com.h2y.android.shop.activity.model;

/**
 * 给评论点赞的用户
 */
public class Person_zanList {

    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }
}
