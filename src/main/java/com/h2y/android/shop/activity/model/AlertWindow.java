package com.h2y.android.shop.activity.model;

/**
 * 首页弹窗 (alert_for_index). Passed to AlertWindowActivity as the "alertWindow" extra, so it is
 * Serializable. event_mark: 0 无动作, 1 商品详情, 2 超链接, 3 产品组, 4 团购; event_memo holds the
 * product id, URL or group id that goes with it.
 */
public class AlertWindow extends HomeAdsFourspace {
}
