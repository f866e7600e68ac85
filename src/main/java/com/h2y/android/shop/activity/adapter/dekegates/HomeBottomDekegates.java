/*
 * Supplies a fixed home-list row for RecycleViewHomeBottom items: onCreateViewHolder inflates
 * item_home_no_bottomline into a HomeHorizontalDriverHolder. The row takes no data from its item,
 * so onBindViewHolder and refresh do nothing.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeHorizontalDriverHolder;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeBottom;

import java.util.List;

public class HomeBottomDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private LayoutInflater inflater;

    public HomeBottomDekegates(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // Chosen by the runtime type of the item at position; an out-of-range position throws from
        // List.get.
        return items.get(position) instanceof RecycleViewHomeBottom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row's whole look comes from this layout; attachToRoot false leaves adding it to the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_home_no_bottomline, parent, false);
        return new HomeHorizontalDriverHolder(view);
    }

    /**
     * Left empty because nothing in the row depends on the item, so a recycled holder needs no
     * reset.
     */
    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void refresh() {

    }
}
