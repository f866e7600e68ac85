/*
 * Feeds a RecyclerView home screen from a list of HomeRecycleViewItem by handing every adapter
 * callback to an AdapterDelegatesManager. The constructor registers fourteen delegates, each built
 * with the hosting Activity and most with the shared OnClickListener. View type lookup, holder
 * creation and binding are all forwarded to the manager together with the current list. refresh
 * replaces the list reference and tells the manager to refresh after the RecyclerView has been
 * notified.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h2y.android.shop.activity.adapter.dekegates.AdapterDelegatesManager;
import com.h2y.android.shop.activity.adapter.dekegates.HomeAdsFourSpaceDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeAdsOneSpaceDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeAdsThreeSpaceLeftDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeAdsThreeSpaceRightDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeAdsTwoSpaceDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeBannerDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeBottomDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeDriverDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeGuessLikeDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeIconDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeProductDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeSeckillDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeTitleDekegates;
import com.h2y.android.shop.activity.adapter.dekegates.HomeXiaodaDekegates;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;

import java.util.List;

/**
 * 首页主交互adapter
 */
public class HomeAdapter extends RecyclerView.Adapter {
    private List<HomeRecycleViewItem> homeList;
    private AdapterDelegatesManager<List<HomeRecycleViewItem>> delegatesManager;

    /**
     * Callbacks the delegates report back to the host: item clicks, a product whose stock is too
     * low, an add-to-cart event carrying a drawable, a location and an int, and a generic change
     * notification.
     */
    public interface OnClickListener {
        void onClickHomeItem(ClickModel model);

        void onStockNotEnough(Product product);

        void onAddToShoppingCart(Drawable drawable, int[] location, int num);

        void onChanged();
    }

    /**
     * The list is kept by reference, not copied, so changes made to it later reach the screen only
     * after a notify call. imOK goes only to HomeProductDekegates, and countdownEndListener only
     * to HomeSeckillDekegates.
     */
    public HomeAdapter(List<HomeRecycleViewItem> list, Activity context,
                       OnClickListener clickListener, TextView imOK,
                       HomeSeckillDekegates.CountdownEndListener countdownEndListener) {
        this.homeList = list;
        delegatesManager = new AdapterDelegatesManager<List<HomeRecycleViewItem>>();
        delegatesManager.addDelegate(new HomeBannerDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeIconDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeSeckillDekegates(context, clickListener, countdownEndListener));
        delegatesManager.addDelegate(new HomeAdsFourSpaceDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeAdsThreeSpaceLeftDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeAdsThreeSpaceRightDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeAdsTwoSpaceDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeTitleDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeXiaodaDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeProductDekegates(context, clickListener, imOK));
        delegatesManager.addDelegate(new HomeGuessLikeDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeAdsOneSpaceDekegates(context, clickListener));
        delegatesManager.addDelegate(new HomeDriverDekegates(context));
        delegatesManager.addDelegate(new HomeBottomDekegates(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The manager receives the full list plus the position rather than a single item.
        delegatesManager.onBindViewHolder(homeList, position, holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows until refresh supplies
        // one.
        return homeList == null ? 0 : homeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The manager computes the type from the list and position; RecyclerView later passes this
        // same value to onCreateViewHolder.
        return delegatesManager.getItemViewType(homeList, position);
    }

    /**
     * Swaps in a new list reference and redraws every row. notifyDataSetChanged only requests a
     * rebind, so the manager's refresh call that follows still happens before rows are bound
     * again.
     */
    public void refresh(List<HomeRecycleViewItem> list) {
        this.homeList = list;
        notifyDataSetChanged();
        delegatesManager.refresh();
    }

    /**
     * Returns the row at index i straight from the current list, with no bounds or null check.
     */
    public HomeRecycleViewItem getItem(int i) {
        return homeList.get(i);
    }
}
