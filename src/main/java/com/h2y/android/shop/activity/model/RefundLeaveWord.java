/*
 * Pairs an id with a message text for a refund conversation entry, and toString prints both.
 */
package com.h2y.android.shop.activity.model;

public class RefundLeaveWord {

    /**
     * The fields are public as well as having accessors, so code can assign them directly without
     * going through the setters.
     */
    public String id;
    public String msg_center;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_center() {
        return msg_center;
    }

    public void setMsg_center(String msg_center) {
        this.msg_center = msg_center;
    }

    @Override
    public String toString() {
        return "RefundLeaveWord{" +
                "id='" + id + '\'' +
                ", msg_center='" + msg_center + '\'' +
                '}';
    }

}
