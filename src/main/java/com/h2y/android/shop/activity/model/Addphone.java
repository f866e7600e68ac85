package com.h2y.android.shop.activity.model;

/**
 * 商家电话: one entry of the telephone_list that AddBusinessMsgActivity sends as JSON.
 */
public class Addphone {
    private String telephone;
    /*电话类型*/
    private String type;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
