package com.h2y.android.shop.activity.model;

/**
 * 积分明细 (integral_log). type 0 is a log entry from the server; type 1 is a month header row
 * built on the device, whose created_at holds the month ("yyyy-MM") and whose quantity holds
 * that month's total. Two entries are equal when type and created_at match, which is how the
 * adapter finds an existing month header.
 */
public class Integral {
    private String memo;
    private String created_at;
    /*积分数量, a numeric string that may be negative*/
    private String quantity;
    private String status;
    private int type;

    public Integral() {
    }

    public Integral(String created_at) {
        this.created_at = created_at;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Integral integral = (Integral) o;

        if (type != integral.type) return false;
        return !(created_at != null ? !created_at.equals(integral.created_at) : integral.created_at != null);
    }

    @Override
    public int hashCode() {
        int result = created_at != null ? created_at.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }
}
