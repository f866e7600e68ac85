package com.h2y.android.shop.activity.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The filter choices in force, keyed by filter type (ProductCategory.getType()). Each key maps
 * to the chosen values; only keys with a real choice are kept, so choosing "全部" removes the key.
 */
public class ProductCategoryDetails {
    private HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();

    /**
     * A new choice for a type replaces the earlier one.
     */
    public void put(String type, ProductCategory.DataBean dataBean) {
        if (dataBean.isIs_all()) {
            hashMap.remove(type);
        } else {
            List<String> values = new ArrayList<String>();
            values.add(dataBean.getName());
            hashMap.put(type, values);
        }
    }

    public HashMap<String, List<String>> getHashMap() {
        return hashMap;
    }
}
