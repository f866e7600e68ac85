/*
 * Binds the icon grid row of the home list. It gives the holder's GridView an IconAdapter over the
 * item's icon list, and turns a tapped icon into a ClickModel for the home listener. getClickModel
 * translates the icon's string event mark into the numeric mark the listener handles. The
 * isRefresh flag, set by refresh() or setRefresh(), decides whether a bind rebuilds the grid or
 * leaves an adapter that is already in place.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeIconHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.IconAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeIcon;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeIcon;

import java.util.List;

public class HomeIconDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {


    private HomeAdapter.OnClickListener listener;
    private LayoutInflater inflater;
    private Activity mActivity;

    /**
     * This is one flag for the whole delegate. When it is false, any holder whose grid already has
     * an adapter is left alone, even if the item at this position has changed.
     */
    private boolean isRefresh = true;

    public HomeIconDekegates(Activity mActivity,
                             final HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    /**
     * Lets the owner set the flag directly; true forces the next bind to rebuild, just as
     * refresh() does.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeIconHolder(inflater.inflate(R.layout.item_home_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        // Unlike the other delegates, this checks only whether the grid has an adapter, not which
        // item filled it. So a holder that has been bound once keeps its icons until the flag is
        // set again.
        if (!isRefresh && ((HomeIconHolder) viewHolder).gridView.getAdapter() != null) return;

        final RecycleViewHomeIcon recycleViewIcon = (RecycleViewHomeIcon) items.get(position);
        HomeIconHolder holder = (HomeIconHolder) viewHolder;

        // Each full bind creates a new adapter and a new click listener. Both capture this item,
        // so a click index always refers to the same list the grid is showing.
        IconAdapter adapter = new IconAdapter(mActivity, recycleViewIcon.getIcon_list());
        holder.gridView.setAdapter(adapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Here position is the tapped grid cell's index, which shadows the row
                    // position, and it indexes the icon list directly.
                    listener.onClickHomeItem(getClickModel(recycleViewIcon.getIcon_list().get(position)));
                }
            }
        });

        // This is reset after any full bind, so after a refresh only the first holder bound
        // rebuilds. Later binds of holders that already have an adapter return early.
        isRefresh = false;
    }

    @Override
    public void refresh() {
        isRefresh = true;
    }

    /**
     * Ten named actions map to marks 4 through 13, and the eight category names all map to 15 and
     * also copy the icon title. Any other string maps to 0. For example, "COUPON" gives 10, and
     * "BEER" gives 15 with the title. A null mark would throw, because a String switch calls
     * hashCode on its value.
     */
    private ClickModel getClickModel(HomeIcon icon) {
        ClickModel clickModel = new ClickModel();

        switch (icon.getEvent_mark()) {
            case "GROUP_PURCHASE":
                clickModel.setEvent_mark(4);
                break;
            case "SPIRIT_ROOM":
                clickModel.setEvent_mark(5);
                break;
            case "INTEGRATION":
                clickModel.setEvent_mark(6);
                break;
            case "SHARE_INTEGRATION":
                clickModel.setEvent_mark(7);
                break;
            case "MY_FOOT_STEP":
                clickModel.setEvent_mark(8);
                break;
            case "MY_STOW":
                clickModel.setEvent_mark(9);
                break;
            case "COUPON":
                clickModel.setEvent_mark(10);
                break;
            case "SEC_KILL":
                clickModel.setEvent_mark(11);
                break;
            case "PRODUCT_TICKET":
                clickModel.setEvent_mark(12);
                break;
            case "ORDER_DETAIL":
                clickModel.setEvent_mark(13);
                break;
            case "LIQUOR":
            case "BEER":
            case "WINE":
            case "FOREIGN_WINE":
            case "YELLOW_WINE":
            case "WATER_DRINK":
            case "WHOLE_CASE":
            case "CLEARANCE":
                clickModel.setTitle(icon.getTitle());
                clickModel.setEvent_mark(15);
                break;
            default:
                clickModel.setEvent_mark(0);
                break;
        }
        return clickModel;
    }
}
