/*
 * Serializable channel entry holding an id, a display name, an order position and a selected
 * marker. The fields are public, so they can be read or written directly as well as through the
 * accessors.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 频道实体
 */
public class ChannelItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    /**
     * 栏目对应ID
     */
    public String _id;
    /**
     * 栏目对应NAME
     */
    public String name;
    /**
     * 栏目在整体中的排序顺序 rank
     */
    public Integer orderId;
    /**
     * 栏目是否选中
     */
    public Integer selected;

    /**
     * Leaves every field null, including the boxed orderId and selected.
     */
    public ChannelItem() {
        super();
    }

    /**
     * The int arguments are autoboxed into the Integer fields, so items built here never hold null
     * for them.
     */
    public ChannelItem(String _id, String name, int orderId, int selected) {
        super();
        this._id = _id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes orderId. On an item made with the no-argument constructor and never given an order,
     * this throws NullPointerException.
     */
    public int getOrderId() {
        return orderId;
    }

    /**
     * Returns the boxed value, so null is possible and comparisons should use equals rather than
     * ==.
     */
    public Integer getSelected() {
        return selected;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // orderId is left out of this text, so two items that differ only in order print the same.
        return "ChannelItem [_id=" + _id + ", name=" + name + ", selected="
                + selected + "]";
    }

}
