/*
 * Holds a product detail payload: the product's info, comment count and good-review rate, a
 * description link, share texts, a preview list of comments, and group-purchase data with appended
 * products. Everything is stored as given by the setters and returned as the same references. The
 * class and its nested types implement Serializable, so a whole ProductDetail can be written with
 * Java serialization. That works only if each runtime value in the graph is serializable,
 * including the Object-typed pid fields and the concrete List instances. Field declarations sit
 * between the methods, but Java does not depend on their position.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable {
    /**商品信息*/
    private ProductInfoEntity product_info;
    /**评论数*/
    private int comment_count;
    /**好评率*/
    private String comment_scale;


    /**
     * Null until set; nothing here builds a default ProductInfoEntity.
     */
    public void setProduct_info(ProductInfoEntity product_info) {
        this.product_info = product_info;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * A String, not a number, so no range or format is checked here.
     */
    public void setComment_scale(String comment_scale) {
        this.comment_scale = comment_scale;
    }

    public void setProduct_desc_url(String product_desc_url) {
        this.product_desc_url = product_desc_url;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_picture_url(String share_picture_url) {
        this.share_picture_url = share_picture_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * object.
     */
    public void setComment_list(List<ProductCommentOfPicture.CommentListEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public ProductInfoEntity getProduct_info() {
        return product_info;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getComment_scale() {
        return comment_scale;
    }

    public String getProduct_desc_url() {
        return product_desc_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_picture_url() {
        return share_picture_url;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Returns the internal list reference, so changes made by the caller change this object's
     * state.
     */
    public List<ProductCommentOfPicture.CommentListEntity> getComment_list() {
        return comment_list;
    }

    /**商品详情链接*/
    private String product_desc_url;

    /**
     * The four share fields are plain strings with no checks or defaults; unset ones are null.
     */
    private String share_title;
    private String share_content;
    private String share_picture_url;
    private String share_url;

    /**
     * Reuses the comment type from ProductCommentOfPicture, which is Serializable, so serializing
     * a ProductDetail also writes every comment in this list.
     */
    private List<ProductCommentOfPicture.CommentListEntity> comment_list;

    /**团购商品ID*/
    private String group_purchase_id;
    /**
     * Defaults to false and is set separately from group_purchase_id: the code keeps no link
     * between the flag and the id.
     */
    private boolean group_purchase_flag;

    public String getGroup_purchase_id() {
        return group_purchase_id;
    }

    public void setGroup_purchase_id(String group_purchase_id) {
        this.group_purchase_id = group_purchase_id;
    }

    public boolean isGroup_purchase_flag() {
        return group_purchase_flag;
    }

    public void setGroup_purchase_flag(boolean group_purchase_flag) {
        this.group_purchase_flag = group_purchase_flag;
    }

    /**
     * Returns the stored list reference, or null if no list has been set.
     */
    public List<AppendProduct> getGroup_purchase_append_products() {
        return group_purchase_append_products;
    }

    public void setGroup_purchase_append_products(List<AppendProduct> group_purchase_append_products) {
        this.group_purchase_append_products = group_purchase_append_products;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to its enclosing
     * ProductDetail, and it can only be made through an existing instance, as detail.new
     * AppendProduct(). Serializing an AppendProduct therefore also serializes that enclosing
     * ProductDetail.
     */
    public class AppendProduct implements Serializable {
        private String id;
        private String qrcode;
        private String title;
        private String specification;
        /**
         * Prices are float, so values such as 0.1 are not stored exactly, and sums or products of
         * them can pick up small rounding errors.
         */
        private float price;
        private boolean group_append_flag;
        private String category_name;
        /**
         * Typed as Object, so it holds whatever value it is given. Java serialization fails if
         * that runtime value is not serializable.
         */
        private Object pid;
        private int stock;
        private int sale_count;
        private String avatar_url;
        private String thumb_url;
        private String tags;
        /**
         * Another float with the same rounding behaviour as price; nothing relates it to price.
         */
        private float marketPrice;
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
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

        public boolean isGroup_append_flag() {
            return group_append_flag;
        }

        public void setGroup_append_flag(boolean group_append_flag) {
            this.group_append_flag = group_append_flag;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public Object getPid() {
            return pid;
        }

        public void setPid(Object pid) {
            this.pid = pid;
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

        public float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * Declared after the inner class, which Java allows. It is null until
     * setGroup_purchase_append_products is called.
     */
    private List<AppendProduct> group_purchase_append_products;

    /**
     * Static nested, unlike AppendProduct, so it has no link to an enclosing ProductDetail and can
     * be created and serialized alone.
     */
    public static class ProductInfoEntity implements Serializable {
        private String id;
        private String title;
        private String specification;
        private float price;
        private String category_name;
        /**
         * Object-typed like AppendProduct.pid, with the same need for a serializable runtime
         * value.
         */
        private Object pid;
        private int stock;
        private int sale_count;
        private String avatar_url;
        private String thumb_url;
        private String tags;
        /**
         * A whole-number value that reads as 0 when unset.
         */
        private int integral;
        private String origin;
        private String brand;
        private float marketPrice;
        /**
         * Stored and returned as the same list reference; it must be a serializable List for
         * ProductDetail serialization to succeed.
         */
        private List<String> pic_array;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setSale_count(int sale_count) {
            this.sale_count = sale_count;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setPic_array(List<String> pic_array) {
            this.pic_array = pic_array;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSpecification() {
            return specification;
        }

        public float getPrice() {
            return price;
        }

        public String getCategory_name() {
            return category_name;
        }

        public Object getPid() {
            return pid;
        }

        public int getStock() {
            return stock;
        }

        public int getSale_count() {
            return sale_count;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getTags() {
            return tags;
        }

        public int getIntegral() {
            return integral;
        }

        public String getOrigin() {
            return origin;
        }

        public String getBrand() {
            return brand;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public List<String> getPic_array() {
            return pic_array;
        }
    }

}
