/*
 * Binds the home-page carousel for RecycleViewHomeBanner items. onCreateViewHolder inflates
 * item_home_banner into a HomeBannerHolder. onBindViewHolder gives the item's SlideImage list to
 * the holder's ConvenientBanner with a NetworkImageHolderView per page, two indicator drawables
 * and a click listener, then starts auto-turning. The refresh flag starts true and is cleared
 * after each full bind, so later binds of a banner that is still turning return early until
 * refresh() or setRefresh(true) sets it again. Clicks become ClickModel objects through
 * getClickModel and go to the shared HomeAdapter.OnClickListener.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeBannerHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.NetworkImageHolderView;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.SlideImage;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeBanner;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class HomeBannerDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private LayoutInflater mInflater;
    /**
     * Example: refresh false and banner turning means the bind returns early; refresh false with
     * the banner stopped rebinds and restarts turning.
     */
    private boolean refresh = true;
    /**
     * May be null; each page click checks it before sending.
     */
    private HomeAdapter.OnClickListener listener;
    private Activity mActivity;

    public HomeBannerDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    /**
     * Setting false only has an effect while the banner is turning, because onBindViewHolder needs
     * both conditions to return early.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // The delegate is chosen by the runtime type of the item; an out-of-range position throws
        // from List.get.
        return items.get(position) instanceof RecycleViewHomeBanner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeBannerHolder(mInflater.inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {
        HomeBannerHolder homeBannerHolder = (HomeBannerHolder) holder;
        // With refresh false but the banner not turning, execution falls through and reloads the
        // pages, so a stopped banner is restarted.
        if (!refresh && homeBannerHolder.banner.isTurning()) {
            L.d("HomeBannerDekegates", "不刷新数据");
            return;
        } else {
            L.d("HomeBannerDekegates", "刷新数据");
        }
        // Captured by the click listener, so a click position indexes the same list that supplied
        // the pages.
        final List<SlideImage> imgList = ((RecycleViewHomeBanner) items.get(position)).getSlideImages();
        // The creator makes a new NetworkImageHolderView whenever the banner asks for a page view;
        // the int array holds the two indicator drawables.
        homeBannerHolder.banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgList).setPageIndicator(new int[]{R.drawable.white_solid_circle, R.drawable.main_color_solid_circle}).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Checked at click time, not at bind time.
                if (listener != null)
                    listener.onClickHomeItem(getClickModel(imgList.get(position)));
            }
        });
        // Tells the banner to redraw with the pages just set.
        homeBannerHolder.banner.notifyDataSetChanged();
        // ConvenientBanner takes the auto-turn interval in milliseconds, so pages advance every
        // 3000 ms.
        homeBannerHolder.banner.startTurning(3000);
        // Cleared only after a full bind; later binds return early while the banner turns, until
        // refresh() sets it again.
        refresh = false;
    }

    /**
     * Maps a slide to the ClickModel sent on click, and differs from the ad rows: kind 0 goes to
     * default, and kind 5 is sent as mark 2 carrying only event_memo. Example: a slide with
     * event_mark 5 gives mark 2, event_memo set, and title, web_url, share fields and showShare
     * unset.
     */
    private ClickModel getClickModel(SlideImage slideImage) {
        ClickModel clickModel = new ClickModel();
        switch ((int) slideImage.getEvent_mark()) {
            case 1:
                clickModel.setEvent_mark(1);
                clickModel.setEvent_memo(slideImage.getEvent_memo());
                break;
            // Kind 2 copies event_memo into both event_memo and web_url, takes url_share_title as
            // title, adds share content and logo and sets showShare to 1.
            case 2:
                clickModel.setEvent_mark(2);
                clickModel.setEvent_memo(slideImage.getEvent_memo());
                clickModel.setTitle(slideImage.getUrl_share_title());
                clickModel.setWeb_url(slideImage.getEvent_memo());
                clickModel.setUrl_share_content(slideImage.getUrl_share_content());
                clickModel.setUrl_share_logo(slideImage.getUrl_share_logo());
                clickModel.setShowShare(1);
                break;
            case 3:
                clickModel.setEvent_mark(3);
                clickModel.setEvent_memo(slideImage.getEvent_memo());
                clickModel.setTitle(slideImage.getProduct_group_title());
                break;
            case 4:
                clickModel.setEvent_mark(4);
                break;
            case 5:
                clickModel.setEvent_mark(2);
                clickModel.setEvent_memo(slideImage.getEvent_memo());
                break;
            // Any value without a case, including 0, is sent as mark 0 with nothing else set.
            default:
                clickModel.setEvent_mark(0);
                break;
        }
        return clickModel;
    }

    @Override
    public void refresh() {
        // Makes the next onBindViewHolder reload the pages even while the banner is turning.
        refresh = true;
    }
}
