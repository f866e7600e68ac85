/*
 * Fills a grid of product cards, each showing an image, name, specification, price, an optional
 * struck-through market price, up to two tags and add/cut buttons that go through
 * ShoppingCartUtil. getView binds a whole card and attaches click handlers that report cart
 * changes to the OnCountChanged listener. refresh either swaps in a new list or rebinds only the
 * count and controls of visible cells, using GlobalParams.productMap for fresh values. lastIDs is
 * shared by getView, the click handlers and initCountAndController so a partial refresh also
 * reaches cells whose count just dropped to zero.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeSubjectProductAdapter extends BaseAdapter {
    Context context;
    OnCountChanged onCountChanged;
    List<Product> lists;
    private TextView totalCountView;
    /**
     * Ids of products last bound or changed with a count above zero; contains checks before each
     * add keep it free of duplicates. updatePart uses it to rebind visible cells even when their
     * id is no longer in GlobalParams.shoppingProduct.
     */
    private List<String> lastIDs;

    public HomeSubjectProductAdapter(List<Product> lists, Context context,
                                     OnCountChanged onCountChanged, TextView totalCountView) {
        this.lists = lists;
        this.context = context;
        this.onCountChanged = onCountChanged;
        this.totalCountView = totalCountView;
        lastIDs = new ArrayList<>();
    }

    /**
     * Replaces the backing list and forces every visible cell through getView again.
     */
    public void setLists(List<Product> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a product when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product product = lists.get(position);
        View view;
        // A recycled view keeps the previous product's texts and visibilities, so each branch
        // below has to set state explicitly.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_product_promotion, null);
        } else {
            view = convertView;
        }
        final ImageView product_main = BaseViewHolder.get(view, R.id.product_main);
        final LinearLayout add = BaseViewHolder.get(view, R.id.add);
        final LinearLayout add_and_cut = BaseViewHolder.get(view, R.id.add_and_cut);
        final LinearLayout cut = BaseViewHolder.get(view, R.id.cut);
        final TextView count = BaseViewHolder.get(view, R.id.count);
        TextView product_name = BaseViewHolder.get(view, R.id.product_name);
        TextView supplement = BaseViewHolder.get(view, R.id.supplement);
        TextView tag_heart_select = BaseViewHolder.get(view, R.id.tag_heart_select);
        TextView tags = BaseViewHolder.get(view, R.id.tags);
        TextView tags2 = BaseViewHolder.get(view, R.id.tags2);
        TextView product_standard = BaseViewHolder.get(view, R.id.product_standard);
        TextView product_price = BaseViewHolder.get(view, R.id.product_price);
        TextView product_price_before = BaseViewHolder.get(view, R.id.product_price_before);
        count.setText(String.valueOf(product.getCount()));
        // In stock shows the controls, and a zero count hides count and cut with INVISIBLE, which
        // keeps their space. Out of stock shows the supplement view instead and forces the model's
        // count to 0.
        if (product.getStock() > 0) {
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);
            if (product.getCount() > 0) {
                if (!lastIDs.contains(product.getId())) {
                    lastIDs.add(product.getId());
                }
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            } else {
                lastIDs.remove(product.getId());
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
        } else {
            lastIDs.remove(product.getId());
            add_and_cut.setVisibility(View.GONE);
            supplement.setVisibility(View.VISIBLE);
            product.setCount(0);
        }
        // At most two comma-separated tags are shown: "a,b,c" gives three parts and shows a and b.
        // An empty string gives one empty part (both hidden), while "," gives length 0 because
        // split drops trailing empty strings.
        String[] tagsss = product.getTags().split(",");
        if (tagsss.length == 0) {
            tags.setVisibility(View.GONE);
            tags2.setVisibility(View.GONE);
        } else if (tagsss.length == 1) {
            if (TextUtils.isEmpty(tagsss[0])) {
                tags.setText("");
                tags.setVisibility(View.GONE);
            } else {
                tag_heart_select.setVisibility(View.GONE);
                tags.setVisibility(View.VISIBLE);
                tags.setText(tagsss[0]);
            }
            tags2.setVisibility(View.GONE);
        } else if (tagsss.length >= 2) {
            tag_heart_select.setVisibility(View.GONE);
            tags.setVisibility(View.VISIBLE);
            tags.setText(tagsss[0]);
            if (TextUtils.isEmpty(tagsss[1])) {
                tags2.setText("");
                tags2.setVisibility(View.GONE);
            } else {
                tags2.setText(tagsss[1]);
                tags2.setVisibility(View.VISIBLE);
            }
        }
        product_name.setText(product.getTitle());
        product_standard.setText(product.getSpecification());
        product_price.setText("￥" + UtilTools.toString(product.getPrice()));
        // The market price is shown only when positive. setFlags replaces all paint flags with
        // strike-through plus anti-alias, and INVISIBLE keeps the price row's layout.
        if (product.getMarketPrice() > 0f) {
            product_price_before.setVisibility(View.VISIBLE);
            product_price_before.setText(UtilTools.toString(product.getMarketPrice()));
            TextPaint tp = product_price_before.getPaint();
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间横线
        } else {
            product_price_before.setVisibility(View.INVISIBLE);
        }
        ImageUtils.disPlay(MagpieApplication.getInstance(), product_main, "" + product.getThumb_url());
        cut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is notified only when ShoppingCartUtil reports success. The
                // product's count is read after the call to decide whether to stop tracking the
                // id.
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), context, cut, add, count, totalCountView)) {
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                    }
                    if (product.getCount() == 0) {
                        lastIDs.remove(product.getId());
                    }
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On success the id is tracked and the listener receives the image, its window
                // position and a column offset. On failure it receives onStockNotEnough instead.
                if (ShoppingCartUtil.addToShoppingCart(product.getId(), context, cut, add, count, totalCountView)) {
                    if (!lastIDs.contains(product.getId())) {
                        lastIDs.add(product.getId());
                    }
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                        // Example: on a 1080-pixel-wide screen, position 3 gives an offset of 540
                        // and position 2 gives 0, which assumes a two-column grid.
                        int[] pos = new int[2];
                        product_main.getLocationInWindow(pos);
                        Drawable productImg = product_main.getDrawable();
                        // items in the right-hand column are offset by half the screen width
                        int offestX = position % 2 == 1 ? ActivityUtil.getScreenSize()[0] / 2 : 0;
                        onCountChanged.onAddToShoppingCart(productImg, pos, offestX);
                    }
                } else if (onCountChanged != null) {
                    onCountChanged.onStockNotEnough(product);
                }
            }
        });

        // Opens the detail screen with the product id under the "product" key and request code
        // 108. The cast means context must be an Activity.
        product_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg0 = new Bundle();
                arg0.putSerializable("product", product.getId());
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtras(arg0);
                ((Activity) context).startActivityForResult(intent, 108);
            }
        });
        L.d("onHomeProductRefresh:" + position);
        return view;
    }

    /**
     * Callbacks for the hosting screen. onChanged follows every successful add or cut,
     * onAddToShoppingCart carries the image data for the add event, and onStockNotEnough follows a
     * failed add.
     */
    public interface OnCountChanged {
        public void onChanged();

        public void onAddToShoppingCart(Drawable product_main, int[] pos, int offestX);

        public void onStockNotEnough(Product miniProductEntity);
    }

    public void refresh(GridView gridView, List<Product> list, boolean isFocusUpdate) {
        updatePart(gridView, list, isFocusUpdate);
    }

    /**
     * A null grid does nothing. With isFocusUpdate the list is swapped and the whole grid is
     * redrawn. Otherwise only the visible positions from first to last are checked, and only cells
     * whose product is in the cart or in lastIDs are rebound.
     */
    private void updatePart(GridView gridView, List<Product> list, boolean isFocusUpdate) {
        if (gridView != null) {
            int start = gridView.getFirstVisiblePosition();
            L.d("onHomeProductRefresh:" + start + ":" + gridView.getLastVisiblePosition());
            int end = gridView.getLastVisiblePosition();
            if (isFocusUpdate) {
                setLists(list);
                notifyDataSetChanged();
                return;
            }
            for (int i = start; i <= end; i++) {
                if (isFocusUpdate) {
                    setLists(list);
                    notifyDataSetChanged();
                } else if (GlobalParams.shoppingProduct.contains(((Product) gridView.getItemAtPosition(i)).getId()) || lastIDs.contains(((Product) gridView.getItemAtPosition(i)).getId())) {
                    // getChildAt counts from the first visible cell, so grid position 12 with
                    // start 10 is child 2.
                    View itemView = gridView.getChildAt(i - start);
                    // The fresh product is looked up by the id at the same index of the passed
                    // list, so that list must line up with the grid's positions.
                    Product product = GlobalParams.productMap.get(list.get(i).getId());
                    initCountAndController(itemView, product);
                }
            }
        }
    }

    /**
     * Rebinds only the count, controls, tags and price of an already-drawn cell, following the
     * same stock and count rules as getView and updating lastIDs the same way. Click handlers are
     * not replaced, so those set in getView keep the product object they captured.
     */
    private void initCountAndController(View itemView, Product product) {
        final LinearLayout add_and_cut = BaseViewHolder.get(itemView, R.id.add_and_cut);
        final LinearLayout cut = BaseViewHolder.get(itemView, R.id.cut);
        final TextView count = BaseViewHolder.get(itemView, R.id.count);
        TextView supplement = BaseViewHolder.get(itemView, R.id.supplement);
        TextView tags = BaseViewHolder.get(itemView, R.id.tags);
        TextView product_price = BaseViewHolder.get(itemView, R.id.product_price);
        count.setText(String.valueOf(product.getCount()));
        if (product.getStock() > 0) {
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);
            if (product.getCount() > 0) {
                if (!lastIDs.contains(product.getId())) {
                    lastIDs.add(product.getId());
                }
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            } else {
                lastIDs.remove(product.getId());
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
        } else {
            lastIDs.remove(product.getId());
            add_and_cut.setVisibility(View.GONE);
            supplement.setVisibility(View.VISIBLE);
            product.setCount(0);
        }
        // Unlike getView, the tags text is shown whole and unsplit: "a,b" appears as "a,b" in the
        // first tag view. An empty value hides the view with INVISIBLE rather than GONE.
        if (TextUtils.isEmpty(product.getTags())) {
            tags.setText("");
            tags.setVisibility(View.INVISIBLE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setText(product.getTags());
        }
        product_price.setText("￥" + UtilTools.toString(product.getPrice()));
    }
}
