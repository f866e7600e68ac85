/*
 * Binds a cart section of group-purchase products to an expandable list: each group row is a main
 * product with count controls, and its children are add-on products that can be ticked on or off.
 * Count changes go through ShoppingCartUtil. The row then reads the stored count back from
 * GlobalParams.productMap by product id and reports to the FragmentCart.onCartCountChanged
 * listener. initData turns the out-of-stock and offline product lists into id lists at
 * construction and on refresh. getGroupView checks them to grey a row and hide its count controls.
 * Removing a group edits the backing list in place and then calls notifyDataSetChanged.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CartPurchaseInfo;
import com.h2y.android.shop.activity.model.NoOnlineProduct;
import com.h2y.android.shop.activity.model.NoStockProduct;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.Fragment.FragmentCart;

import java.util.ArrayList;
import java.util.List;

/**
 * Group positions index cartPurchaseInfos and child positions index that group's
 * append_product_list; the row click handlers edit this list in place and refresh replaces it.
 */
public class ShoppingCartPurchaseAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Only the reference is stored, so group rows that remove a product when its count reaches
     * zero also change the caller's list.
     */
    List<CartPurchaseInfo.GroupPurchaseProductsBean> cartPurchaseInfos;
    CartPurchaseInfo.GroupPurchaseProductsBean product;
    /**
     * Receives count changes, removals, stock warnings and add-on toggles; group-row handlers
     * check it for null before calling it.
     */
    private FragmentCart.onCartCountChanged listener;
    /**
     * A header view shared by the whole section rather than owned by a row; binding a group row
     * makes it visible, and deleting a group hides it.
     */
    private TextView group_title;
    private List<NoStockProduct> noStockProducts;
    private List<NoOnlineProduct> noOnlineProducts;
    /**
     * Ids taken from noStockProducts by initData; getGroupView checks whether a row's id is in
     * here to show it as out of stock.
     */
    List<String> noStockIds;
    /**
     * Ids taken from noOnlineProducts by initData; getGroupView checks whether a row's id is in
     * here to show it as offline.
     */
    List<String> noOnLineIds;

    /**
     * 获取数据的适配器
     */
    public ShoppingCartPurchaseAdapter(Context context, List<CartPurchaseInfo.GroupPurchaseProductsBean> cartPurchaseInfos, List<NoStockProduct> noStockProducts, List<NoOnlineProduct> noOnlineProducts, TextView group_title, FragmentCart.onCartCountChanged listener) {
        this.context = context;
        this.cartPurchaseInfos = cartPurchaseInfos;
        this.noStockProducts=noStockProducts;
        this.noOnlineProducts=noOnlineProducts;
        this.group_title = group_title;
        this.listener = listener;
        initData();
    }

    /**
     * Rebuilds both id lists from scratch, so it must run after the product lists are assigned; a
     * null or empty source gives an empty list, so no row is marked and contains() still works.
     */
    private void initData() {
        noStockIds = new ArrayList<>();
        if (noStockProducts!=null&&noStockProducts.size()>0){
            for (NoStockProduct product : noStockProducts) {
                noStockIds.add(product.getId());
            }
        }
        noOnLineIds=new ArrayList<>();
        if (noOnlineProducts!=null&&noOnlineProducts.size()>0){
            for (NoOnlineProduct product : noOnlineProducts) {
                noOnLineIds.add(product.getId());
            }
        }

    }

    /**
     * getGroupView的数目
     */
    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can exist before data arrives.
        return cartPurchaseInfos != null ? cartPurchaseInfos.size() : 0;
    }

    /**
     * getChildView的数目
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the size without a check, so each group needs a non-null append_product_list; an
        // empty list just shows no children.
        return cartPurchaseInfos.get(groupPosition).getAppend_product_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartPurchaseInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartPurchaseInfos.get(groupPosition).getAppend_product_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so after a group is removed the later groups take over the ids
        // of earlier ones.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CartPurchaseHolder viewHolder;
        // The product and its id are captured as finals, so each click handler bound below acts on
        // the product this row shows now, even after the view is recycled for another position.
        final CartPurchaseInfo.GroupPurchaseProductsBean product = cartPurchaseInfos.get(groupPosition);
        final String pid = product.getId();
        // Inflation and findViewById run only for a new row; the holder stored as the tag lets
        // recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new CartPurchaseHolder();
            convertView = View.inflate(context, R.layout.cart_item_group, null);

            viewHolder.group_image = (ImageView) convertView.findViewById(R.id.group_image);
            viewHolder.group_name = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.group_price = (TextView) convertView.findViewById(R.id.group_price);
            viewHolder.group_add = (LinearLayout) convertView.findViewById(R.id.group_add);
            viewHolder.group_count = (TextView) convertView.findViewById(R.id.group_count);
            viewHolder.group_cut = (LinearLayout) convertView.findViewById(R.id.group_cut);
            viewHolder.group_item_title = (TextView) convertView.findViewById(R.id.group_item_title);
            viewHolder.group_tag = (TextView) convertView.findViewById(R.id.group_tag);
            viewHolder.group_no_online_stock = (LinearLayout) convertView.findViewById(R.id.ll_no_online_stock);
            viewHolder.group_add_cut= (LinearLayout) convertView.findViewById(R.id.product_add_cut);
            viewHolder.group_no_stock= (TextView) convertView.findViewById(R.id.no_stock);
            viewHolder.group_no_online= (TextView) convertView.findViewById(R.id.no_online);
            viewHolder.group_btn_del_no_online= (ImageButton) convertView.findViewById(R.id.btn_del_no_online);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartPurchaseHolder) convertView.getTag();
        }
        String tags = product.getTags();
        viewHolder.group_tag.setText(tags);
        // Final alias so the anonymous listeners below can update this row's count text.
        final CartPurchaseHolder holder = viewHolder;
        //删除失效商品按钮
        viewHolder.group_btn_del_no_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 0 to cutFromShoppingCart is the delete path for unavailable products. On
                // success, the count read back from productMap goes into the product and the count
                // text. Then the product is dropped from the list, the listener is told, the
                // header is hidden and the list is redrawn.
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), 0)){
                    product.setCount(GlobalParams.productMap.get(pid).getCount());
                    holder.group_count.setText(GlobalParams.productMap.get(pid).getCount() + "");
                    cartPurchaseInfos.remove(product);
                    if (listener != null) {
                        listener.onRemove(product.getId());
                    }
                    group_title.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        });

        // Content fields are bound again on every call, because a recycled view still shows the
        // previous product.
        ImageUtils.disPlay(context, viewHolder.group_image, product.getAvatar_url());
        viewHolder.group_name.setText(product.getTitle());
        viewHolder.group_price.setText("￥" + UtilTools.toString(product.getPrice()));
        viewHolder.group_count.setText("" + product.getCount());
        if (product.equals(null)) {
            group_title.setVisibility(View.GONE);
        } else {
            group_title.setVisibility(View.VISIBLE);
        }

        // After a successful cut, the handler reads productMap again. At zero, the product leaves
        // the list, onRemove fires and the list redraws; otherwise only the count text changes and
        // onChanged fires. A false return from the util changes nothing.
        viewHolder.group_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppingCartUtil.cutFromShoppingCart(pid)) {
                    if (GlobalParams.productMap.get(pid).getCount() == 0) {
                        product.setCount(GlobalParams.productMap.get(pid).getCount());
                        holder.group_count.setText(GlobalParams.productMap.get(pid).getCount() + "");
                        cartPurchaseInfos.remove(product);
                        //通知刷新界面
                        if (listener != null) {
                            listener.onRemove(product.getId());
                            group_title.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    } else {
                        product.setCount(GlobalParams.productMap.get(pid).getCount());
                        holder.group_count.setText(GlobalParams.productMap.get(pid).getCount() + "");
                        //通知刷新界面
                        if (listener != null) {
                            listener.onChanged(product.getId());
                        }
                    }
                }
            }
        });

        viewHolder.group_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A successful add copies the stored count into the product and the row; a false
                // return is reported through onStockNotEnough and leaves the row as it was.
                if (ShoppingCartUtil.addToShoppingCart(pid)) {
                    product.setCount(GlobalParams.productMap.get(pid).getCount());
                    holder.group_count.setText(product.getCount() + "");
                    if (listener != null) {
                        listener.onChanged(product.getId());
                    }
                } else {
                    if (listener != null) {
                        listener.onStockNotEnough(pid);
                    }
                }
            }
        });

        //弹出数量输入框
        viewHolder.group_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count before editing and the product's stock are captured once when the
                // dialog opens. Confirm compares against preCartCount to choose add or cut, and
                // the plus button and text watcher cap the value at stockCount.
                final int preCartCount = product.getCount();
                final int stockCount = product.getStock();

                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                View inflate = View.inflate(context, R.layout.dialog_modify_product_count, null);
                dialog.setView(inflate);
                LinearLayout cut = (LinearLayout) inflate.findViewById(R.id.cut);
                LinearLayout add = (LinearLayout) inflate.findViewById(R.id.add);
                final EditText dialog_count = (EditText) inflate.findViewById(R.id.count);
                TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
                TextView confirm = (TextView) inflate.findViewById(R.id.confirm);
                dialog_count.setText(preCartCount + "");
                //全选 选中输入框的内容，方便修改
                dialog_count.setSelection(0, dialog_count.getText().length());
                // The minus button lowers the typed value, does nothing at 0 and writes "0" when
                // the box is empty. The text watcher then turns any "0" into "1", so 1 becomes 0
                // and at once 1 again; the dialog value stays at least 1.
                cut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String countString = dialog_count.getText().toString().trim();
                        if (!TextUtils.isEmpty(countString)) {
                            int count = Integer.parseInt(countString);
                            if (count == 0) {
                                return;
                            } else {
                                count--;
                                dialog_count.setText(count + "");
                            }
                        } else {
                            dialog_count.setText("0");
                        }

                        // Puts the cursor at the end after the setText above, so further typing
                        // appends to the number.
                        dialog_count.setSelection(dialog_count.getText().length());
                        //光标定位
                    }
                });

                // The plus button never goes past stock. With stockCount 5 and the box at 5, it
                // reports onStockNotEnough and leaves 5; at 4 it writes 5; an empty box becomes
                // "1".
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String countString = dialog_count.getText().toString().trim();
                        if (!TextUtils.isEmpty(countString)) {

                            int count = Integer.parseInt(countString);
                            if (count >= stockCount) {
                                if (listener != null) {
                                    listener.onStockNotEnough(pid);
                                }
                                return;
                            }
                            count++;
                            dialog_count.setText(count + "");
                        } else {
                            dialog_count.setText("1");
                        }

                        dialog_count.setSelection(dialog_count.getText().length());
                    }
                });
                //取消按钮监听
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //确定按钮监听
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtils.isEmpty(dialog_count.getText().toString().trim())) {
                            Toast.makeText(context, "亲,请输入正确的商品数目~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //增加购物车商品
                        int count = Integer.parseInt(dialog_count.getText().toString().trim());
                        // A larger value is sent as an add with the entered count; a smaller,
                        // different value goes to cutFromShoppingCart with the entered count; an
                        // equal value changes nothing. From 3, entering 5 adds, 2 cuts and 3 only
                        // closes the dialog. The dialog closes in every case after a value was
                        // entered, and a false return from the util leaves the row untouched.
                        if (count > preCartCount) {
                            if (ShoppingCartUtil.addToShoppingCart(product.getId(), count)) {
                                product.setCount(GlobalParams.productMap.get(pid).getCount());
                                holder.group_count.setText(product.getCount() + "");
                                notifyDataSetChanged();
                                //通知刷新界面
                                if (listener != null) {
                                    listener.onChanged(product.getId());
                                }
                            }
                        } else {
                            //减少购物车商品
                            if (count != preCartCount) {
                                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), count)) {
                                    // As with the row's minus button, a stored count of zero
                                    // removes the product from the list, fires onRemove and
                                    // redraws. Otherwise only the count text is refreshed.
                                    // onChanged follows in both cases after a successful cut.
                                    if (GlobalParams.productMap.get(pid).getCount() == 0) {
                                        product.setCount(GlobalParams.productMap.get(pid).getCount());
                                        holder.group_count.setText(product.getCount() + "");
                                        cartPurchaseInfos.remove(product);
                                        //通知刷新界面
                                        if (listener != null) {
                                            listener.onRemove(product.getId());
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        product.setCount(GlobalParams.productMap.get(pid).getCount());
                                        holder.group_count.setText(product.getCount() + "");
                                        holder.group_count.setText(GlobalParams.productMap.get(pid).getCount() + "");
                                    }
                                    if (listener != null) {
                                        listener.onChanged(product.getId());
                                    }
                                }
                            }
                        }
                        //关闭小框
                        dialog.dismiss();
                    }
                });

                // The watcher tidies each edit. Its own setText calls fire it again, so each
                // rewrite returns early and lets the next pass check the new text.
                dialog_count.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String countString = dialog_count.getText().toString().trim();
                        if (!TextUtils.isEmpty(countString)) {
                            // Values above stock are clamped to stockCount with a warning, so 9
                            // with stock 5 becomes 5. Text that is not the plain form of its
                            // number, such as "007", becomes "7". A "0" becomes "1" with the whole
                            // text selected so the next digit replaces it.
                            int count = Integer.parseInt(countString);
                            if (count > stockCount) {
                                //通知刷新界面
                                if (listener != null) {
                                    listener.onStockNotEnough(pid);
                                }
                                //强制
                                dialog_count.setText(stockCount + "");
                                dialog_count.setSelection(dialog_count.getText().length());
                                return;
                            }
                            if (!(count + "").equals(countString)) {
                                dialog_count.setText(count + "");
                                dialog_count.setSelection(dialog_count.getText().length());
                                return;
                            }

                            if ("0".equals(countString)) {
                                dialog_count.setText("1");
                                dialog_count.setSelection(0, dialog_count.getText().length());
                            }
                        } else {
                            // An emptied box is refilled with a selected "1", so the value is
                            // never blank for long.
                            dialog_count.setText("1");
                            dialog_count.setSelection(0, dialog_count.getText().length());
                        }

                    }
                });
                dialog.show();

                // The window is sized only after show(), and both sides come from the screen
                // width, so the dialog keeps its proportions across screen heights.
                Window dialogWindow = dialog.getWindow();
                WindowManager m = dialogWindow.getWindowManager();
                Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
                // Width is 265/375 of the screen width and height is 150/265 of that, which is
                // 150/375 of the screen width. On a 1080-pixel-wide screen this is about 763 by
                // 432 pixels, centred.
                p.width = (int) (d.getWidth() * 265.0 / 375.0);
                p.height = (int) (d.getWidth() * 265.0 / 375.0 * 150.0 / 265.0);
                p.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(p);
                dialogWindow.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape_cut_add);
            }
        });

        // Out-of-stock is tested first, so an id in both lists shows as out of stock. Either
        // unavailable state hides the add/cut controls, shows the unavailable strip with its
        // delete button, and greys name and price. The normal branch restores all of these,
        // because the view may come from a recycled greyed row.
        if (noStockIds.contains(pid)){//无货
            viewHolder.group_no_online_stock.setVisibility(View.VISIBLE);
            viewHolder.group_add_cut.setVisibility(View.GONE);
            viewHolder.group_no_stock.setVisibility(View.VISIBLE);
            viewHolder.group_no_online.setVisibility(View.GONE);
            viewHolder.group_name.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
            viewHolder.group_price.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
        }else if (noOnLineIds.contains(pid)){//下架
            viewHolder.group_no_online_stock.setVisibility(View.VISIBLE);
            viewHolder.group_add_cut.setVisibility(View.GONE);
            viewHolder.group_no_stock.setVisibility(View.GONE);
            viewHolder.group_no_online.setVisibility(View.VISIBLE);
            viewHolder.group_name.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
            viewHolder.group_price.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));

        }else {
            viewHolder.group_no_online_stock.setVisibility(View.GONE);
            viewHolder.group_add_cut.setVisibility(View.VISIBLE);
            viewHolder.group_no_stock.setVisibility(View.GONE);
            viewHolder.group_no_online.setVisibility(View.GONE);
            viewHolder.group_name.setTextColor(context.getResources().getColor(R.color.rgb_020_020_020));
            viewHolder.group_price.setTextColor(Color.RED);
        }

        return convertView;
    }

    /**
     * Returns the live backing list, including any removals made by the row handlers.
     */
    public List<CartPurchaseInfo.GroupPurchaseProductsBean> getLists() {
        return cartPurchaseInfos;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CartPurchaseHolder viewHolder;

        // The add-on for this child, looked up fresh on each bind so a recycled view shows the
        // right item.
        final CartPurchaseInfo.GroupPurchaseProductsBean.AppendProductListBean appendProductListBean = cartPurchaseInfos.get(groupPosition).getAppend_product_list().get(childPosition);
        if (convertView == null) {
            viewHolder = new CartPurchaseHolder();
            convertView = View.inflate(context, R.layout.cart_item_group_pro, null);
            viewHolder.group_item_check = (CheckBox) convertView.findViewById(R.id.group_item_check);
            viewHolder.check_product= (LinearLayout) convertView.findViewById(R.id.check_product);
            viewHolder.group_item_image = (ImageView) convertView.findViewById(R.id.group_item_image);
            viewHolder.group_item_name = (TextView) convertView.findViewById(R.id.group_item_name);
            viewHolder.group_item_price = (TextView) convertView.findViewById(R.id.group_item_price);
            viewHolder.group_item_old_price = (TextView) convertView.findViewById(R.id.group_item_old_price);
            viewHolder.group_item_count = (TextView) convertView.findViewById(R.id.group_item_count);
            viewHolder.rl_cut_rule= (LinearLayout) convertView.findViewById(R.id.rl_cut_rule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartPurchaseHolder) convertView.getTag();
        }
        // Each add-on row shows a fixed "x1" quantity, a combo price and a market price with a
        // strike-through; the strike flag is set on the view's paint at each bind.
        ImageUtils.disPlay(context, viewHolder.group_item_image, appendProductListBean.getAvatar_url());
        viewHolder.group_item_name.setText(appendProductListBean.getTitle());
        viewHolder.group_item_price.setText("组合价￥" + UtilTools.toString(appendProductListBean.getPrice()));
        viewHolder.group_item_count.setText("x1");
        viewHolder.group_item_old_price.setText("￥" + appendProductListBean.getMarketPrice());
        viewHolder.group_item_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // A count of 1 means the add-on is selected; any other count shows it unchecked.
        viewHolder.group_item_check.setChecked(appendProductListBean.getCount() == 1 ? true : false);
        final CartPurchaseHolder holder = viewHolder;
        // A tap flips the checkbox at once and asks the listener to add or remove the add-on under
        // the parent group's id. The bean's count is not changed here, so the next bind shows
        // whatever count the listener leaves on it.
        viewHolder.check_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appendProductListBean.getCount() == 1) {
                    holder.group_item_check.setChecked(false);
                    listener.onRemoveAppendProduct(cartPurchaseInfos.get(groupPosition).getId(), appendProductListBean);
                } else {
                    holder.group_item_check.setChecked(true);
                    listener.onAddAppendProduct(cartPurchaseInfos.get(groupPosition).getId(), appendProductListBean);
                }

            }
        });
        // Only the last child of each group shows the rl_cut_rule section; the else branch hides
        // it again on recycled views.
        if (isLastChild){
            viewHolder.rl_cut_rule.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rl_cut_rule.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Swaps only the list reference; it neither rebuilds the id lists nor notifies, so refresh is
     * the call that does both.
     */
    public void updateList(List cartPurchaseInfos) {
        this.cartPurchaseInfos = cartPurchaseInfos;
    }

    /**
     * Order matters here. The new unavailable-product lists must be set before initData rebuilds
     * the id lists from them, and notifyDataSetChanged comes last so rows bind against the new
     * data.
     */
    public void refresh(List<CartPurchaseInfo.GroupPurchaseProductsBean> cartPurchaseInfos, List<NoStockProduct> noStockProducts, List<NoOnlineProduct> noOnlineProducts) {
        this.noStockProducts=noStockProducts;
        this.noOnlineProducts=noOnlineProducts;
        updateList(cartPurchaseInfos);
        initData();
        this.notifyDataSetChanged();
    }

    /**
     * ViewHolder 表
     */
    class CartPurchaseHolder {
        //productitem
        public ImageView group_image;
        /**
         * One holder class serves both layouts; group rows fill only this first block of fields
         * and leave the child-row fields null.
         */
        public TextView group_name;
        public TextView group_price;
        public LinearLayout group_add;
        public TextView group_count;
        public LinearLayout group_cut;
        public TextView group_item_title;
        public TextView group_tag;
        public LinearLayout group_no_online_stock;
        public LinearLayout group_add_cut;
        public TextView group_no_stock;
        public TextView group_no_online;
        public ImageButton group_btn_del_no_online;

        //item product
        public CheckBox group_item_check;
        /**
         * Child-row fields, filled only by getChildView; a group holder never sets them, and child
         * rows leave the group fields above null.
         */
        public LinearLayout check_product;
        public ImageView group_item_image;
        public TextView group_item_name;
        public TextView group_item_price;
        public TextView group_item_old_price;
        public TextView group_item_count;
        public LinearLayout rl_cut_rule;
    }

}
