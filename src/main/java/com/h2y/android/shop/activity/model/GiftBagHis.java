/*
 * Represents one gift-sending record: an id, a message, an int source_mark, a send time kept as a
 * string and the sender's Customer. All five fields are set together by the only constructor and
 * then read or replaced through getters and setters; with no no-argument constructor, every
 * instance starts from explicit values.
 */
package com.h2y.android.shop.activity.model;

public class GiftBagHis {

    /**
     * 礼物记录编号
     */
    private String id;

    /**
     * 留言
     */
    private String content;

    /**
     * 是否来自帮朋友送
     */
    private int source_mark;

    /**
     * 送礼时间
     */
    private String updated_at;

    /**
     * 送礼人的信息
     */
    private Customer customer_info;

    public GiftBagHis(String id, String content, int source_mark, String updated_at, Customer customer_info) {
        this.id = id;
        this.content = content;
        this.source_mark = source_mark;
        this.updated_at = updated_at;
        this.customer_info = customer_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSource_mark() {
        return source_mark;
    }

    public void setSource_mark(int source_mark) {
        this.source_mark = source_mark;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Customer getCustomer_info() {
        return customer_info;
    }

    public void setCustomer_info(Customer customer_info) {
        this.customer_info = customer_info;
    }

    @Override
    public String toString() {
        // id is left out of this text, so two records with different ids can print identically;
        // equals is not overridden here, so records compare by reference.
        return "GiftBagHis{" +
                "content='" + content + '\'' +
                ", source_mark=" + source_mark +
                ", updated_at='" + updated_at + '\'' +
                ", customer_info=" + customer_info +
                '}';
    }
}
