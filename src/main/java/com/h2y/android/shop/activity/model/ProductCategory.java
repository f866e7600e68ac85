package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品筛选分组 (one entry of category_contitions): name is shown on the filter bar, type is the
 * product attribute it filters on (scent, type, manufacturer, origin, specification, brand,
 * price), and data holds the choices.
 */
public class ProductCategory {
    private String name;
    private String type;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One choice of a filter group. is_all marks the "全部" choice that clears the filter. The
     * adapter deep-copies the list by serialization, so this is Serializable.
     */
    public static class DataBean implements Serializable {
        private String name;
        private boolean is_all;

        public String getName() {
            return name;
        }

        public boolean isIs_all() {
            return is_all;
        }
    }
}
