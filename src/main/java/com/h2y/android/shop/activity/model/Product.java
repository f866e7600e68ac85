/*
 * Describes one product as parsed from the product lists: identity, prices, stock and sales,
 * images, tags, purchase limits and the attributes used for filtering. Most fields have both
 * getter and setter. A few are read-only here and a few are write-only. The cart count lives on
 * the same object, so every holder of this instance sees the same count.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 商品. Parsed with Gson from the product lists. count is the number of this product in the
 * shopping cart, kept on the device by ShoppingCartUtil through GlobalParams.productMap.
 */
public class Product implements Serializable {

    private String id;// 商品id
    private String title;// 商品名称
    private String specification;// 规格
    /**
     * Both prices are floats, unlike the text prices of the seckill models.
     */
    private float price;// 售价
    private float marketPrice;// 市场价
    /**
     * Stock and sale_count are plain ints that this class never checks against count.
     */
    private int stock;// 库存
    private int sale_count;// 销量
    /**
     * Zero on a new object, meaning not in the cart; setCount stores any value, negative included,
     * with no bound against stock or customer_count_limit.
     */
    private int count;// 购物车中的个数
    private String avatar_url;
    private String thumb_url;
    /**
     * Stored as one string; this class does not split it, and an unset value is null, not empty.
     */
    private String tags;// 标签，多个时以逗号分隔
    private String category_name;
    /**
     * Getter only; QuickPostProductTitleItem describes its id as this value, with category_name as
     * its title.
     */
    private String mobile_category_id;
    /**
     * setCustomer_count_limit stores any int; nothing here compares it with count.
     */
    private int customer_count_limit;// 每人限购数量
    /**
     * Getter only, unlike customer_count_limit, so it holds whatever parsing put in or 0.
     */
    private int customer_can_by_limit_count;
    private int title_type;// 标题样式
    /**
     * qrcode and state have setters but no getters, so in this class they are only written.
     */
    private String qrcode;// 商品二维码数据
    private String state;// online / offline
    /**
     * The five fields from scent to brand are read-only and share names with the filter types
     * listed for ProductCategory, as specification does.
     */
    private String scent;// 香型
    private String type;// 类型
    private String manufacturer;// 厂家
    private String origin;// 产地
    private String brand;// 品牌

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getMobile_category_id() {
        return mobile_category_id;
    }

    public int getCustomer_count_limit() {
        return customer_count_limit;
    }

    public void setCustomer_count_limit(int customer_count_limit) {
        this.customer_count_limit = customer_count_limit;
    }

    public int getCustomer_can_by_limit_count() {
        return customer_can_by_limit_count;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScent() {
        return scent;
    }

    public String getType() {
        return type;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOrigin() {
        return origin;
    }

    public String getBrand() {
        return brand;
    }
}
