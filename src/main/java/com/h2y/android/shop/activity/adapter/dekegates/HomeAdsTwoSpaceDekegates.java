/*
 * Draws a home-list row of two ad images for items of type RecycleViewHomeAdsTwoImg. The adapter
 * selects it through isForViewType, gets a HomeAdsHolderTypeTwoSpace from onCreateViewHolder, and
 * fills it in onBindViewHolder. Binding puts the avatar_url of the first two HomeAdsFourspace
 * entries into the left and right image views and wires each to send a ClickModel, built by
 * getClickModel, to the shared HomeAdapter.OnClickListener. Binding proceeds only while isRefresh
 * is true, and refresh() sets it to true.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeTwoSpace;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsTwoImg;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class HomeAdsTwoSpaceDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    /**
     * 用于设置是否刷新item数据
     */
    private boolean isRefresh = true;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Shared click receiver; may be null, which makes clicks do nothing.
     */
    private HomeAdapter.OnClickListener listener;

    public HomeAdsTwoSpaceDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        // Created once from the activity and reused for each inflated row.
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // Selection is by the runtime type of the item; List.get throws when position is out of
        // range.
        return items.get(position) instanceof RecycleViewHomeAdsTwoImg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot false leaves adding the row to the RecyclerView while still taking layout
        // params from parent.
        View view = inflater.inflate(R.layout.item_ads_two_space, parent, false);
        L.d("HomeAdsFourSpaceDekegates" + ActivityUtil.px2dip(mActivity, ActivityUtil.getScreenSize()[0]));
        return new HomeAdsHolderTypeTwoSpace(view);
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, final RecyclerView.ViewHolder holder) {
        if (!isRefresh) {
            return;
        }
        // Valid only when isForViewType matched this position; another item type throws
        // ClassCastException.
        final List<HomeAdsFourspace> homeAdsTwospace = ((RecycleViewHomeAdsTwoImg) items.get(position)).getHomeAdsTwospace();
        // The holder must be one this delegate created, or this cast throws.
        HomeAdsHolderTypeTwoSpace homeAdsHolderTypeForSpace = (HomeAdsHolderTypeTwoSpace) holder;
        // A null list or one with fewer than two entries leaves a recycled holder with its previous images and listeners.
        if (homeAdsTwospace != null && homeAdsTwospace.size() > 1) {
            // Entry 0 fills ivTwospaceLeft and entry 1 fills ivTwospaceRight, matching the indexes
            // the listeners use; entries after index 1 are not shown.
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeForSpace.ivTwospaceLeft, homeAdsTwospace.get(0).getAvatar_url());
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeForSpace.ivTwospaceRight, homeAdsTwospace.get(1).getAvatar_url());
            // The click reads get(0) from the captured list at click time; a later bind replaces
            // this listener, so the view reports the ad it shows.
            homeAdsHolderTypeForSpace.ivTwospaceLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tested on every click.
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsTwospace.get(0)));
                }
            });
            homeAdsHolderTypeForSpace.ivTwospaceRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsTwospace.get(1)));
                }
            });
        }
    }

    @Override
    public void refresh() {
        // Setting isRefresh to true allows the next bind to reload images and listeners.
        isRefresh = true;
    }

    /**
     * Converts an ad into the ClickModel sent on click, setting only the fields its kind uses.
     * Example: event_mark 2 gives mark 2, event_memo also copied into web_url, url_share_title as
     * title, share content and logo, and showShare 1.
     */
    private ClickModel getClickModel(HomeAdsFourspace homeAdsFourspace) {
        ClickModel clickModel = new ClickModel();
        // event_mark is narrowed to int; unmatched values, such as 6, are sent as mark 0 with no
        // other fields.
        switch ((int) homeAdsFourspace.getEvent_mark()) {
            case 0:
                clickModel.setEvent_mark(0);
                break;
            case 1:
                clickModel.setEvent_mark(1);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                break;
            case 2:
                clickModel.setEvent_mark(2);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                clickModel.setTitle(homeAdsFourspace.getUrl_share_title());
                clickModel.setWeb_url(homeAdsFourspace.getEvent_memo());
                clickModel.setUrl_share_content(homeAdsFourspace.getUrl_share_content());
                clickModel.setUrl_share_logo(homeAdsFourspace.getUrl_share_logo());
                clickModel.setShowShare(1);
                break;
            // Kind 3 pairs event_memo with product_group_title as its title.
            case 3:
                clickModel.setEvent_mark(3);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                clickModel.setTitle(homeAdsFourspace.getProduct_group_title());
                break;
            // Kinds 0 and 4 carry only the mark.
            case 4:
                clickModel.setEvent_mark(4);
                break;
            default:
                clickModel.setEvent_mark(0);
                break;
        }
        return clickModel;
    }
}
