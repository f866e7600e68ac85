/*
 * Supplies the home list's title rows: it claims any item that is a RecycleViewHomeTitle, inflates
 * the item_home_title layout for it and, on bind, shows the title text and wires a click on the
 * row. A click is reported to the shared HomeAdapter.OnClickListener as a ClickModel that carries
 * the item's own event mark and memo.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeTitleHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeTitle;

import java.util.List;

/**
 * The adapter asks isForViewType first, then onCreateViewHolder for a new view, then
 * onBindViewHolder for each position that matched.
 */
public class HomeTitleDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {
    private Activity mActivity;

    private LayoutInflater inflater;

    private HomeAdapter.OnClickListener listener;

    private boolean isRefresh = true;


    public HomeTitleDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // Matching is by runtime type alone, so any subclass of RecycleViewHomeTitle is also drawn
        // with this layout.
        return items.get(position) instanceof RecycleViewHomeTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeTitleHolder(inflater.inflate(R.layout.item_home_title, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {
        HomeTitleHolder holder1 = (HomeTitleHolder) holder;
        // The cast is only valid because the adapter binds a position here after isForViewType
        // accepted it.
        final RecycleViewHomeTitle homeTitle = (RecycleViewHomeTitle) items.get(position);
        holder1.title.setText(homeTitle.getTitle());
        // The listener is set again on every bind, so a recycled holder always reports the item it
        // now shows.
        holder1.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click is ignored.
                if (listener != null) {
                    ClickModel clickModel = new ClickModel();
                    clickModel.setEvent_mark(homeTitle.getEvent_mark());
                    clickModel.setEvent_memo(homeTitle.getEvent_memo());
                    listener.onClickHomeItem(clickModel);
                }
            }
        });
    }

    /**
     * Title rows keep no cached state between binds, so there is nothing to reset here.
     */
    @Override
    public void refresh() {

    }
}
