package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 支付方式: mode (PrePaymentActivity.PAY_MODE_TYPE_*), whether it may be used, and whether it is
 * the selected one. Two PayInfos are equal when their mode is the same, which is how
 * PrePaymentActivity finds the device's default mode in the server's list.
 */
public class PayInfo implements Serializable {

    private int mode;
    private boolean enable;
    private boolean is_select;

    public PayInfo(int mode, boolean enable, boolean is_select) {
        this.mode = mode;
        this.enable = enable;
        this.is_select = is_select;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Named is_select() like the JSON key, not isIs_select().
     */
    public boolean is_select() {
        return is_select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mode == ((PayInfo) o).mode;
    }

    @Override
    public int hashCode() {
        return mode;
    }
}
