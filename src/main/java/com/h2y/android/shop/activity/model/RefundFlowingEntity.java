/*
 * Holds one refund record: account, batch number, state, the user's agreement, reasons from the
 * user and the administrator, audit flags and times, completion, end time, and the Userinfo of the
 * person who sent the message. Every value, including yes/no flags and timestamps, is a string
 * that is stored and returned without parsing or checks.
 */
package com.h2y.android.shop.activity.model;

public class RefundFlowingEntity {

    /**
     * A string with no format check in this class.
     */
    private String refundaccount;
    /**
     * 微信退款批次号码
     */
    private String refund_batch_no;
    /**
     * 退款状态
     */
    private String refundstate;
    /**
     * 用户是否同意退款信息
     */
    private String isuseragree;
    /**
     * 用户填写的退款原因
     */
    private String userreason;
    /**
     * 管理员填写的拒绝退款原因
     */
    private String userinforeason;
    /**
     * 是否执行退款
     */
    private String istwoaudit;
    /**
     * 申请执行退款的时间
     */
    private String applytwoaudittime;
    /**
     * 拒绝退款时间
     */
    private String oneaudittime;
    /**
     * 同意退款时间
     */
    private String twoaudittime;
    /**
     * 是否退款完成
     */
    private String isrefundover;
    /**
     * 结束时间
     */
    private String endtime;

    /**
     * 消息发出人信息
     */
    private Userinfo userinfo;

    public String getRefundaccount() {
        return refundaccount;
    }

    public void setRefundaccount(String refundaccount) {
        this.refundaccount = refundaccount;
    }

    public String getRefund_batch_no() {
        return refund_batch_no;
    }

    public void setRefund_batch_no(String refund_batch_no) {
        this.refund_batch_no = refund_batch_no;
    }

    public String getRefundstate() {
        return refundstate;
    }

    public void setRefundstate(String refundstate) {
        this.refundstate = refundstate;
    }

    /**
     * A string, not a boolean, so callers must compare its text; the accepted values are not
     * defined here.
     */
    public String getIsuseragree() {
        return isuseragree;
    }

    public void setIsuseragree(String isuseragree) {
        this.isuseragree = isuseragree;
    }

    public String getUserreason() {
        return userreason;
    }

    public void setUserreason(String userreason) {
        this.userreason = userreason;
    }

    public String getUserinforeason() {
        return userinforeason;
    }

    public void setUserinforeason(String userinforeason) {
        this.userinforeason = userinforeason;
    }

    /**
     * Like the other flags, kept as unparsed text.
     */
    public String getIstwoaudit() {
        return istwoaudit;
    }

    public void setIstwoaudit(String istwoaudit) {
        this.istwoaudit = istwoaudit;
    }

    /**
     * Times are kept as text; no ordering among the audit times is checked here.
     */
    public String getApplytwoaudittime() {
        return applytwoaudittime;
    }

    public void setApplytwoaudittime(String applytwoaudittime) {
        this.applytwoaudittime = applytwoaudittime;
    }

    public String getOneaudittime() {
        return oneaudittime;
    }

    public void setOneaudittime(String oneaudittime) {
        this.oneaudittime = oneaudittime;
    }

    public String getTwoaudittime() {
        return twoaudittime;
    }

    public void setTwoaudittime(String twoaudittime) {
        this.twoaudittime = twoaudittime;
    }

    /**
     * A flag string; nothing here keeps it consistent with refundstate or endtime.
     */
    public String getIsrefundover() {
        return isrefundover;
    }

    public void setIsrefundover(String isrefundover) {
        this.isrefundover = isrefundover;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    /**
     * Stores the given Userinfo reference; null is accepted.
     */
    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }


}
