/*
 * Groups the wine-library products under one category title and tracks whether that title is
 * selected in the side list. Because equals and hashCode read title alone, list lookups and hash
 * sets find a title whatever its selected flag or products.
 */
package com.h2y.android.shop.activity.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒库左侧分类标题 with the products of that category. Titles are equal when their titles match;
 * selected takes no part in equality.
 */
public class WineLibraryTitle {
    private String title;
    private boolean selected;
    /**
     * Starts empty and has no setter; products are added through getProductList, which returns
     * this object's own list, not a copy.
     */
    private List<WineLibraryProduct> productList = new ArrayList<WineLibraryProduct>();

    public WineLibraryTitle(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Safe to flip while the object sits in a HashSet, since hashCode reads only title.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<WineLibraryProduct> getProductList() {
        return productList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WineLibraryTitle that = (WineLibraryTitle) o;

        // Null-aware: two null titles count as equal, e.g. new WineLibraryTitle(null, true) equals
        // new WineLibraryTitle(null, false).
        return !(title != null ? !title.equals(that.title) : that.title != null);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null title hashes to 0, and equal titles give equal hashes.
        return title != null ? title.hashCode() : 0;
    }
}
