package com.h2y.android.shop.activity.model;

/**
 * 每月消费记录 (phoneBookOrder/order_log), one yellow-page order per row. The id is the
 * phone_book_order_id that OrderLogDetailActivity loads. The other keys are those of the same
 * order's detail (phoneBookOrder/order_detail, see OrderLogDetail) that OrderLogAdapter shows.
 */
public class MonthLog {
    private String id;
    /*商品名称*/
    private String product_name;
    /*支付金额*/
    private String paycost;
    private String aasm_state;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPaycost() {
        return paycost;
    }

    public String getAasm_state() {
        return aasm_state;
    }

    public String getCreated_at() {
        return created_at;
    }
}
