package com.h2y.android.shop.activity.model;

/**
 * 商品筛选条件. Only named by DataProxy.ProductFilterListener, which nothing calls yet, so no
 * member of it is read anywhere.
 */
public class ProductFilter {
}
