/*
 * Represents one product inside a group as three strings: id, name and quantity. Two entries count
 * as equal when their product_id and product_name match, whatever their quantity, and hashCode
 * uses the same two fields. As a result, hash-based collections treat the same product with
 * different quantities as one key.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

public class ProductInGroup implements Serializable {

    private String product_id;

    private String product_name;

    private String quantity;


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Stores the three values as given with no checks; quantity stays a string and is never
     * parsed.
     */
    public ProductInGroup(String product_id, String product_name, String quantity) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.quantity = quantity;
    }

    /**
     * Leaves all three fields null; setters fill them in later.
     */
    public ProductInGroup() {
    }

    @Override
    public String toString() {
        return "ProductInGroup{" +
                "product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", quantity='" + quantity + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductInGroup that = (ProductInGroup) o;

        // Null-safe comparison: two null ids are equal, but a null id never equals a non-null one.
        // quantity is left out on purpose, so ("1","A","2") equals ("1","A","5").
        if (product_id != null ? !product_id.equals(that.product_id) : that.product_id != null) return false;
        return product_name != null ? product_name.equals(that.product_name) : that.product_name == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counting as 0. For example, id null
        // and name null hash to 31*0+0 = 0.
        int result = product_id != null ? product_id.hashCode() : 0;
        result = 31 * result + (product_name != null ? product_name.hashCode() : 0);
        return result;
    }
}
