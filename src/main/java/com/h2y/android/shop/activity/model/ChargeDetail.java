/*
 * Describes one top-up record. Its numeric status and mode codes sit alongside the ready-made
 * status texts supplied with them. Every field is set and read unchanged. The class-level SELECT
 * value is static, so it is shared by all instances, changes seen everywhere, and it is not part
 * of the serialized form.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 充值明细
 */

public class ChargeDetail implements Serializable {

    /**
     * id : 559c1576aa59f25bae8b4567
     * title : 1
     * mobile_face_cost : 1000
     * paycost : 1000
     * pay_status : 1
     * mobile_status : 2
     * paymode : 71
     * mobile_status_text : 未付款
     * pay_status_text : 付款成功
     * created_at : 2015-07-12 21:02:30
     */
    public static int SELECT = 1;

    /**
     * id and created_at are plain strings. Any ordering by time must parse created_at first.
     */
    private String id;
    private String title;
    /**
     * mobile_face_cost and paycost are separate ints, so a record can show a face cost different
     * from what was paid.
     */
    private int mobile_face_cost;
    private int paycost;
    /**
     * pay_status and mobile_status are raw codes. The matching *_text fields carry the wording to
     * show, so the display needs no mapping of the codes here.
     */
    private int pay_status;
    private int mobile_status;
    /**
     * paymode is an uninterpreted code; nothing in this class maps it to a name.
     */
    private int paymode;
    private String mobile_status_text;
    private String pay_status_text;
    private String created_at;

    @Override
    public String toString() {
        // Prints both the codes and their texts, which helps spot a code and text that disagree.
        return "ChargeDetail{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", mobile_face_cost=" + mobile_face_cost +
                ", paycost=" + paycost +
                ", pay_status=" + pay_status +
                ", mobile_status=" + mobile_status +
                ", paymode=" + paymode +
                ", mobile_status_text='" + mobile_status_text + '\'' +
                ", pay_status_text='" + pay_status_text + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMobile_face_cost() {
        return mobile_face_cost;
    }

    public void setMobile_face_cost(int mobile_face_cost) {
        this.mobile_face_cost = mobile_face_cost;
    }

    public int getPaycost() {
        return paycost;
    }

    public void setPaycost(int paycost) {
        this.paycost = paycost;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getMobile_status() {
        return mobile_status;
    }

    public void setMobile_status(int mobile_status) {
        this.mobile_status = mobile_status;
    }

    public int getPaymode() {
        return paymode;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }

    public String getMobile_status_text() {
        return mobile_status_text;
    }

    public void setMobile_status_text(String mobile_status_text) {
        this.mobile_status_text = mobile_status_text;
    }

    public String getPay_status_text() {
        return pay_status_text;
    }

    public void setPay_status_text(String pay_status_text) {
        this.pay_status_text = pay_status_text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
