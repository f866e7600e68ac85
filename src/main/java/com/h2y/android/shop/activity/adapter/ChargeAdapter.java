/*
 * Grid adapter for top-up options that shows each option's face value and selling price in yuan.
 * Every cell is coloured by one enable flag shared by all rows.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Charge;

import java.util.ArrayList;

/**
 * Grid of top-up options: the face value, and the price paid for it. The options are greyed out
 * until ChargeActivity has a full phone number and calls setEnable(true).
 */
public class ChargeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Charge> charges;
    /**
     * Defaults to false, so every option is drawn grey until setEnable(true) is followed by a
     * redraw.
     */
    private boolean enable;

    public ChargeAdapter(Context context, ArrayList<Charge> charges) {
        this.context = context;
        this.charges = charges;
    }

    /**
     * Switches the look of every option; the caller redraws with notifyDataSetChanged.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getCount() {
        return charges.size();
    }

    @Override
    public Charge getItem(int position) {
        return charges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the layout's own size
            // parameters take effect.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge, parent, false);
        }
        TextView faceMoney = BaseViewHolder.get(convertView, R.id.tv_charge_face_money);
        TextView payMoney = BaseViewHolder.get(convertView, R.id.tv_charge_pay_money);
        Charge charge = charges.get(position);
        // Example: a face value of 50 and a price of 49.8 show as "50元" and "售价49.8元".
        faceMoney.setText(charge.getFace_money() + "元");
        payMoney.setText("售价" + charge.getPay_money() + "元");
        // Both texts are coloured on every bind, so a recycled cell never keeps the colour of its
        // previous state.
        if (enable) {
            faceMoney.setTextColor(Color.parseColor("#ff6261"));
            payMoney.setTextColor(Color.parseColor("#ff6261"));
        } else {
            faceMoney.setTextColor(Color.parseColor("#999999"));
            payMoney.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
}
