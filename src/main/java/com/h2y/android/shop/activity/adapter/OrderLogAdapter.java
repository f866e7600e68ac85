/*
 * List adapter that draws each MonthLog as one row of product name, creation time, amount and
 * state, using text views found through BaseViewHolder's tag cache. setLogs swaps in a whole new
 * list, which is drawn on the next redraw.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.MonthLog;

import java.util.List;

/**
 * 交易记录列表: one yellow-page order per row with its name, time, amount and state.
 */
public class OrderLogAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount reads its size on every layout pass.
     */
    private List<MonthLog> logs;

    public OrderLogAdapter(Context context, List<MonthLog> logs) {
        this.context = context;
        this.logs = logs;
    }

    /**
     * Shows another list; the caller redraws with notifyDataSetChanged.
     */
    public void setLogs(List<MonthLog> logs) {
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public MonthLog getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_log, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.tv_order_log_name);
        TextView time = BaseViewHolder.get(convertView, R.id.tv_order_log_time);
        TextView cost = BaseViewHolder.get(convertView, R.id.tv_order_log_cost);
        TextView state = BaseViewHolder.get(convertView, R.id.tv_order_log_state);
        MonthLog log = logs.get(position);
        name.setText(log.getProduct_name());
        time.setText(log.getCreated_at());
        // The amount is shown after the currency sign with no rounding or formatting, e.g. 12.5
        // becomes "￥12.5".
        cost.setText("￥" + log.getPaycost());
        // The state is shown as the raw value from getAasm_state, without translation.
        state.setText(log.getAasm_state());
        return convertView;
    }
}
