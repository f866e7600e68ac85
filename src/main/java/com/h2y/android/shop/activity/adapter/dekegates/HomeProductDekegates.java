/*
 * Binds one product row of the home list. The row item holds only a product id, and the Product
 * itself is read from GlobalParams.productMap, so the setCount(0) below writes to that shared
 * object. The add and cut buttons call ShoppingCartUtil with the holder's views and the shared
 * total_count view. On success the home listener gets onChanged, and an add also gets
 * onAddToShoppingCart with the product image and its screen position. Every bind redraws the whole
 * row, so refresh has nothing to clear.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class HomeProductDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private HomeAdapter.OnClickListener listener;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Cart total view from outside the list, handed to ShoppingCartUtil on every add or cut.
     */
    private TextView total_count;

    public HomeProductDekegates(Activity activity,
                                HomeAdapter.OnClickListener listener,
                                TextView total_count) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.total_count = total_count;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeProduct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeProductHolder(inflater.inflate(R.layout.item_product_home, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        RecycleViewHomeProduct recycleViewProduct = (RecycleViewHomeProduct) items.get(position);
        // The id must be in productMap; every later use of product has no null check.
        final Product product = GlobalParams.productMap.get(recycleViewProduct.getProductId());
        final HomeProductHolder holder = (HomeProductHolder) viewHolder;

        holder.count.setText(String.valueOf(product.getCount()));
        // With zero stock, the add/cut controls are hidden, the supplement view is shown, and the
        // shared Product's count is set to 0. With stock but a count of 0, count and cut become
        // INVISIBLE rather than GONE, so they still take up their space in the layout.
        if (product.getStock() > 0) {
            holder.add_and_cut.setVisibility(View.VISIBLE);
            holder.supplement.setVisibility(View.GONE);
            if (product.getCount() > 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.cut.setVisibility(View.VISIBLE);
            } else {
                holder.count.setVisibility(View.INVISIBLE);
                holder.cut.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.add_and_cut.setVisibility(View.GONE);
            holder.supplement.setVisibility(View.VISIBLE);
            product.setCount(0);
        }

        setTags(holder, product);

        holder.product_name.setText(product.getTitle());
        holder.product_standard.setText(product.getSpecification());
        holder.product_price.setText(UtilTools.toString(product.getPrice()));
        // A market price of 0 or less hides the struck-through price but keeps its space.
        if (product.getMarketPrice() > 0) {
            holder.product_price_before.setVisibility(View.VISIBLE);
            holder.product_price_before.setText("￥" + UtilTools.toString(product.getMarketPrice()));
            holder.product_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.product_price_before.setVisibility(View.INVISIBLE);
        }
        // Concatenating with "" turns a null thumb url into the string "null" instead of passing
        // null on.
        ImageUtils.disPlay(activity, holder.product_main, "" + product.getThumb_url());

        // The listeners are replaced on every bind so they capture this row's product and holder,
        // not those of the row the holder showed before recycling.
        holder.cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told only when the cart util returns true.
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), activity,
                        holder.cut, holder.add, holder.count, total_count)) {
                    if (listener != null) listener.onChanged();
                }
            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppingCartUtil.addToShoppingCart(product.getId(), activity,
                        holder.cut, holder.add, holder.count, total_count)) {
                    if (listener != null) {
                        listener.onChanged();

                        // The add button's screen x decides the last argument, and the_location is
                        // the product image's own screen position. For example, on a 1080-wide
                        // screen an add button at x 800 is past 540, so 540 is passed; at x 300, 0
                        // is passed.
                        int[] location = new int[2];
                        holder.add.getLocationOnScreen(location);

                        int[] the_location = new int[2];
                        holder.product_main.getLocationOnScreen(the_location);
                        Drawable drawable = holder.product_main.getDrawable();

                        if (location[0] > (ActivityUtil.getScreenSize()[0] / 2)) {
                            int sc = ActivityUtil.getScreenSize()[0] / 2;
                            listener.onAddToShoppingCart(drawable, the_location, sc);
                        } else {
                            listener.onAddToShoppingCart(drawable, the_location, 0);
                        }
                    }
                } else {
                    // Any false result from the add is reported to the listener as
                    // onStockNotEnough, with the product.
                    if (listener != null) {
                        listener.onStockNotEnough(product);
                    }
                }
            }
        });

        holder.product_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap on the product image sends event mark 1 with the product id as memo.
                    ClickModel model = new ClickModel();
                    model.setEvent_mark(1);
                    model.setEvent_memo(product.getId());
                    listener.onClickHomeItem(model);
                }
            }
        });
    }

    /**
     * Fills up to three tag labels from the comma-separated tags string; tags after the third are
     * ignored, and tag1 is never hidden here. For example, "a,b" shows a and b with tag3 hidden,
     * and "a,b,c,d" shows a, b and c. An empty or null string shows the fixed default label on
     * tag1.
     */
    private void setTags(HomeProductHolder holder, Product product) {

        L.d("HomeProductDekegates:" + product.getTags());
        if (TextUtils.isEmpty(product.getTags())) {
            holder.tag1.setText("精选");
            holder.tag2.setVisibility(View.INVISIBLE);
            holder.tag3.setVisibility(View.INVISIBLE);
            return;
        }

        // split never returns null, but it drops trailing empty strings: "," gives length 0, "a,"
        // gives one tag, and ",a" gives two tags with an empty first one.
        String[] tags = product.getTags().split(",");

        if (tags == null || tags.length == 0) {
            holder.tag1.setText("精选");
            holder.tag2.setVisibility(View.INVISIBLE);
            holder.tag3.setVisibility(View.INVISIBLE);
        } else if (tags.length == 1) {
            holder.tag1.setText(tags[0]);
            holder.tag2.setVisibility(View.INVISIBLE);
            holder.tag3.setVisibility(View.INVISIBLE);
        } else if (tags.length == 2) {
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.INVISIBLE);
            holder.tag1.setText(tags[0]);
            holder.tag2.setText(tags[1]);
        } else {
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.VISIBLE);
            holder.tag1.setText(tags[0]);
            holder.tag2.setText(tags[1]);
            holder.tag3.setText(tags[2]);
        }

    }

    /**
     * Nothing to reset, since onBindViewHolder redraws every field on every call.
     */
    @Override
    public void refresh() {

    }
}
