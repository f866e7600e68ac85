/*
 * Binds one home list entry with up to four ads into a two-by-two grid of ImageViews.
 * isForViewType claims items of type RecycleViewHomeAdsFourImg, onCreateViewHolder inflates
 * item_ads_four_space into a HomeAdsHolderTypeFourSpace, and onBindViewHolder loads each present
 * ad's image and sets one click handler per slot. A click converts that slot's ad through
 * getClickModel and passes the ClickModel to the listener given at construction.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeFourSpace;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsFourImg;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class HomeAdsFourSpaceDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Starts true, and refresh() sets it true again; onBindViewHolder returns at once while it is
     * false.
     */
    private boolean isRefresh = true;
    private HomeAdapter.OnClickListener listener;
    public HomeAdsFourSpaceDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // position must be a valid index into items; the instanceof test also matches subclasses
        // of RecycleViewHomeAdsFourImg.
        return items.get(position) instanceof RecycleViewHomeAdsFourImg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_ads_four_space, parent, false);
        // The argument is built from ActivityUtil.px2dip over the first element of
        // ActivityUtil.getScreenSize() and does not affect the holder.
        L.d("HomeAdsFourSpaceDekegates"+ActivityUtil.px2dip(mActivity , ActivityUtil.getScreenSize()[0]));
        HomeAdsHolderTypeFourSpace holder = new HomeAdsHolderTypeFourSpace(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {
        if(!isRefresh)return;
        // Both casts rely on isForViewType having matched this position and on the holder coming
        // from onCreateViewHolder, otherwise ClassCastException; the list is final so the click
        // handlers can read it.
        final List<HomeAdsFourspace> homeAdsFourspace = ((RecycleViewHomeAdsFourImg)items.get(position)).getHomeAdsFourspace();
        HomeAdsHolderTypeFourSpace mHolder = (HomeAdsHolderTypeFourSpace) holder;
        // A null or empty list returns before any view is touched; past here index 0 exists, so it
        // is read with get while slots 1 to 3 go through getAd.
        if(homeAdsFourspace == null||homeAdsFourspace.size()<=0)return;

        if(homeAdsFourspace.get(0) != null){
            // Each URL is a fixed base prefix plus the ad's img; with two ads only the two top
            // slots get images, since getAd returns null for 2 and 3.
            ImageUtils.disPlay(mActivity, mHolder.ivLeftTop, "https://shop.example/"+homeAdsFourspace.get(0).getImg());
        }
        if(getAd(homeAdsFourspace, 1) != null){
            ImageUtils.disPlay(mActivity, mHolder.ivRightTop, "https://shop.example/"+homeAdsFourspace.get(1).getImg());
        }
        if(getAd(homeAdsFourspace, 2) != null){
            ImageUtils.disPlay(mActivity, mHolder.ivLeftBottom, "https://shop.example/"+homeAdsFourspace.get(2).getImg());
        }
        if(getAd(homeAdsFourspace, 3) != null){
            ImageUtils.disPlay(mActivity, mHolder.ivRightBottom, "https://shop.example/"+homeAdsFourspace.get(3).getImg());
        }

        // These handlers replace any from an earlier bind of this holder and look up their slot at
        // click time, so a slot without an ad ignores clicks.
        mHolder.ivLeftTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && getAd(homeAdsFourspace, 0) != null){
                    listener.onClickHomeItem(getClickModel(homeAdsFourspace.get(0)));
                }
            }
        });
        mHolder.ivRightTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && getAd(homeAdsFourspace, 1) != null){
                    listener.onClickHomeItem(getClickModel(homeAdsFourspace.get(1)));
                }
            }
        });
        mHolder.ivLeftBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && getAd(homeAdsFourspace, 2) != null){
                    listener.onClickHomeItem(getClickModel(homeAdsFourspace.get(2)));
                }
            }
        });
        mHolder.ivRightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && getAd(homeAdsFourspace, 3) != null){
                    listener.onClickHomeItem(getClickModel(homeAdsFourspace.get(3)));
                }
            }
        });

    }

    @Override
    public void refresh() {
        isRefresh = true;
    }

    /**
     * Bounds-checked read that returns null when index is at or past the end, e.g. getAd(ads, 3)
     * on three ads; a null element also yields null.
     */
    private HomeAdsFourspace getAd(List<HomeAdsFourspace> ads, int index){
        return index < ads.size() ? ads.get(index) : null;
    }

    /**
     * Builds a fresh ClickModel with only the fields each event_mark uses: 0 and 4 set just the
     * mark, 1 adds event_memo, and 3 adds event_memo plus product_group_title as the title.
     */
    private ClickModel getClickModel(HomeAdsFourspace homeAdsFourspace){
        ClickModel model = new ClickModel();
        switch (homeAdsFourspace.getEvent_mark()){
            case 0:
                model.setEvent_mark(0);
                break;
            case 1:
                model.setEvent_mark(1);
                model.setEvent_memo(homeAdsFourspace.getEvent_memo());
                break;
            // Mark 2 puts event_memo in both memo and web_url, takes url_share_title as the title,
            // copies share content and logo, and sets showShare to 1.
            case 2:
                model.setEvent_mark(2);
                model.setEvent_memo(homeAdsFourspace.getEvent_memo());
                model.setTitle(homeAdsFourspace.getUrl_share_title());
                model.setWeb_url(homeAdsFourspace.getEvent_memo());
                model.setUrl_share_content(homeAdsFourspace.getUrl_share_content());
                model.setUrl_share_logo(homeAdsFourspace.getUrl_share_logo());
                model.setShowShare(1);
                break;
            case 3:
                model.setEvent_mark(3);
                model.setEvent_memo(homeAdsFourspace.getEvent_memo());
                model.setTitle(homeAdsFourspace.getProduct_group_title());
                break;
            case 4:
                model.setEvent_mark(4);
                break;
            // Any other mark, such as 7, gives a model with mark 0, the same as case 0.
            default:
                model.setEvent_mark(0);
        }
        return model;
    }


}
