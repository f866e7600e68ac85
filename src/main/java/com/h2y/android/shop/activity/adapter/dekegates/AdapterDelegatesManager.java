package com.h2y.android.shop.activity.adapter.dekegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the {@link AdapterDelegate}s of one RecyclerView adapter. The adapter forwards its
 * view type, holder creation and binding here. The view type of a delegate is the index at which
 * it was added, so the delegates are asked in the order they were added and the first one that
 * claims a position wins.
 */
public class AdapterDelegatesManager<T> {

    private List<AdapterDelegate<T>> delegates = new ArrayList<AdapterDelegate<T>>();

    /**
     * Adds a delegate; its view type is its index in the order of adding.
     */
    public void addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
    }

    /**
     * Returns the view type (index) of the first delegate whose isForViewType accepts the item.
     */
    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException(AdapterDelegate.TAG
                + "No AdapterDelegate added that matches position=" + position + " in data source");
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    /**
     * Binds with the delegate that made the holder, found through the holder's view type.
     */
    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder viewHolder) {
        delegates.get(viewHolder.getItemViewType()).onBindViewHolder(items, position, viewHolder);
    }

    /**
     * Passes the refresh on to every delegate, so each reloads its data on its next bind.
     */
    public void refresh() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.get(i).refresh();
        }
    }
}
