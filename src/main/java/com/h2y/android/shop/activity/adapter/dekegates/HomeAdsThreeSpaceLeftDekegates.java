/*
 * Draws a home-list row of three ad images for items of type RecycleViewHomeAdsThreeImgLeft. The
 * owning adapter asks isForViewType which delegate handles a position, calls onCreateViewHolder to
 * inflate item_ads_three_space_left into a HomeAdsHolderTypeThreeSpaceLeft, then calls
 * onBindViewHolder to fill it. Binding loads the avatar_url of the first three HomeAdsFourspace
 * entries into the holder's three image views. It also gives each view a click listener that turns
 * its ad into a ClickModel through getClickModel and passes it to the shared
 * HomeAdapter.OnClickListener. Binding runs only while isRefresh is true, and refresh() sets it to
 * true.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeThreeSpaceLeft;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsThreeImgLeft;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class HomeAdsThreeSpaceLeftDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    /**
     * 用于设置是否刷新item数据
     */
    private boolean isRefresh = true;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Receives every ad click as a ClickModel; it may be null, and then clicks do nothing.
     */
    private HomeAdapter.OnClickListener listener;

    public HomeAdsThreeSpaceLeftDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        // Built once from the activity and reused for every holder this delegate inflates.
        this.inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // Chooses by the runtime type of the item at position, so the item list alone decides
        // which delegate draws each row; an out-of-range position throws from List.get.
        return items.get(position) instanceof RecycleViewHomeAdsThreeImgLeft;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves adding the view to the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_ads_three_space_left, parent, false);
        L.d("HomeAdsFourSpaceDekegates" + ActivityUtil.px2dip(mActivity, ActivityUtil.getScreenSize()[0]));
        return new HomeAdsHolderTypeThreeSpaceLeft(view);
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, final RecyclerView.ViewHolder holder) {
        if (!isRefresh) {
            return;
        }
        // The cast relies on isForViewType having matched this same position; any other item type
        // here would throw ClassCastException.
        final List<HomeAdsFourspace> homeAdsThreespaceLeft = ((RecycleViewHomeAdsThreeImgLeft) items.get(position)).getHomeAdsThreespaceLeft();
        // The holder must be one made by onCreateViewHolder above, or this cast throws.
        HomeAdsHolderTypeThreeSpaceLeft homeAdsHolderTypeThreeSpaceLeft = (HomeAdsHolderTypeThreeSpaceLeft) holder;
        // A null list or one with fewer than three entries leaves the images and click listeners
        // of a recycled holder as they were.
        if (homeAdsThreespaceLeft != null && homeAdsThreespaceLeft.size() > 2) {
            // Entry 0 fills ivThreespaceLeft, 1 fills ivThreespaceRightUp and 2 fills
            // ivThreespaceRightDown, and the listeners below use the same indexes so each image
            // reports its own ad; entries after index 2 are not shown.
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceLeft.ivThreespaceLeft, homeAdsThreespaceLeft.get(0).getAvatar_url());
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceLeft.ivThreespaceRightUp, homeAdsThreespaceLeft.get(1).getAvatar_url());
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceLeft.ivThreespaceRightDown, homeAdsThreespaceLeft.get(2).getAvatar_url());

            // The listener keeps a reference to this list and calls get(0) at click time; a later
            // bind replaces the listener, so the view reports the ad it last showed.
            homeAdsHolderTypeThreeSpaceLeft.ivThreespaceLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked on each click, not at bind time.
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceLeft.get(0)));
                }
            });
            homeAdsHolderTypeThreeSpaceLeft.ivThreespaceRightUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceLeft.get(1)));
                }
            });
            homeAdsHolderTypeThreeSpaceLeft.ivThreespaceRightDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceLeft.get(2)));
                }
            });
        }
    }

    @Override
    public void refresh() {
        // Setting isRefresh to true lets the next onBindViewHolder reload images and listeners.
        isRefresh = true;
    }

    /**
     * Builds the ClickModel a click sends, copying only the fields its event kind uses. Example:
     * an ad with event_mark 3 gives mark 3, its event_memo and its product_group_title as title,
     * with web_url and the share fields left unset.
     */
    private ClickModel getClickModel(HomeAdsFourspace homeAdsFourspace) {
        ClickModel clickModel = new ClickModel();
        // event_mark is narrowed to int before matching; a value outside 0 to 4, such as 7, goes
        // to default and is sent as mark 0 with no other fields.
        switch ((int) homeAdsFourspace.getEvent_mark()) {
            case 0:
                clickModel.setEvent_mark(0);
                break;
            case 1:
                clickModel.setEvent_mark(1);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                break;
            // Kind 2 puts event_memo into both event_memo and web_url, takes the title from
            // url_share_title, copies share content and logo and sets showShare to 1.
            case 2:
                clickModel.setEvent_mark(2);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                clickModel.setTitle(homeAdsFourspace.getUrl_share_title());
                clickModel.setWeb_url(homeAdsFourspace.getEvent_memo());
                clickModel.setUrl_share_content(homeAdsFourspace.getUrl_share_content());
                clickModel.setUrl_share_logo(homeAdsFourspace.getUrl_share_logo());
                clickModel.setShowShare(1);
                break;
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
