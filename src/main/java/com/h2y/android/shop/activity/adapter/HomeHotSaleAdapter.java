/*
 * Backs a GridView of promoted products, binding each Product into a cell with cart plus/minus
 * controls, tags, price and image, and opening product details when the image is tapped. Products
 * given to setLists are merged into GlobalParams.productMap, so a cart count already held there
 * survives a reload. lastIDs records the ids whose cell shows a positive count; getView, the click
 * handlers and initCountAndController keep it current. refresh avoids a full redraw when it can:
 * it repatches only the visible cells whose product is in GlobalParams.shoppingProduct or lastIDs,
 * and falls back to notifyDataSetChanged when the cart is cleared.
 */
package com.h2y.android.shop.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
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

public class HomeHotSaleAdapter extends ProductAdapter {
    private Activity context;
    private List<Product> lists;
    private OnCountChanged onCountChanged;
    /**
     * Handed to ShoppingCartUtil with every add or cut call, together with the cell's own
     * controls.
     */
    private TextView totalCountView;

    /**
     * Ids of products whose cell last showed a count above zero. Each id is added at most once
     * because of the contains checks, and it is removed when the count drops to zero or stock runs
     * out.
     */
    private List<String> lastIDs;

    /**
     * Host callbacks: onChanged after any successful add or cut, onAddToShoppingCart with the
     * image and start point after a successful add, and onStockNotEnough when an add fails.
     */
    public interface OnCountChanged {
        public void onChanged();

        public void onAddToShoppingCart(Drawable icon, int[] location, int num);

        /**
         * 商品库存不足时
         *
         * @param product
         */
        public void onStockNotEnough(Product product);
    }

    public HomeHotSaleAdapter(Activity context, List<Product> lists, OnCountChanged onCountChanged, TextView totalCountView) {
        this.context = context;
        this.lists = lists;
        this.onCountChanged = onCountChanged;
        this.totalCountView = totalCountView;
        this.lastIDs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero cells.
        if (lists != null && lists.size() > 0) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (lists == null || lists.size() == 0) {
            return null;
        } else {
            return lists.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the product when the list
        // changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads directly from lists; position is bounded by getCount.
        final Product product = lists.get(position);

        View view = convertView;
        // A recycled convertView is reused as is, so every visibility set below must be set on
        // every path, or state left by the previous product would still show.
        if (convertView == null) {
            view = View.inflate(context,R.layout.item_product_promotion, null);
        }

        final ImageView product_main = BaseViewHolder.get(view, R.id.product_main);
        final LinearLayout add = BaseViewHolder.get(view, R.id.add);
        final LinearLayout add_and_cut = BaseViewHolder.get(view, R.id.add_and_cut);
        final LinearLayout cut = BaseViewHolder.get(view, R.id.cut);
        final TextView count = BaseViewHolder.get(view, R.id.count);
        final TextView product_name = BaseViewHolder.get(view, R.id.product_name);
        final TextView tag_heart_select = BaseViewHolder.get(view, R.id.tag_heart_select);
        final TextView tags = BaseViewHolder.get(view, R.id.tags);
        final TextView tags2 = BaseViewHolder.get(view, R.id.tags2);
        final TextView supplement = BaseViewHolder.get(view, R.id.supplement);
        final TextView product_standard = BaseViewHolder.get(view, R.id.product_standard);
        final TextView product_price = BaseViewHolder.get(view, R.id.product_price);
        final TextView product_price_before = BaseViewHolder.get(view, R.id.product_price_before);

        count.setText(String.valueOf(product.getCount()));
        // Stock decides which controls appear. With stock, the plus/minus box shows, and the minus
        // button and count appear only when count > 0. Without stock, the box is replaced by the
        // supplement view and the product's count is forced to 0, so stock 0 with count 3 leaves
        // the product at count 0 for every later bind.
        if (product.getStock() > 0) {
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);
            if (product.getCount() > 0) {
                // The contains check keeps lastIDs free of duplicates when the same cell is bound
                // repeatedly.
                if(!lastIDs.contains(product.getId())){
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

        // 添加标签
        String[] tabsArray = product.getTags().split(",");
        // String.split drops trailing empty strings. An empty tag string gives one empty element
        // (length 1, so the heart shows), a string of only commas gives length 0, "a," gives just
        // ["a"], and "a,b" fills both tag views.
        if (tabsArray.length == 0) {
            tags.setVisibility(View.GONE);
            tags2.setVisibility(View.GONE);
        } else if (tabsArray.length == 1) {
            tags2.setText("");
            tags2.setVisibility(View.GONE);
            if (TextUtils.isEmpty(tabsArray[0])) {
                tag_heart_select.setVisibility(View.VISIBLE);
                tags.setText("");
                tags.setVisibility(View.GONE);
            } else {
                tag_heart_select.setVisibility(View.GONE);
                tags.setVisibility(View.VISIBLE);
                tags.setText(tabsArray[0]);
            }
        } else if (tabsArray.length >= 2) {
            tag_heart_select.setVisibility(View.GONE);
            tags.setVisibility(View.VISIBLE);
            tags.setText(tabsArray[0]);
            if (TextUtils.isEmpty(tabsArray[1])) {
                tags2.setText("");
                tags2.setVisibility(View.GONE);
            } else {
                tags2.setVisibility(View.VISIBLE);
                tags2.setText(tabsArray[1]);
            }
        }

        product_name.setText(product.getTitle());
        product_standard.setText(product.getSpecification());
        product_price.setText("￥" + UtilTools.toString(product.getPrice()));
        // 原价
        if (product.getMarketPrice() > 0) {
            product_price_before.setVisibility(View.VISIBLE);
            product_price_before.setText(UtilTools.toString(product
                    .getMarketPrice()));
            product_price_before.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            product_price_before.setVisibility(View.INVISIBLE);
        }
        // 加载图片
        ImageUtils.disPlay(context, product_main, "" + product.getThumb_url());
        // 减购物车
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers are recreated on every bind and capture this call's product and
                // views, so a recycled cell acts on the product it now shows. The host hears about
                // a cut only when ShoppingCartUtil reports success, and the id leaves lastIDs if
                // the product's count, read after the util call, is 0.
                if(ShoppingCartUtil.cutFromShoppingCart(product.getId(), context,
                        cut, add, count, totalCountView)){
                    // 改变主界面购物车中商品数量
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                    }
                    if (product.getCount() == 0) {
                        lastIDs.remove(product.getId());
                    }
                }
            }
        });
        // 加入购物车
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed add is reported as stock not enough. A successful add records the id
                // and, if a host listener exists, sends the product drawable and the image's
                // window position.
                if(ShoppingCartUtil.addToShoppingCart(product.getId(), context,
                        cut, add, count, totalCountView)){
                    if(!lastIDs.contains(product.getId())){
                        lastIDs.add(product.getId());
                    }
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                        int[] start_location = new int[2];
                        product_main.getLocationInWindow(start_location);
                        Drawable drawable = product_main.getDrawable();
                        int offset = 0;
                        // Odd positions pass half of getScreenSize()[0] as the last argument and
                        // even positions pass 0; with a value of 1080, position 3 passes 540 and
                        // position 2 passes 0.
                        if (position % 2 == 1) {
                            offset = ActivityUtil.getScreenSize()[0] / 2;
                        }
                        onCountChanged.onAddToShoppingCart(drawable,
                                start_location, offset);
                    }
                } else {
                    if (onCountChanged != null) {
                        onCountChanged.onStockNotEnough(product);
                    }
                }
            }
        });
        product_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看商品详情
                Bundle bundle = new Bundle();
                // Only the id is stored under "product". startActivityForResult returns the result
                // to this Activity with request code 0x6c.
                bundle.putSerializable("product", product.getId());
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, 0x6c);
            }
        });
        L.d ("onHomeProductRefresh:" + position);
        return view;
    }

    @SuppressLint("UseSparseArrays")
    public void setLists(List<Product> lists) {
        for (Product product : lists) {
            if (GlobalParams.productMap.containsKey(product.getId())) {
                // 如果在globalParams中
                product.setCount(GlobalParams.productMap.get(product.getId())
                        .getCount());
                GlobalParams.productMap.put(product.getId(), product);
            } else {
                GlobalParams.productMap.put(product.getId(), product);
            }
        }
        this.lists = lists;
    }

    public List<Product> getList() {
        return lists;
    }

    public void refresh(GridView grid, List<Product> lists, boolean isClearCart){
        updatePart(grid, lists, isClearCart );
    }

    /**
     * Does nothing when there is no grid. With isClearCart, it swaps in a non-null list and
     * redraws everything. Otherwise it walks only the visible positions and patches, in place, the
     * cells whose product id is in the cart set or in lastIDs, without going through getView.
     */
    private void updatePart(GridView grid, List<Product> lists, boolean isClearCart) {
        if(grid != null){
            int first = grid.getFirstVisiblePosition();
            L.d ("onHomeProductRefresh:" + first + ":" + grid.getLastVisiblePosition());
            int last = grid.getLastVisiblePosition();
            if (isClearCart) {
                if (lists != null) {
                    setLists(lists);
                }
                notifyDataSetChanged();
                return;
            }

            // Child views are indexed from the first visible position: with first 4 and last 7, i
            // = 5 patches getChildAt(1).
            for (int i = first; i <= last; i++) {
                if (isClearCart) {
                    if (lists != null) {
                        setLists(lists);
                    }
                    notifyDataSetChanged();
                } else {
                    if (GlobalParams.shoppingProduct.contains(((Product) grid.getItemAtPosition(i)).getId()) || lastIDs.contains(((Product) grid.getItemAtPosition(i)).getId()) ) {
                        View v = grid.getChildAt(i - first);
                        // The product comes from GlobalParams.productMap, using the id found in
                        // lists at i, so the patch shows the shared map entry.
                        initCountAndController(v, GlobalParams.productMap.get(lists.get(i).getId()));
                    }
                }
            }
        }
    }

    /**
     * This patches count, controls, tags and price on an existing cell without going through
     * getView. Unlike getView, tags is shown as one raw string.
     */
    private void initCountAndController(View view, final Product p) {
        LinearLayout add_and_cut = BaseViewHolder.get(view, R.id.add_and_cut);
        LinearLayout cut = BaseViewHolder.get(view, R.id.cut);
        TextView count = BaseViewHolder.get(view, R.id.count);
        TextView supplement = BaseViewHolder.get(view, R.id.supplement);
        TextView tags = BaseViewHolder.get(view, R.id.tags);
        TextView product_price = BaseViewHolder.get(view, R.id.product_price);

        count.setText(p.getCount() + "");

        // Follows the same stock and count rules as getView, including the lastIDs updates and
        // zeroing the count when stock is 0.
        if(p.getStock()>0){
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);
            if (p.getCount() > 0) {
                if(!lastIDs.contains(p.getId())){
                    lastIDs.add(p.getId());
                }
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            } else {
                lastIDs.remove(p.getId());
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
        }else{
            lastIDs.remove(p.getId());
            add_and_cut.setVisibility(View.GONE);
            supplement.setVisibility(View.VISIBLE);
            p.setCount(0);
        }
        // Empty or null tags hide the view with INVISIBLE, which keeps its space, whereas getView
        // uses GONE.
        if (TextUtils.isEmpty(p.getTags())) {
            tags.setText("");
            tags.setVisibility(View.INVISIBLE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setText(p.getTags());
        }
        product_price.setText("￥" + UtilTools.toString(p.getPrice()));
    }

}
