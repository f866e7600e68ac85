/*
 * Holds one promotion plan's pre-payment result: whether its condition is met, quantity and
 * reduction figures, and the goods in its group. preferential_way picks which figures carry
 * meaning. integral applies to way 1, quota to ways 3 and 4, and reduction is read as a money
 * amount. The quantity fields and current_reduction arrive as strings, so callers must parse them
 * before doing arithmetic. Getters return exactly what was last set, with no checks.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

public class ActivitiesPrePayResponse implements Serializable {

    private String _id;
    /**
     * 是否可以触发优惠条件
     */
    private boolean condition;
    /**
     * 当前活动分组下购买总套数
     */
    private String current_quantity;
    /**
     * 当前活动分组下已享受的优惠金额 / 可享受优惠的比例（百分比）折扣
     */
    private String current_reduction;
    /**
     * 返积分 -> 优惠方式为1时有返回
     */
    private int integral;
    /**
     * 活动优惠方案的名称
     */
    private String name;
    /**
     * 优惠方式：1：返积分；2：直减金额；3：定额优惠；4：满额折扣（折中间价）
     */
    private int preferential_way;
    /**
     * 购买套数，根据已选购且属于该活动优惠方案分组的商品总套数计算
     */
    private String purchase_quantity;
    /**
     * 配置 ‘满每’、‘满额优惠’的下限条件 -> 分组的满X件或满X元；优惠方式为 3：定额优惠；4：满额折扣（折中间价） 有返回
     */
    private float quota;
    /**
     * 返金额/ 已享受的优惠金额/ 可享受的折扣优惠金额，单位:元
     */
    private float reduction;
    /**
     * Goods in this plan's group. Serializing the response also serializes each list element, so
     * ProductInPrePay must be Serializable for that to succeed. Stays null until set.
     */
    private List<ProductInPrePay> ordergoods;

    public List<ProductInPrePay> getOrdergoods() {
        return ordergoods;
    }

    public void setOrdergoods(List<ProductInPrePay> ordergoods) {
        this.ordergoods = ordergoods;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * When false, the other figures describe progress toward the threshold rather than an applied
     * discount.
     */
    public boolean isCondition() {
        return condition;
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public String getCurrent_quantity() {
        return current_quantity;
    }

    public void setCurrent_quantity(String current_quantity) {
        this.current_quantity = current_quantity;
    }

    public String getCurrent_reduction() {
        return current_reduction;
    }

    public void setCurrent_reduction(String current_reduction) {
        this.current_reduction = current_reduction;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For ways that do not use integral or quota, those primitive fields stay at 0 rather than
     * being absent. A zero therefore does not by itself mean the field was sent.
     */
    public int getPreferential_way() {
        return preferential_way;
    }

    public void setPreferential_way(int preferential_way) {
        this.preferential_way = preferential_way;
    }

    /**
     * A string, so it may be null or non-numeric. Callers must parse it and handle the failure
     * case before comparing it against quota.
     */
    public String getPurchase_quantity() {
        return purchase_quantity;
    }

    public void setPurchase_quantity(String purchase_quantity) {
        this.purchase_quantity = purchase_quantity;
    }

    public float getQuota() {
        return quota;
    }

    public void setQuota(float quota) {
        this.quota = quota;
    }

    public float getReduction() {
        return reduction;
    }

    public void setReduction(float reduction) {
        this.reduction = reduction;
    }

    @Override
    public String toString() {
        // Prints ordergoods through the list's own toString, which in turn calls each element's
        // toString.
        return "ActivitiesPrePayResponse{" +
                "_id='" + _id + '\'' +
                ", condition=" + condition +
                ", current_quantity='" + current_quantity + '\'' +
                ", current_reduction='" + current_reduction + '\'' +
                ", integral=" + integral +
                ", name='" + name + '\'' +
                ", preferential_way=" + preferential_way +
                ", purchase_quantity='" + purchase_quantity + '\'' +
                ", quota=" + quota +
                ", reduction=" + reduction +
                ", ordergoods=" + ordergoods +
                '}';
    }
}
