/*
 * Models a shop order: identity and consignee fields, money amounts as floats, points used and
 * earned, payment and type codes, a workflow state string, delivery person details, and lists of
 * ordered goods, completed goods and refund flows. Static constants give int codes for order
 * groups and the workflow state strings, and STATUS and STATUS_DESC pair each listed state with a
 * display label by array position. Getters and setters are plain; equals identifies an order by
 * orderno alone, while toString and hashCode each combine many fields.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    /**
     * 待付款
     */
    public static final int NO_PAYMENT = 0;
    /**
     * 待评论
     */
    public static final int NO_EVALUATE = 1;
    /**
     * 待发货
     */
    public static final int NO_RECEIVE = 2;
    /**
     * 所有订单
     */
    public static final int ALL = 3;
    /**
     * 全部订单
     */
    public static final String ALL_ORDER = "all";
    /**
     * 生成中的订单
     */
    public static final String STATUS_GENERATION = "generation";
    /**
     * 取消中的订单
     */
    public static final String STATUS_CANCELLED = "cancelled";
    /**
     * 配送中的订单
     */
    public static final String STATUS_DISTRIBUTION = "distribution";
    /**
     * 付款中的订单
     */
    public static final String STATUS_PAID = "paid";
    /**
     * 完成中的订单
     */
    public static final String STATUS_COMPLETED = "completed";
    /**
     * 已收取（门店端）
     */
    public static final String STATUS_TAKE = "take";
    /**
     * 完成中的订单
     */
    public static final String STATUS_FINISHED = "finish";
    /**
     * 已配送的订单
     */
    public static final String STATUS_RECEIVE = "receive";
    /**
     * 退款中的订单
     */
    public static final String STATUS_REFUNDING = "refunding";
    /**
     * 退款成功的订单
     */
    public static final String STATUS_REFUNDSUCCESS = "refundsuccess";
    /**
     * Index i of STATUS pairs with index i of STATUS_DESC, so the two arrays must be edited
     * together and keep nine entries each; for example, "paid" sits at index 4 and takes
     * STATUS_DESC[4]. STATUS_FINISHED is not in this array, so a search for "finish" finds no
     * position.
     */
    public static final String[] STATUS = {STATUS_GENERATION,
            STATUS_COMPLETED,
            STATUS_CANCELLED,
            STATUS_DISTRIBUTION,
            STATUS_PAID,
            STATUS_RECEIVE,
            STATUS_TAKE,
            STATUS_REFUNDING,
            STATUS_REFUNDSUCCESS};

    /**
     * Labels by position in STATUS; the entries at index 3 and index 6 hold the same text, so a
     * label cannot be mapped back to a single state.
     */
    public static final String[] STATUS_DESC = {"待付款", "已完成", "已取消", "配送中", "待接单", "已配送", "配送中", "退款中", "退款成功"};

    private String id;

    /**
     * The only field equals compares, so two Order objects with the same orderno are equal
     * whatever else they hold.
     */
    private String orderno;
    /**
     * 收货人
     */
    private String consignee;
    /**
     * 收货地址
     */
    private String address;
    /**
     * 收货人电话
     */
    private String telephone;
    /**
     * 订单总额
     */
    private float totalcost;
    /**
     * 使用积分
     */
    private int useintegral;

    private String delivery_real_name;

    private String delivery_user_desc;

    private String delivery_mobile;

    /**
     * Float amount that neither toString nor hashCode includes.
     */
    private float jyd_coupon_value;

    public float getJyd_coupon_value() {
        return jyd_coupon_value;
    }

    public void setJyd_coupon_value(float jyd_coupon_value) {
        this.jyd_coupon_value = jyd_coupon_value;
    }

    public String getDelivery_real_name() {
        return delivery_real_name;
    }

    public void setDelivery_real_name(String delivery_real_name) {
        this.delivery_real_name = delivery_real_name;
    }

    public String getDelivery_user_desc() {
        return delivery_user_desc;
    }

    public void setDelivery_user_desc(String delivery_user_desc) {
        this.delivery_user_desc = delivery_user_desc;
    }

    public String getDelivery_mobile() {
        return delivery_mobile;
    }

    public void setDelivery_mobile(String delivery_mobile) {
        this.delivery_mobile = delivery_mobile;
    }

    /**
     * 使用积分抵扣的金额
     */
    private float useintegral_cost;
    /**
     * 运费
     */
    private float fright;
    /**
     * 实际支付成本
     */
    private float paycost;
    /**
     * 订单创建时间
     */
    private String created_at;
    /**
     * 用户拥有的积分
     */
    private int customer_integral;
    /**
     * 赠送的积分
     */
    private int getintegral;

    /**
     * 是否上线支付 1 :是 0 否
     */
    private int online_paid;
    /**
     * 支付方式
     */
    private int paymode;

    /**
     * 商品个数
     */
    private int totalquantity;

    /**
     * Plain int code; this class declares no constants for its values.
     */
    private int ordertype;

    /**
     * State as text; the STATUS_* constants are the state strings this class itself declares, and
     * STATUS_DESC gives their labels by position.
     */
    private String workflow_state;

    private String store_name;

    /**
     * Kept apart from consignee and telephone; hashCode uses only that other pair, never these.
     */
    private String temp_consignee;

    private String temp_telephone;

    private float goodsvalue;

    private int is_comment;

    public List<RefundFlowingEntity> getRefundFlowings() {
        return RefundFlowings;
    }

    public void setRefundFlowings(List<RefundFlowingEntity> RefundFlowings) {
        this.RefundFlowings = RefundFlowings;
    }

    private List<RefundFlowingEntity> RefundFlowings;

    public int getOnline_paid() {
        return online_paid;
    }

    public void setOnline_paid(int online_paid) {
        this.online_paid = online_paid;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getPaymode() {
        return paymode;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }

    public int getCustomer_integral() {
        return customer_integral;
    }

    public void setCustomer_integral(int customer_integral) {
        this.customer_integral = customer_integral;
    }

    public float getUseintegral_cost() {
        return useintegral_cost;
    }

    public void setUseintegral_cost(float useintegral_cost) {
        this.useintegral_cost = useintegral_cost;
    }

    public int getGetintegral() {
        return getintegral;
    }

    public void setGetintegral(int getintegral) {
        this.getintegral = getintegral;
    }

    public int getTotalquantity() {
        return totalquantity;
    }

    public void setTotalquantity(int totalquantity) {
        this.totalquantity = totalquantity;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getTemp_consignee() {
        return temp_consignee;
    }

    public void setTemp_consignee(String temp_consignee) {
        this.temp_consignee = temp_consignee;
    }

    public String getTemp_telephone() {
        return temp_telephone;
    }

    public void setTemp_telephone(String temp_telephone) {
        this.temp_telephone = temp_telephone;
    }

    public List<ProductInPrePay> getOrdergoodcompleteds() {
        return ordergoodcompleteds;
    }

    public void setOrdergoodcompleteds(List<ProductInPrePay> ordergoodcompleteds) {
        this.ordergoodcompleteds = ordergoodcompleteds;
    }

    /**
     * Both goods lists hold ProductInPrePay; ordergoods feeds hashCode while ordergoodcompleteds
     * does not.
     */
    private List<ProductInPrePay> ordergoods;

    private List<ProductInPrePay> ordergoodcompleteds;

    public String getWorkflow_state() {
        return workflow_state;
    }

    public void setWorkflow_state(String workflow_state) {
        this.workflow_state = workflow_state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getUseintegral() {
        return useintegral;
    }

    public void setUseintegral(int useintegral) {
        this.useintegral = useintegral;
    }

    public float getTotalcost() {
        return totalcost;
    }

    public void setTotalcost(float totalcost) {
        this.totalcost = totalcost;
    }

    public float getGoodsvalue() {
        return goodsvalue;
    }

    public void setGoodsvalue(float goodsvalue) {
        this.goodsvalue = goodsvalue;
    }

    public float getFright() {
        return fright;
    }

    public void setFright(float fright) {
        this.fright = fright;
    }

    public float getPaycost() {
        return paycost;
    }

    public void setPaycost(float paycost) {
        this.paycost = paycost;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<ProductInPrePay> getOrdergoods() {
        return ordergoods;
    }

    public void setOrdergoods(List<ProductInPrePay> ordergoods) {
        this.ordergoods = ordergoods;
    }

    @Override
    public String toString() {
        // Prints amounts, points, state and both goods lists, but leaves out the delivery person
        // fields, store_name, online_paid, is_comment, jyd_coupon_value and the refund list.
        final StringBuilder sb = new StringBuilder("Order{");
        sb.append("id='").append(id).append('\'');
        sb.append(", orderno='").append(orderno).append('\'');
        sb.append(", consignee='").append(consignee).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", telephone='").append(telephone).append('\'');
        sb.append(", totalcost=").append(totalcost);
        sb.append(", fright=").append(fright);
        sb.append(", paymode=").append(paymode);
        sb.append(", paycost=").append(paycost);
        sb.append(", customer_integral=").append(customer_integral);
        sb.append(", useintegral=").append(useintegral);
        sb.append(", useintegral_cost=").append(useintegral_cost);
        sb.append(", goodsvalue=").append(goodsvalue);
        sb.append(", getintegral=").append(getintegral);
        sb.append(", totalquantity=").append(totalquantity);
        sb.append(", created_at='").append(created_at).append('\'');
        // The list prints through each element's toString, so the text grows with the number of
        // goods.
        sb.append(", ordergoods=").append(ordergoods);
        sb.append(", ordergoodcompleteds=").append(ordergoodcompleteds);
        sb.append(", ordertype=").append(ordertype);
        sb.append(", workflow_state='").append(workflow_state).append('\'');
        sb.append(", temp_consignee='").append(temp_consignee).append('\'');
        sb.append(", temp_telephone='").append(temp_telephone).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Checks for the same reference first, then for an exact class match, so an instance of a
        // subclass never equals a plain Order.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Order order = (Order) o;

        // A null orderno on both sides counts as equal.
        return orderno != null ? orderno.equals(order.orderno) : order.orderno == null;

    }

    @Override
    public int hashCode() {
        // Starts from the orderno hash and folds in each further field as result = 31 * result +
        // fieldHash, where null strings and lists add 0.
        int result = orderno != null ? orderno.hashCode() : 0;
        result = 31 * result + (consignee != null ? consignee.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        // useintegral adds its own int value: with orderno, consignee, address and telephone all
        // null, result is 0 before this step and becomes 31 * 0 + 5 = 5 when useintegral is 5.
        result = 31 * result + useintegral;
        // Floats hash through Float.floatToIntBits, with 0 used whenever the value compares equal
        // to +0.0f; because -0.0f == +0.0f in Java, both zeros add 0, while NaN never equals zero
        // and adds its bit pattern.
        result = 31 * result + (totalcost != +0.0f ? Float.floatToIntBits(totalcost) : 0);
        result = 31 * result + (goodsvalue != +0.0f ? Float.floatToIntBits(goodsvalue) : 0);
        result = 31 * result + (fright != +0.0f ? Float.floatToIntBits(fright) : 0);
        result = 31 * result + (paycost != +0.0f ? Float.floatToIntBits(paycost) : 0);
        result = 31 * result + (created_at != null ? created_at.hashCode() : 0);
        result = 31 * result + (ordergoods != null ? ordergoods.hashCode() : 0);
        return result;
    }
}
