/*
 * Holds one activity entry of an order request: the way of buying and the goods bought under it.
 * The id and the way have setters only and are never read by code here; only the goods list can be
 * read back.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的一个活动：preferential_way 0 普通购买, 1 拼购 (with activitie_id the group purchase id).
 */
public class OrderRequestActivities implements Serializable {

    /**
     * Set through setActivitie_id and not by any constructor, so it stays null unless a caller
     * sets it.
     */
    private String activitie_id;
    private int preferential_way;
    /**
     * The list is stored as given, not copied, so a change made through getOrdergoods shows in
     * this object.
     */
    private List<Ordergood> ordergoods;

    public void setActivitie_id(String activitie_id) {
        this.activitie_id = activitie_id;
    }

    public void setPreferential_way(int preferential_way) {
        this.preferential_way = preferential_way;
    }

    public List<Ordergood> getOrdergoods() {
        return ordergoods;
    }

    public void setOrdergoods(List<Ordergood> ordergoods) {
        this.ordergoods = ordergoods;
    }
}
