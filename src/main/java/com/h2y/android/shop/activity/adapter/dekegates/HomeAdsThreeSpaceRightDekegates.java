/*
 * Draws a home-list row of three ad images for items of type RecycleViewHomeAdsThreeImgRight. The
 * adapter picks this delegate with isForViewType, inflates item_ads_three_space_right into a
 * HomeAdsHolderTypeThreeSpaceRight through onCreateViewHolder, and fills it in onBindViewHolder.
 * Binding shows the avatar_url of the first three HomeAdsFourspace entries and sets a click
 * listener on each image. That listener converts its ad with getClickModel and hands the
 * ClickModel to the shared HomeAdapter.OnClickListener. Binding is gated by isRefresh, which
 * refresh() sets to true.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeThreeSpaceRight;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsThreeImgRight;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class HomeAdsThreeSpaceRightDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    /**
     * 用于设置是否刷新item数据
     */
    private boolean isRefresh = true;
    private LayoutInflater inflater;
    /**
     * May be null; each click checks it and sends nothing when it is missing.
     */
    private HomeAdapter.OnClickListener listener;
    private Activity mActivity;

    public HomeAdsThreeSpaceRightDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        // One inflater from the activity serves every holder created here.
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // The delegate is chosen by the runtime type of the item at position; an index outside the
        // list throws from List.get.
        return items.get(position) instanceof RecycleViewHomeAdsThreeImgRight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot false lets the RecyclerView supply layout params and add the view itself.
        View view = inflater.inflate(R.layout.item_ads_three_space_right, parent, false);
        L.d("HomeAdsFourSpaceDekegates" + ActivityUtil.px2dip(mActivity, ActivityUtil.getScreenSize()[0]));
        return new HomeAdsHolderTypeThreeSpaceRight(view);
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, final RecyclerView.ViewHolder holder) {
        if (!isRefresh) {
            return;
        }
        // This cast holds only when isForViewType matched this position; another item type would
        // throw ClassCastException.
        final List<HomeAdsFourspace> homeAdsThreespaceRight = ((RecycleViewHomeAdsThreeImgRight) items.get(position)).getHomeAdsThreespaceRight();
        // The holder must come from onCreateViewHolder of this delegate for the cast to succeed.
        final HomeAdsHolderTypeThreeSpaceRight homeAdsHolderTypeThreeSpaceRight = (HomeAdsHolderTypeThreeSpaceRight) holder;
        // A null list or one with fewer than three ads leaves a recycled holder showing and reporting its previous ads.
        if (homeAdsThreespaceRight != null && homeAdsThreespaceRight.size() > 2) {
            // Index 0 goes to ivThreespaceLeftUp, 1 to ivThreespaceLeftDown and 2 to
            // ivThreespaceRight; the listeners below use the same indexes, and any entries after
            // index 2 are not shown.
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceRight.ivThreespaceLeftUp, homeAdsThreespaceRight.get(0).getAvatar_url());
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceRight.ivThreespaceLeftDown, homeAdsThreespaceRight.get(1).getAvatar_url());
            ImageUtils.disPlay(mActivity, homeAdsHolderTypeThreeSpaceRight.ivThreespaceRight, homeAdsThreespaceRight.get(2).getAvatar_url());

            // The listener holds the list and reads get(0) only when clicked; rebinding sets a new
            // listener, so a recycled view always reports the ad it currently shows.
            homeAdsHolderTypeThreeSpaceRight.ivThreespaceLeftUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked per click, so a null listener just makes the image inert.
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceRight.get(0)));
                }
            });
            homeAdsHolderTypeThreeSpaceRight.ivThreespaceLeftDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceRight.get(1)));
                }
            });
            homeAdsHolderTypeThreeSpaceRight.ivThreespaceRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClickHomeItem(getClickModel(homeAdsThreespaceRight.get(2)));
                }
            });
        }

    }

    @Override
    public void refresh() {
        // Setting isRefresh to true lets the next bind reload images and listeners.
        isRefresh = true;
    }

    /**
     * Maps an ad to the ClickModel sent on click, filling only what its event kind needs. Example:
     * event_mark 1 gives mark 1 and event_memo, with title, web_url and the share fields unset.
     */
    private ClickModel getClickModel(HomeAdsFourspace homeAdsFourspace) {
        ClickModel clickModel = new ClickModel();
        // event_mark is narrowed to int first; any value without a case, for example 9, is sent as
        // mark 0 with nothing else set.
        switch ((int) homeAdsFourspace.getEvent_mark()) {
            case 0:
                clickModel.setEvent_mark(0);
                break;
            case 1:
                clickModel.setEvent_mark(1);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                break;
            // Kind 2 copies event_memo into both event_memo and web_url, uses url_share_title as
            // title, adds share content and logo, and sets showShare to 1.
            case 2:
                clickModel.setEvent_mark(2);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                clickModel.setTitle(homeAdsFourspace.getUrl_share_title());
                clickModel.setWeb_url(homeAdsFourspace.getEvent_memo());
                clickModel.setUrl_share_content(homeAdsFourspace.getUrl_share_content());
                clickModel.setUrl_share_logo(homeAdsFourspace.getUrl_share_logo());
                clickModel.setShowShare(1);
                break;
            // Kind 3 takes its title from product_group_title instead of the share title.
            case 3:
                clickModel.setEvent_mark(3);
                clickModel.setEvent_memo(homeAdsFourspace.getEvent_memo());
                clickModel.setTitle(homeAdsFourspace.getProduct_group_title());
                break;
            // Kinds 0 and 4 send the bare mark.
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
