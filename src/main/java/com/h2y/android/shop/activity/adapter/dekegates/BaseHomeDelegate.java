/*
 * Fixes AdapterDelegate's data type to List<HomeRecycleViewItem> and adds no members, so
 * subclasses implement all four methods.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;

import java.util.List;

public abstract class BaseHomeDelegate implements AdapterDelegate<List<HomeRecycleViewItem>> {
}
