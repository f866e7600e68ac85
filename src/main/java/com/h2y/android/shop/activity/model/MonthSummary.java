package com.h2y.android.shop.activity.model;

/**
 * 月度汇总, built by hand from the order_mouth_summary text: time is the month, sum the amount.
 */
public class MonthSummary {
    private String time;
    private float sum;

    public MonthSummary(String time, float sum) {
        this.time = time;
        this.sum = sum;
    }

    public String getTime() {
        return time;
    }

    public float getSum() {
        return sum;
    }
}
