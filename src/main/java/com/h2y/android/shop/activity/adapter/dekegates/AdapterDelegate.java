package com.h2y.android.shop.activity.adapter.dekegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Delegate responsible for one view type of a {@link RecyclerView} adapter.
 * You can think of it as an easier way to manage view types.
 */
public interface AdapterDelegate<T> {
    /**
     * Interface fields are implicitly public static final, so every implementing delegate inherits
     * TAG. The holder made in onCreateViewHolder is the one later passed to onBindViewHolder, so
     * the cast back to the concrete holder in bind relies on that pairing.
     */
    static final String TAG = "AdapterDelegate:";

    /**
     * Indicates whether this delegate is the one responsible for the given data type in
     * the data set.
     *
     * @param items    The data set this delegate is responsible for.
     * @param position The position in the items data set.
     * @return True, if this delegate is responsible for the given data type.
     */
    public abstract boolean isForViewType(T items, int position);

    /**
     * Returns a new view holder instance for the given view type.
     *
     * @param parent The parent that will eventually contain the view.
     * @return A newly-instantiated {@link android.support.v7.widget.RecyclerView.ViewHolder}.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Binds data to the holder.
     *
     * @param items      The data set this delegate is responsible for.
     * @param position   The position in the items data set.
     * @param viewHolder The {@link android.support.v7.widget.RecyclerView.ViewHolder} to bind the data to. You can presume that it is
     *                   an instance that you created.
     */
    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder viewHolder);

    /**
     * 刷新控制
     */
    public abstract void refresh();

}
