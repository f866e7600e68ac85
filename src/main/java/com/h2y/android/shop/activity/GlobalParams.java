/*
 * Process-wide state shared through static fields: the current store id and city, the chosen
 * delivery address, and the latest location fix. It also holds the cart, kept both as a map keyed
 * by product id and as a list of product ids.
 */
package com.h2y.android.shop.activity;

import com.baidu.location.BDLocation;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局参数
 */
public class GlobalParams {
    /**
     * 全国版
     */
    public static boolean isCountryVersion = false;
    /**
     * 使用本地的支付方式列表
     */
    public static boolean isLocalPamode = false;
    /**
     * 当前店号
     */
    public static String STORE_ID = "";
    /**
     * 当前城市
     */
    public static City currentCity;
    /**
     * 当前收货地址
     */
    public static Address currentAddress;
    /**
     * 定位结果
     */
    public static BDLocation location;
    /**
     * Set by BaseLocationFragment: true after a GPS, offline or network fix, false for any other
     * result. latitude and longitude are only updated on success.
     */
    public static boolean location_sucessed;
    public static String address;
    public static double latitude;
    public static double longitude;
    /**
     * 购物车中的商品, 以商品 id 为键
     */
    public static Map<String, Product> productMap = new HashMap<String, Product>();
    /**
     * 购物车中的商品 id
     */
    public static List<String> shoppingProduct = new ArrayList<String>();
}
