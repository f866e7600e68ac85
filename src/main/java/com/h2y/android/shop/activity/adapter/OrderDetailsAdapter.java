/*
 * Shows the products of an order, each row with an icon, title, quantity, price and a gift tag.
 * Rows are inflated once and reused, child views are found through BaseViewHolder on every bind,
 * and a null or empty product list gives no rows.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInPrePay> lists;

    public OrderDetailsAdapter(Context context, List<ProductInPrePay> products) {
        this.context = context;
        this.lists = products;
    }

    @Override
    public int getCount() {
        if (lists == null || lists.size() == 0) {
            return 0;
        }
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_order_details, null);
        }
        ProductInPrePay order = lists.get(position);
        TextView name = (TextView) BaseViewHolder.get(view, R.id.name);
        TextView count = (TextView) BaseViewHolder.get(view, R.id.count);
        TextView money = (TextView) BaseViewHolder.get(view, R.id.money);
        TextView tag = (TextView) BaseViewHolder.get(view, R.id.tag);
        // Visibility is set in both branches because a reused row may still carry the previous
        // product's gift tag.
        if(order.is_gift()){
            tag.setVisibility(View.VISIBLE);
        }else{
            tag.setVisibility(View.GONE);
        }

        ImageView product_icon = (ImageView) BaseViewHolder.get(view, R.id.product_icon);
        name.setText(order.getTitle());
        // A quantity of 3 shows as "×3"; the price is formatted by UtilTools.toString behind a "￥"
        // sign.
        count.setText("×"+String.valueOf(lists.get(position).getQuantity()));
        money.setText("￥" + UtilTools.toString(order.getPrice()));
        ImageUtils.disPlay(context, product_icon
                , ""+order.getAvatar_url());

        return view;
    }
}
