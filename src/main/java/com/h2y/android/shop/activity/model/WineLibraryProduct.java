/*
 * Models one product in a wine library list, along with a type flag that marks a list entry as a
 * real item or a section header. Identity rests on id alone: equals and hashCode ignore every
 * other field, so lists and hash sets treat two entries with the same id as one product even if
 * their counts differ. The two-argument constructor builds a light entry with only id and
 * give_count set, which is enough for such id-based lookups, while the other fields stay null or
 * zero.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 酒库商品
 *
 */
public class WineLibraryProduct implements Serializable {

    /**
     * Values for type; ITEM is the default given at the field, so a header entry needs
     * setType(SECTION).
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    // 商品ID
    private String id;
    // 兑换码
    private String qrcode;
    // 商品名称
    private String title;
    private String category_name;
    // 库存数量
    private int store_count;
    // 商品头像
    private String avatar_url;

    /**
     * Starts at 0 with the no-argument constructor and is set directly by the two-argument one.
     */
    private int give_count;
    // 规格
    private String specification;

    public int getGive_count() {
        return give_count;
    }

    public void setGive_count(int give_count) {
        this.give_count = give_count;
    }

    public WineLibraryProduct() {
    }

    /**
     * Example: new WineLibraryProduct("p1", 2) equals any full entry whose id is "p1", so
     * List.contains or indexOf can find that entry with it.
     */
    public WineLibraryProduct(String id, int give_count) {
        this.id = id;
        this.give_count = give_count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WineLibraryProduct that = (WineLibraryProduct) o;
        // Null-safe: a null id equals only another null id; qrcode, counts and type play no part.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Hashes id only, matching equals; an entry with a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WineLibraryProduct{" +
                "id='" + id + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", title='" + title + '\'' +
                ", category_name='" + category_name + '\'' +
                ", store_count=" + store_count +
                ", avatar_url='" + avatar_url + '\'' +
                ", give_count=" + give_count +
                ", specification='" + specification + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * 列表项类型：ITEM 或 SECTION
     */
    public int type = ITEM;

    /**
     * Accepts any int; nothing here checks it against ITEM or SECTION.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * id drives equals and hashCode, so changing it while the entry sits in a HashSet or is a
     * HashMap key leaves it filed under its old hash.
     */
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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getStore_count() {
        return store_count;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
