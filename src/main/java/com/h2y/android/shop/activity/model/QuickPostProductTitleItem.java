package com.h2y.android.shop.activity.model;

/**
 * 快送商品左侧分类标题: id is the products' mobile_category_id, title their category_name. Two
 * items are equal when their ids match, so each category appears once.
 */
public class QuickPostProductTitleItem {
    private String id;
    private String title;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuickPostProductTitleItem that = (QuickPostProductTitleItem) o;

        return !(id != null ? !id.equals(that.id) : that.id != null);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
