/*
 * Shows an order's status history as a vertical timeline with the newest entry first, each row
 * holding a time, a remark, a status icon and connector lines above and below it. getView reads
 * the list from its end, so position i shows element size-1-i. setOrderStates and refresh replace
 * the data, refilling the existing list when one is already held.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.OrderState;

import java.util.List;

public class OrderStatesAdapter extends BaseAdapter {
    private Context context;
    private List<OrderState> orderStates;

    public OrderStatesAdapter(Context context, List<OrderState> states) {
        this.context = context;
        this.orderStates = states;
    }

    @Override
    public int getCount() {
        // A null list gives no rows; an empty list gives zero through size().
        if (this.orderStates == null) {
            return 0;
        }
        return orderStates.size();
    }

    @Override
    public Object getItem(int i) {
        return orderStates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = View.inflate(context, R.layout.item_order_state, null);
        }
        // Reverse order: with three states, position 0 shows index 2 and position 2 shows index 0.
        OrderState orderState = orderStates.get(orderStates.size() - i - 1);
        TextView time = (TextView) BaseViewHolder.get(view, R.id.time);
        TextView states = (TextView) BaseViewHolder.get(view, R.id.states);
        ImageView statusIcon = (ImageView) BaseViewHolder.get(view, R.id.status_icon);
        View lineBelow = (View) BaseViewHolder.get(view, R.id.line_below);
        View lineAbove = (View) BaseViewHolder.get(view, R.id.line_above);

        // The icon is reset to the normal look first, since a recycled row may still show the
        // selected one.
        statusIcon.setImageResource(R.drawable.orderstatus_n);
        if (i == 0) {
            lineAbove.setVisibility(View.VISIBLE);
            lineBelow.setVisibility(View.INVISIBLE);
            statusIcon.setImageResource(R.drawable.orderstatus_s);
        } else if (i == 0) {
            lineAbove.setVisibility(View.INVISIBLE);
            lineBelow.setVisibility(View.VISIBLE);
        } else {
            lineAbove.setVisibility(View.VISIBLE);
            lineBelow.setVisibility(View.VISIBLE);
        }

        // These branches fix the final line visibility for every row: the top row hides the line
        // above and gets the selected icon, the bottom row hides the line below, a single row
        // hides both, and middle rows show both.
        if (i == 0 || i == (orderStates.size() - 1)) {
            if (i == 0 && i == (orderStates.size() - 1)) {
                lineAbove.setVisibility(View.INVISIBLE);
                lineBelow.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.drawable.orderstatus_s);
            } else if (i == 0) {
                lineAbove.setVisibility(View.INVISIBLE);
                lineBelow.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.orderstatus_s);
            } else if (i == (orderStates.size() - 1)) {
                lineAbove.setVisibility(View.VISIBLE);
                lineBelow.setVisibility(View.INVISIBLE);
            }
        } else {
            lineAbove.setVisibility(View.VISIBLE);
            lineBelow.setVisibility(View.VISIBLE);
        }
        time.setText(orderState.getCreated_at());
        states.setText(orderState.getRemarks());
        return view;
    }

    public List<OrderState> getOrderStates() {
        return orderStates;
    }

    public void setOrderStates(List<OrderState> orderStates) {
        // When a list is already held, the new entries are copied into it so the instance returned
        // by getOrderStates stays the same; otherwise the given list is adopted as is.
        if (this.orderStates != null) {
            this.orderStates.clear();
            this.orderStates.addAll(orderStates);
        } else {
            this.orderStates = orderStates;
        }
    }

    public void refresh(List<OrderState> orderStates) {
        // The data is replaced before notifyDataSetChanged so the redraw reads the new entries.
        setOrderStates(orderStates);
        notifyDataSetChanged();
    }
}
