/*
 * Builds a row of product cards for the home list. For each product id in the item, it looks up
 * the Product in GlobalParams.productMap, inflates a card, adds it to the holder's product_group,
 * and wires a click that sends event mark 1 with that id to the home listener. The group's tag
 * records which item object it last showed. That tag and the isRefresh flag let later binds of the
 * same item skip the rebuild until refresh() is called.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeGuessLikeHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeGuessLike;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class HomeGuessLikeDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private HomeAdapter.OnClickListener listener;
    private LayoutInflater inflater;
    private Activity mActivity;

    /**
     * One flag covers the whole delegate, not each position. After the first full bind, a later
     * bind returns at once if the holder already shows the same item, until refresh() sets it again.
     */
    private boolean isRefresh = true;

    public HomeGuessLikeDekegates(Activity mActivity,
                                  final HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeGuessLike;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeGuessLikeHolder(inflater.inflate(R.layout.item_home_guess_like, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        HomeGuessLikeHolder holder = (HomeGuessLikeHolder) viewHolder;
        RecycleViewHomeGuessLike recycleViewHomeGuessLike = (RecycleViewHomeGuessLike) items.get(position);

        // The tag is compared by reference, not with equals, so the bind is skipped only when this
        // exact item object was the last one drawn into this holder. A fresh holder with no tag,
        // or a recycled one showing another item, always rebuilds.
        if (!isRefresh && holder.product_group.getTag() == recycleViewHomeGuessLike) return;

        // The old cards are dropped first; without this, every rebuild would append a second set.
        holder.product_group.removeAllViews();
        for (final String id : recycleViewHomeGuessLike.getProducts()) {
            // The id must be present in productMap, because createChild reads the product's fields
            // with no null check.
            View child = createChild(GlobalParams.productMap.get(id));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ClickModel model = new ClickModel();
                        model.setEvent_mark(1);
                        // Event mark 1 with the product id as memo is the same pair
                        // HomeProductDekegates sends when a product image is tapped.
                        model.setEvent_memo(id);
                        listener.onClickHomeItem(model);
                    }
                }
            });

            holder.product_group.addView(child);
        }

        holder.product_group.setTag(recycleViewHomeGuessLike);
        // The flag is cleared after the first full bind, so later rebinds of an already shown item
        // return early until refresh() sets it again.
        isRefresh = false;
    }

    @Override
    public void refresh() {
        isRefresh = true;
    }

    public View createChild(Product product) {
        // Inflating with a null parent means the XML root's layout_ attributes are ignored, and
        // addView later gives the card product_group's default params.
        View child = inflater.inflate(R.layout.item_product_guess_like, null);
        ImageView img = (ImageView) child.findViewById(R.id.product_img);
        TextView name = (TextView) child.findViewById(R.id.product_name);
        TextView price = (TextView) child.findViewById(R.id.product_price);
        TextView before = (TextView) child.findViewById(R.id.product_price_before);

        ImageUtils.disPlay(mActivity, img, product.getAvatar_url());
        name.setText(product.getTitle());
        price.setText("￥" + UtilTools.toString(product.getPrice()));

        // The market price gets the same ￥ prefix and formatting as the sale price. Setting the
        // paint flags replaces all existing flags, which is why anti-aliasing is added back
        // alongside the strike-through.
        before.setText("￥" + UtilTools.toString(product.getMarketPrice()));
        before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return child;
    }

}
