/*
 * Claims every position whose item is a RecycleViewHomeDriver and inflates
 * item_home_horizontal_driver for it. On each bind it only resizes the holder's driver view to the
 * item's height, and it keeps no cached state, so there is nothing for refresh to reset.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeHorizontalDriverHolder;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeDriver;

import java.util.List;

public class HomeDriverDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private LayoutInflater inflater;

    public HomeDriverDekegates(Activity mActivity
    ) {
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeDriver;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself, but passing parent
        // still gives the root view its layout params from the XML.
        return new HomeHorizontalDriverHolder(inflater.inflate(R.layout.item_home_horizontal_driver, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        HomeHorizontalDriverHolder holder = (HomeHorizontalDriverHolder) viewHolder;
        RecycleViewHomeDriver recycleViewHomeDriver = (RecycleViewHomeDriver) items.get(position);
        // Only the existing layout params object is changed; the new height applies when
        // RecyclerView lays out the bound row. For example, an item height of 20 makes the driver
        // view 20 pixels tall, since layout params heights are in pixels.
        holder.driver.getLayoutParams().height = recycleViewHomeDriver.getHeight();
    }

    /**
     * Left empty because every bind rewrites the height, so there is no cached state to clear.
     */
    @Override
    public void refresh() {

    }
}
