/*
 * Represents one line item before payment: product id, its own _id, image URL, points, gift flag,
 * unit price, quantity, QR code, specification, title and state. It only stores and returns
 * values, is Serializable, and has a toString that prints every field. There is no equals or
 * hashCode, so two instances with the same data are distinct objects in collections.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

public class ProductInPrePay implements Serializable {

    /**
     * 商品productID
     */
    private String product_id;
    /**
     * A separate identifier from product_id; the code does not relate the two.
     */
    private String _id;
    private String avatar_url;
    private int integral;
    /**
     * Its getter is named is_gift(), so bean introspection derives the property name "_gift" from
     * it, not "is_gift".
     */
    private boolean is_gift;
    /**
     * float price: exact decimal amounts are not guaranteed, and price * quantity can carry
     * rounding error.
     */
    private float price;
    private String qrcode;
    /**
     * An int here, whereas ProductInGroup keeps quantity as a string; no range is enforced, so 0
     * or negative values are stored as given.
     */
    private int quantity;
    private String specification;
    private String title;
    private String state;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean is_gift() {
        return is_gift;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Prints every field, with product_id near the end rather than first; null strings appear as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ProductInPrePay{" +
                "_id='" + _id + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", integral=" + integral +
                ", is_gift=" + is_gift +
                ", price=" + price +
                ", qrcode='" + qrcode + '\'' +
                ", quantity=" + quantity +
                ", specification='" + specification + '\'' +
                ", title='" + title + '\'' +
                ", product_id='" + product_id + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
