/*
 * Binds cart products to list rows that show image, title, a struck-through market price, the
 * price and the count, with controls to add, cut, delete or type a new count. initData turns the
 * no-stock and offline product lists into id lists, and getView uses them to grey a row and swap
 * its add/cut controls for a delete button. Each change goes through ShoppingCartUtil first. On
 * success the handlers read the new count back from GlobalParams.productMap, update the product,
 * call notifyDataSetChanged and report through the listener's onChanged, onRemove or
 * onStockNotEnough. refresh is the entry point that also rebuilds the id lists, which setLists
 * alone does not.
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
import android.widget.BaseAdapter;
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
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.Fragment.FragmentCart;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied: the click handlers remove products from this same list, so a
     * caller holding it sees those removals.
     */
    List<CartPurchaseInfo.Product> lists;
    /**
     * 没货的id集合
     */
    List<String> noStockIds;
    /**
     * 已下线的id集合
     */
    List<String> noOnLineIds;
    /**
     * Raw source lists for initData; they are kept as fields so refresh can replace them before
     * the id lists are rebuilt.
     */
    private List<NoStockProduct> noStockProducts;
    private List<NoOnlineProduct> noOnlineProducts;
    /**
     * A header view outside the rows: getView may show it, and the delete and cut handlers hide it
     * when a row is removed.
     */
    private TextView product_title;
    /**
     * Only read in getView, when deciding whether product_title is shown.
     */
    List<CartPurchaseInfo.GroupPurchaseProductsBean> groupPurchaseProductsBeen;
    /**
     * Receives the product id for count changes, removals and stock shortages; every call site
     * checks it for null, so it may be omitted.
     */
    private FragmentCart.onCartCountChanged listener;

    public ShoppingCartAdapter(Context context,
                               List<CartPurchaseInfo.Product> lists,
                               List<NoStockProduct> noStockProducts,
                               List<NoOnlineProduct> noOnlineProducts,
                               TextView product_title,
                               List<CartPurchaseInfo.GroupPurchaseProductsBean> groupPurchaseProductsBeen,
                               FragmentCart.onCartCountChanged listener) {
        super();
        this.context = context;
        this.lists = lists;
        this.noStockProducts = noStockProducts;
        this.noOnlineProducts = noOnlineProducts;
        this.product_title = product_title;
        this.groupPurchaseProductsBeen = groupPurchaseProductsBeen;
        this.listener = listener;
        // Runs after the two product lists are stored, because initData reads them from the
        // fields.
        initData();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives.
        if (lists == null || lists.size() == 0) {
            return 0;
        } else {
            return lists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a product is removed from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CartPurchaseInfo.Product product = lists.get(position);
        View view;
        // Rows are recycled, so every visibility, colour, text and listener below is set again on
        // each call; otherwise a reused row would keep the last product's state.
        if (null == convertView) {
            view = View.inflate(context, R.layout.cart_item_group, null);
        } else {
            view = convertView;
        }

        ImageView groupImage = BaseViewHolder.get(view, R.id.group_image);
        final TextView groupName = BaseViewHolder.get(view, R.id.group_name);
        final TextView groupPrice = BaseViewHolder.get(view, R.id.group_price);
        LinearLayout cutLayout = BaseViewHolder.get(view, R.id.group_cut);
        LinearLayout addLayout = BaseViewHolder.get(view, R.id.group_add);
        final TextView countView = BaseViewHolder.get(view, R.id.group_count);
        TextView oldPriceView = BaseViewHolder.get(view, R.id.product_old_price);
        TextView tagView = BaseViewHolder.get(view, R.id.group_tag);
        TextView itemTitleView = BaseViewHolder.get(view, R.id.group_item_title);
        LinearLayout productAddCutLayout = BaseViewHolder.get(view, R.id.product_add_cut);
        LinearLayout noOnlineStockLayout = BaseViewHolder.get(view, R.id.ll_no_online_stock);
        ImageButton deleteButton = BaseViewHolder.get(view, R.id.btn_del_no_online);
        itemTitleView.setVisibility(View.GONE);
        TextView noStockView = BaseViewHolder.get(view, R.id.no_stock);
        TextView noOnlineView = BaseViewHolder.get(view, R.id.no_online);

        // Passes 0 as the count to cutFromShoppingCart. Only on success is the row removed, the
        // listener told, the title hidden and the list redrawn. The listener is attached again on
        // each bind so that it captures this row's product.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), 0)) {
                    lists.remove(product);
                    if (listener != null){
                        listener.onRemove(product.getId());
                    }
                    product_title.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        });
        //设置没货的图标
        if (noStockIds.contains(product.getId())) {
            noOnlineStockLayout.setVisibility(View.VISIBLE);
            productAddCutLayout.setVisibility(View.GONE);
            noStockView.setVisibility(View.VISIBLE);
            noOnlineView.setVisibility(View.GONE);
            groupName.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
            groupPrice.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
        } else if (noOnLineIds.contains(product.getId())) {
            noOnlineStockLayout.setVisibility(View.VISIBLE);
            productAddCutLayout.setVisibility(View.GONE);
            noStockView.setVisibility(View.GONE);
            noOnlineView.setVisibility(View.VISIBLE);
            groupName.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
            groupPrice.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
        } else {
            noOnlineStockLayout.setVisibility(View.GONE);
            productAddCutLayout.setVisibility(View.VISIBLE);
            noStockView.setVisibility(View.GONE);
            noOnlineView.setVisibility(View.GONE);
            groupName.setTextColor(context.getResources().getColor(R.color.rgb_020_020_020));
            groupPrice.setTextColor(Color.RED);
        }
        groupName.setText(product.getTitle());
        // Concatenating with "" turns a null URL into the text "null" rather than passing null.
        ImageUtils.disPlay(context, groupImage, product.getAvatar_url() + "");
        //修改小图标和价格文本
        oldPriceView.setVisibility(View.VISIBLE);
        oldPriceView.setText("￥" + product.getMarketPrice());
        // Replaces the paint's flags outright with strike-through plus anti-aliasing.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tagView.setVisibility(View.GONE);
        groupPrice.setText("￥" + UtilTools.toString(product.getPrice()));
        countView.setText(product.getCount() + "");
        //修改标题是否显示
        if (product.equals(null)) {
            product_title.setVisibility(View.GONE);
        } else if (!groupPurchaseProductsBeen.equals(null) && !product.equals(null)) {
            product_title.setVisibility(View.VISIBLE);
        } else {
            product_title.setVisibility(View.GONE);
        }

        // cutFromShoppingCart is called with the id alone here. After success the count is re-read
        // from GlobalParams.productMap: at 0 the product leaves the list with onRemove, otherwise
        // the product's count is synced and onChanged fires. In the removal branch the title is
        // hidden only when a listener is set.
        cutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppingCartUtil.cutFromShoppingCart(product.getId())) {
                    if (GlobalParams.productMap.get(product.getId()).getCount() == 0) {
                        if (listener != null) {
                            listener.onRemove(product.getId());
                            product_title.setVisibility(View.GONE);
                        }
                        lists.remove(product);
                        notifyDataSetChanged();
                    } else {
                        countView.setText(GlobalParams.productMap.get(product.getId()).getCount() + "");
                        notifyDataSetChanged();
                        product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                        if (listener != null) {
                            listener.onChanged(product.getId());
                        }
                    }
                }
            }
        });

        // Any false result from addToShoppingCart is reported as onStockNotEnough, so every
        // refusal is treated as a stock shortage.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppingCartUtil.addToShoppingCart(product.getId())) {
                    countView.setText(GlobalParams.productMap.get(product.getId()).getCount() + "");
                    notifyDataSetChanged();
                    product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                    if (listener != null) {
                        listener.onChanged(product.getId());
                    }
                } else {
                    if (listener != null) {
                        listener.onStockNotEnough(product.getId());
                    }
                }
            }
        });

        // Opens a dialog for typing a count. preCartCount and stockCount are captured when getView
        // binds the row, not when the dialog opens. For example, a product bound with count 3 and
        // stock 5 always starts the dialog at 3 and caps it at 5.
        countView.setOnClickListener(new View.OnClickListener() {

            int preCartCount = product.getCount();
            int stockCount = product.getStock();

            @Override
            public void onClick(View v) {
                // A new dialog and layout are built on every tap, so no state carries over between
                // openings.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                View viewDialog = View.inflate(context, R.layout.dialog_modify_product_count, null);
                dialog.setView(viewDialog);
                final LinearLayout dialogCutLayout = viewDialog.findViewById(R.id.cut);
                final LinearLayout dialogAddLayout = viewDialog.findViewById(R.id.add);
                final EditText dialogCount = viewDialog.findViewById(R.id.count);
                TextView cancelView = viewDialog.findViewById(R.id.cancel);
                TextView confirmView = viewDialog.findViewById(R.id.confirm);
                dialogCount.setText("" + preCartCount);
                // The whole text is selected so that typing replaces the old count instead of
                // appending to it.
                dialogCount.setSelection(0, dialogCount.getText().length());

                // Stops at 0 and turns empty text into "0". The text watcher below then rewrites
                // "0" as "1", so from 1 a tap ends at 1: "1" becomes "0", and the watcher changes
                // it back to "1".
                dialogCutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String val = dialogCount.getText().toString().trim();
                        if (!TextUtils.isEmpty(val)) {
                            int count = Integer.parseInt(val);
                            if (count == 0) {
                                return;
                            }
                            count--;
                            dialogCount.setText(count + "");
                        } else {
                            dialogCount.setText("0");
                        }
                        dialogCount.setSelection(dialogCount.getText().length());
                    }
                });

                // At or above stockCount the text is left unchanged and a shortage is reported.
                // With stock 5, tapping on "5" fires onStockNotEnough and the text stays "5".
                // Empty text becomes "1".
                dialogAddLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String val = dialogCount.getText().toString().trim();
                        if (!TextUtils.isEmpty(val)) {
                            int count = Integer.parseInt(val);
                            if (count >= stockCount) {
                                if (listener != null) {
                                    listener.onStockNotEnough(product.getId());
                                }
                                return;
                            }
                            count++;
                            dialogCount.setText(count + "");
                        } else {
                            dialogCount.setText("1");
                        }
                        dialogCount.setSelection(dialogCount.getText().length());
                    }
                });

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                // Chooses the path by comparing the typed count with preCartCount, and passes the
                // typed count to the util call. With preCartCount 3: typing 5 takes the add path,
                // 2 takes the cut path, and 3 changes nothing. The dialog closes whether or not
                // the util call succeeds.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input keeps the dialog open and shows a toast instead of parsing.
                        if (TextUtils.isEmpty(dialogCount.getText().toString().trim())) {
                            Toast.makeText(context, "亲,请输入正确的商品数目~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int _newCount = Integer.parseInt(dialogCount.getText().toString().trim());
                        if (_newCount > preCartCount) {
                            if (ShoppingCartUtil.addToShoppingCart(product.getId(), _newCount)) {
                                product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                                countView.setText(product.getCount() + "");
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onChanged(product.getId());
                                }
                            }
                        } else if (_newCount != preCartCount) {
                            if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), _newCount)) {
                                //已经没有了
                                if (GlobalParams.productMap.get(product.getId()).getCount() == 0) {
                                    product.setCount(0);
                                    lists.remove(product);
                                    if (listener != null) {
                                        listener.onRemove(product.getId());
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    countView.setText(GlobalParams.productMap.get(product.getId()).getCount() + "");
                                    product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                                    notifyDataSetChanged();
                                    if (listener != null) {
                                        listener.onChanged(product.getId());
                                    }
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });

                // Normalises typed text. A value above stockCount is clamped and reported, leading
                // zeros are stripped ("007" parses to 7 and is rewritten as "7"), and "0" or empty
                // becomes "1" with the text selected. setText here re-enters this watcher, but
                // each rewritten value passes the second check unchanged: clamped "5" with stock 5
                // is neither above the stock nor reformatted. So the recursion ends after one
                // extra pass.
                dialogCount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String val = dialogCount.getText().toString().trim();
                        if (!TextUtils.isEmpty(val)) {
                            int count = Integer.parseInt(val);
                            if (count > stockCount) {
                                count = stockCount;
                                if (listener != null) {
                                    listener.onStockNotEnough(product.getId());
                                }
                                dialogCount.setText(count + "");
                                dialogCount.setSelection(dialogCount.getText().length());
                                return;
                            } else {
                                if (!(count + "").equals(val)) {
                                    dialogCount.setText(count + "");
                                    dialogCount.setSelection(dialogCount.getText().length());
                                    return;
                                }
                                if ("0".equals(val)) {
                                    dialogCount.setText("1");
                                    dialogCount.setSelection(0, dialogCount.getText().length());
                                }
                            }
                        } else {
                            dialogCount.setText("1");
                            dialogCount.setSelection(0, dialogCount.getText().length());
                        }
                    }
                });

                // The window is sized after show(): the width is 265/375 of the display width and
                // the height is 150/265 of that width. On a 1080-pixel-wide display that gives 763
                // by 432.
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                Display display = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                p.width = (int) (display.getWidth() * 265.0 / 375.0);
                // 高度为宽度的150/265
                p.height = (int) (display.getWidth() * 265.0 / 375.0 * 150.0 / 265.0);
                p.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(p);
                dialogWindow.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape_cut_add);
            }
        });
        return view;

    }

    /**
     * Returns the live backing list, including any removals made by the row handlers.
     */
    public List<CartPurchaseInfo.Product> getLists() {
        return lists;
    }

    /**
     * Only swaps the backing list and logs it. It neither rebuilds the no-stock and offline ids
     * nor redraws; refresh does both.
     */
    public void setLists(List<CartPurchaseInfo.Product> lists) {
        this.lists = lists;
        L.d("ShoppingCartAdapter：lists:" + this.lists);
    }

    /**
     * Both id lists are rebuilt from new lists on each call, so ids from an earlier refresh do not
     * linger. Null or empty input leaves an empty list, which keeps the contains checks in getView
     * from failing.
     */
    private void initData() {
        //改造数据
        noStockIds = new ArrayList<>();
        if (noStockProducts != null && noStockProducts.size() > 0) {
            for (NoStockProduct product : noStockProducts) {
                noStockIds.add(product.getId());
            }
        }
        //已下线的
        noOnLineIds = new ArrayList<>();
        if (noOnlineProducts != null && noOnlineProducts.size() > 0) {
            for (NoOnlineProduct product : noOnlineProducts) {
                noOnLineIds.add(product.getId());
            }
        }
    }

    /**
     * Stores the new product lists, swaps in the products, rebuilds the ids and only then
     * notifies. That order lets the next getView see the current no-stock and offline ids.
     */
    public void refresh(List<CartPurchaseInfo.Product> products,
                        List<NoStockProduct> noStockProducts,
                        List<NoOnlineProduct> noOnlineProducts) {
        this.noStockProducts = noStockProducts;
        this.noOnlineProducts = noOnlineProducts;
        setLists(products);
        initData();
        notifyDataSetChanged();
    }

}
