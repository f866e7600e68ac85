/*
 * Binds a list of Product items into shop rows that show image, name, specification, prices,
 * sales, up to three tags and plus/minus cart controls. Every list passed in goes through
 * putProductMap, which merges it into the shared GlobalParams.productMap so that a product keeps
 * its cart count across reloads. Plus and minus clicks are handed to ShoppingCartUtil, and the
 * results are reported through the OnCountChanged listener. refresh either swaps the whole list or
 * rebinds the count and controls of rows already on screen. It picks those rows by matching ids
 * against lastIDs and GlobalParams.shoppingProduct.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表，回调接口
 */
public class ProductGroupAdapter extends BaseAdapter {
    /**
     * Cart badge view handed to ShoppingCartUtil with each plus or minus click.
     */
    private TextView shopping_cart_num;
    private List<Product> products;
    private OnCountChanged onCountChanged;
    private Activity activity;
    /**
     * Filled and pruned only in initCountAndController, so an id whose count has just fallen to
     * zero still matches once more in updatePart before it is removed.
     */
    private List<String> lastIDs; // 记录数量大于0的商品id

    public ProductGroupAdapter(List<Product> products, Activity activity, OnCountChanged onCountChanged,
                               TextView shopping_cart_num) {
        this.products = products;
        this.activity = activity;
        this.shopping_cart_num = shopping_cart_num;
        this.onCountChanged = onCountChanged;
        lastIDs = new ArrayList<String>();
        // The merge runs before the first getView so each product already carries any count stored
        // for its id.
        putProductMap();

    }

    /**
     * 点击数量自加和自减的接口
     */
    public interface OnCountChanged {
        // 通知视图改变
        void onChanged();

        // 库存不够
        void onStockNotEnough(Product product);

        /**
         * 添加到购物车
         *
         * @param drawable 图片
         * @param location 当前位置
         * @param gotoLocationY 去往某处的位置
         */
        void onAddToShoppingCart(Drawable drawable, int[] location, int gotoLocationY);

    }

    /**
     * 把商品数据保存到 GlobalParams.productMap 中
     */
    private void putProductMap() {
        // Example: the map holds id "a" with count 3 and an incoming "a" has count 0, so the
        // incoming object gets count 3 and becomes the map entry.
        for (Product product : products) {
            if (GlobalParams.productMap.containsKey(product.getId())) {
                Product temp = GlobalParams.productMap.get(product.getId());
                product.setCount(temp.getCount());
                // The incoming object replaces the stored one in both branches, so the map always
                // points at the newest instance while the count carries over.
                GlobalParams.productMap.put(product.getId(), product);
            } else {
                GlobalParams.productMap.put(product.getId(), product);
            }
        }
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        putProductMap();
        notifyDataSetChanged();
    }

    public void addProducts(List<Product> products) {
        // Appends to the list object the adapter already holds, then re-merges the whole list, not
        // just the added items.
        this.products.addAll(products);
        putProductMap();
        notifyDataSetChanged();
    }

   @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Product product = getItem(position);
        // Rows are recycled, so every visibility and text below is set on each call; otherwise a
        // row would keep the previous product's state.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_product_group, null);
        }
        final ImageView productMain = BaseViewHolder.get(view, R.id.product_main); // 图片
        TextView product_name = BaseViewHolder.get(view, R.id.product_name); // 名字
        TextView product_standard = BaseViewHolder.get(view, R.id.product_standard); // 规格
        LinearLayout add_and_cut = BaseViewHolder.get(view, R.id.add_and_cut); // 加号减号
        TextView product_price = BaseViewHolder.get(view, R.id.product_price); // 售价
        TextView product_price_before = BaseViewHolder.get(view, R.id.product_price_before); // 市场价
        LinearLayout product_lay = BaseViewHolder.get(view, R.id.product_lay); // 销量
        TextView supplement = BaseViewHolder.get(view, R.id.supplement); // 补货中
        TextView tag_heart_select = BaseViewHolder.get(view, R.id.tag_heart_select);
        TextView product_cx = BaseViewHolder.get(view, R.id.product_cx);
        TextView product_mj = BaseViewHolder.get(view, R.id.product_mj);
        TextView product_yh = BaseViewHolder.get(view, R.id.product_yh);
        TextView num_pay = BaseViewHolder.get(view, R.id.num_pay);
        final LinearLayout add = BaseViewHolder.get(view, R.id.add);
        final LinearLayout cut = BaseViewHolder.get(view, R.id.cut);
        final TextView count = BaseViewHolder.get(view, R.id.count);
        TextView call_back = BaseViewHolder.get(view, R.id.list_title);
        // Clears any click listener left on the count text by an earlier bind.
        count.setOnClickListener(null);
        LinearLayout productLayout = BaseViewHolder.get(view,R.id.product);
        productLayout.setVisibility(View.VISIBLE);
        call_back.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);

        // Stock picks the block: cart controls when in stock, the restocking label otherwise.
        // Inside stock, INVISIBLE for count and minus keeps their space so the plus button does
        // not shift.
        if (product.getStock() > 0) {
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);
            if (product.getCount() > 0){
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            }else {
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
        } else {
            supplement.setVisibility(View.VISIBLE);
            add_and_cut.setVisibility(View.GONE);
            // The sale count is zeroed on the model itself, so the sales line below shows 0 for
            // out-of-stock products.
            product.setSale_count(0);
        }
        // Tags are comma-separated. "A,B" gives length 2, with A in product_cx, B in product_mj
        // and product_yh hidden, while "" gives [""], which shows the heart tag. split drops
        // trailing empty strings, so "A," gives length 1 and "," gives length 0, and the length-0
        // case leaves tag_heart_select and product_cx as the recycled row had them.
        String tag[] = product.getTags().split(",");
        product_mj.setVisibility(View.GONE);
        product_yh.setVisibility(View.GONE);
        if (tag.length == 0) {

        } else if (tag.length == 1) {
            if (TextUtils.isEmpty(tag[0])){
                product_cx.setText("");
                tag_heart_select.setVisibility(View.VISIBLE);
                product_cx.setVisibility(View.GONE);
            }else {
                tag_heart_select.setVisibility(View.GONE);
                product_cx.setVisibility(View.VISIBLE);
                product_cx.setText(tag[0]);
            }
        } else if (tag.length == 2) {
            tag_heart_select.setVisibility(View.GONE);
            product_cx.setVisibility(View.VISIBLE);
            product_cx.setText(tag[0]);
            if (TextUtils.isEmpty(tag[1])){
                product_mj.setText("");
                product_mj.setVisibility(View.GONE);
            }else {
                product_mj.setVisibility(View.VISIBLE);
                product_mj.setText(tag[1]);
            }
        } else if (tag.length >= 3) {
            // Only the first three tags are used, and the second is shown even when it is empty,
            // as in "A,,C".
            tag_heart_select.setVisibility(View.GONE);
            product_cx.setVisibility(View.VISIBLE);
            product_cx.setText(tag[0]);
            product_mj.setVisibility(View.VISIBLE);
            product_mj.setText(tag[1]);
            if (TextUtils.isEmpty(tag[2])){
                product_yh.setText("");
                product_yh.setVisibility(View.GONE);
            }else {
                product_yh.setVisibility(View.VISIBLE);
                product_yh.setText(tag[2]);
            }
        }
        product_name.setText(product.getTitle());
        product_standard.setText(product.getSpecification());
        product_price.setText("￥"+UtilTools.toString(product.getPrice()));
        // Market price is shown only when positive. setFlags replaces the paint's flags with
        // strike-through plus anti-aliasing.
        if (product.getMarketPrice() > 0){
            product_price_before.setVisibility(View.VISIBLE);
            product_price_before.setText(UtilTools.toString(product.getMarketPrice()));
            product_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            product_price_before.setVisibility(View.INVISIBLE);
        }
        // Both branches show the sales block; a non-positive sale count just displays as "0".
        if (product.getSale_count()>0){
            product_lay.setVisibility(View.VISIBLE);
            num_pay.setText(String.valueOf(product.getSale_count()));
        } else{
            product_lay.setVisibility(View.VISIBLE);
            num_pay.setText("0");;
        }
        count.setText(String.valueOf(product.getCount()));
        // The "" + turns a null URL into the text "null" before it reaches ImageUtils.
        ImageUtils.disPlay(activity, productMain, "" + product.getAvatar_url());
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus is delegated to ShoppingCartUtil with this row's views, and the listener
                // hears about it only when that call returns true.
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), activity, cut, add, count, shopping_cart_num)) {
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                    }
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the listener gets onChanged first, then the image's drawable and
                // window coordinates with a target Y of 0. When the call returns false,
                // onStockNotEnough receives the product instead.
                if (ShoppingCartUtil.addToShoppingCart(product.getId(), activity, cut, add, count, shopping_cart_num)) {
                    if (onCountChanged != null) {
                        onCountChanged.onChanged();
                        int[] location = new int[2];
                        productMain.getLocationInWindow(location);
                        L.d(position + "动画:0" + location[0] + "   1" + location[1]);
                        int gotoMycenter = ActivityUtil.getScreenSize()[0] / 2;
                        onCountChanged.onAddToShoppingCart(productMain.getDrawable(), location, 0);
                    }
                } else {
                    if (onCountChanged != null) {
                        onCountChanged.onStockNotEnough(product);
                    }
                }
            }
        });

        return view;
    }

    /**
     * With flag true the list is replaced by list and fully redrawn; with false only visible rows
     * whose ids are tracked are rebound in place.
     */
    public void refresh(XListView listView,List<Product> list,boolean flag){
        updatePart(listView, list, flag);

    }
    private void updatePart(XListView listView, List<Product> list,boolean flag) {
        if (null != listView) {
            int count = products.size();
            // The loop runs count + 1 times, and the i < count test stops the extra pass from
            // indexing past products. With flag true, each pass replaces the list and notifies.
            for (int i=0;i<=count;i++){
                if (flag) {
                    setLists(list);
                    notifyDataSetChanged();
                } else if (i < count && (GlobalParams.shoppingProduct.contains(products.get(i).getId())
                        || lastIDs.contains(products.get(i).getId()))) {
                    // Maps adapter position to child index: i plus header count minus first
                    // visible position. For example, i = 5 with one header and first visible 3
                    // gives child 3; getChildAt returns null for rows off screen, so those are
                    // skipped.
                    View child = listView.getChildAt(i + listView.getHeaderViewsCount()
                            - listView.getFirstVisiblePosition());
                    if (child != null) {
                        // Binds list.get(i) while the match above used products.get(i), so both
                        // lists must hold the same products in the same order.
                        initCountAndController(child, list.get(i));
                    }
                }
            }
        }
    }

    /**
     * Same steps as setProducts.
     */
    private void setLists(List<Product> products) {
        this.products = products;
        putProductMap();
        notifyDataSetChanged();
    }

    /**
     * 对 ListView 中看见的item设置数量和控制器
     */
    private void initCountAndController(View contentView, Product product) {
        // Rebinds only count, controls, tags and price of a row already on screen, without going
        // through getView.
        LinearLayout add_and_cut = (LinearLayout) BaseViewHolder.get(contentView, R.id.add_and_cut);
        LinearLayout cut = BaseViewHolder.get(contentView, R.id.cut);
        TextView count = BaseViewHolder.get(contentView, R.id.count);
        TextView supplement = (TextView) BaseViewHolder.get(contentView, R.id.supplement); // 补货中
        TextView productTags = (TextView) BaseViewHolder.get(contentView, R.id.tags);
        TextView productPrice = (TextView) BaseViewHolder.get(contentView, R.id.product_price); // 售价
        count.setText(String.valueOf(product.getCount()));

        if(product.getStock() > 0) {
            add_and_cut.setVisibility(View.VISIBLE);
            supplement.setVisibility(View.GONE);

            if (product.getCount() > 0) {
                // lastIDs follows the count: an id is added once when the count is above zero and
                // removed at zero, which is what lets updatePart revisit a row after its count
                // drops.
                if(!lastIDs.contains(product.getId())) {
                    lastIDs.add(product.getId());
                }
                count.setVisibility(View.VISIBLE);
                cut.setVisibility(View.VISIBLE);
            } else {
                lastIDs.remove(product.getId());
                count.setVisibility(View.INVISIBLE);
                cut.setVisibility(View.INVISIBLE);
            }
        } else if(product.getCount() == 0) {
            lastIDs.remove(product.getId());
            supplement.setVisibility(View.VISIBLE);
            add_and_cut.setVisibility(View.GONE);
            product.setCount(0);
        }

        // Here the raw tag string goes into R.id.tags, not the split tag views that getView fills.
        if(TextUtils.isEmpty(product.getTags())) {
            productTags.setText("");
            productTags.setVisibility(View.INVISIBLE);
        } else {
            productTags.setVisibility(View.VISIBLE);
            productTags.setText(product.getTags());
        }

        productPrice.setText("￥" + UtilTools.toString(product.getPrice()));

    }


}
