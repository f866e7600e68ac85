/*
 * Binds a home list entry holding one ad into a single ImageView. isForViewType claims items of
 * type RecycleViewHomeAdsOneImg, onCreateViewHolder inflates item_ads_two into a
 * HomeAdsHolderTypeOneSpace, and onBindViewHolder loads the ad image and sets a click handler.
 * That handler passes a ClickModel from getClickModel to the listener given at construction.
 * Binding runs only while isRefresh is true, which refresh() sets.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeOneSpace;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsOneImg;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class HomeAdsOneSpaceDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {
    private Activity mActivity;
    private LayoutInflater inflater;
    private boolean isRefresh = true;
    private HomeAdapter.OnClickListener listener;
    public HomeAdsOneSpaceDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        // position must be a valid index into items; subclasses of RecycleViewHomeAdsOneImg match
        // as well.
        return items.get(position) instanceof RecycleViewHomeAdsOneImg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_ads_two, parent, false);
        HomeAdsHolderTypeOneSpace holder = new HomeAdsHolderTypeOneSpace(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {
        if(!isRefresh)return;
        // The casts depend on isForViewType having matched this position and on the holder coming
        // from onCreateViewHolder; the item is final, so the click handler reports the ad bound
        // here.
        final RecycleViewHomeAdsOneImg recycleViewHomeBaseAds = (RecycleViewHomeAdsOneImg)items.get(position);
        HomeAdsHolderTypeOneSpace mHolder = (HomeAdsHolderTypeOneSpace) holder;
        // The URL is a fixed base prefix plus the ad's img; the item must carry an ad, since
        // getAdsItem() is dereferenced directly here and again on click.
        ImageUtils.disPlay(mActivity, mHolder.img, "https://shop.example/"+recycleViewHomeBaseAds.getAdsItem().getImg());
        mHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click does nothing.
                if(listener != null){
                    listener.onClickHomeItem(getClickModel(recycleViewHomeBaseAds.getAdsItem()));
                }
            }
        });
    }

    @Override
    public void refresh() {
        isRefresh = true;
    }


    /**
     * Maps event_mark to a new ClickModel: 2 copies event_memo into both memo and web_url plus
     * share title, content, logo and showShare 1; 1 and 3 copy the memo, 3 also the product group
     * title; 0 and 4 set only the mark, and unknown marks become 0.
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
            default:
                model.setEvent_mark(0);
        }
        return model;
    }
}
