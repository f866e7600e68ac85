/*
 * Carries no data, so only its type marks the bottom entry of the home list.
 */
package com.h2y.android.shop.activity.model.recycelviewmodel;

public class RecycleViewHomeBottom extends HomeRecycleViewItem {
}
