/*
 * Shows coupons in one of three visual states, chosen by index, which is shared by all rows. Child
 * views are fetched through BaseViewHolder.get instead of a custom holder class. Each row shows
 * the coupon value, the order amount, the usage range, the start and end time, and the coupon
 * type. The index then picks the background images, the money icon and the text colour. refresh
 * replaces both the list and the index and redraws the rows.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.view.widget.CustomFontTextView;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon.CouponBean> data;
    /**
     * Selects the state used for every row: 0, 1 or 2, matching the switch in getView. Any other
     * value leaves the layout's default look.
     */
    private int index;
    /**
     * Holds the coupon bound most recently. It is overwritten on each getView call.
     */
    private Coupon.CouponBean couponBean;

    public CouponAdapter(Context context, List<Coupon.CouponBean> data, int index) {
        this.context = context;
        this.data = data;
        this.index = index;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.activity_user_account_adapter, null);
        }

        LinearLayout lays = (LinearLayout) BaseViewHolder.get(convertView, R.id.lays);
        LinearLayout account_normal = (LinearLayout) BaseViewHolder
                .get(convertView, R.id.account_normal);
        ImageView lef_moneys = (ImageView) BaseViewHolder.get(convertView,
                R.id.account_moneys);
        CustomFontTextView custom_money = (CustomFontTextView) BaseViewHolder
                .get(convertView, R.id.money_account);
        TextView traggeibe_accountas = (TextView) BaseViewHolder.get(
                convertView, R.id.condition);
        TextView uses_day_accounts = (TextView) BaseViewHolder.get(convertView,
                R.id.days);
        TextView range_account = (TextView) BaseViewHolder.get(convertView,
                R.id.range_account);
        LinearLayout account_red = (LinearLayout) BaseViewHolder.get(
                convertView, R.id.account_red);
        TextView account_tv = (TextView) BaseViewHolder.get(convertView,
                R.id.account_tv);

        couponBean = data.get(position);

        custom_money.setText(couponBean.getCoupon_value() + "");
        traggeibe_accountas.setText(couponBean.getOrder_amount());

        String str = couponBean.getCondition_str();
        // A trailing comma is removed, so "A,B," becomes "A,B". A null condition falls to the else
        // branch and is shown as "使用范围：null".
        if (str != null && str.length() > 0 && str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
            range_account.setText("使用范围：" + str);
        }else {
            range_account.setText("使用范围："+str);
        }
        // The validity period is shown as the start and end time joined by "-".
        uses_day_accounts.setText(couponBean.getStart_time() + "-"
                + couponBean.getEnd_time());
        account_tv.setText(couponBean.getCoupon_type());
        switch (index) {
            case 0: // 可用

                lef_moneys.setVisibility(View.VISIBLE);
                lef_moneys.setBackgroundResource(R.mipmap.account_moneys);

                break;
            case 1: // 过期

                // Cases 1 and 2 differ only in the stamp image on account_normal.
                account_red.setBackgroundResource(R.mipmap.account_gray);
                account_normal.setBackgroundResource(R.mipmap.overdue);
                lef_moneys.setVisibility(View.VISIBLE);
                lef_moneys.setBackgroundResource(R.mipmap.account_money);
                custom_money.setTextColor(Color.parseColor("#aeaeae"));
                break;
            case 2: // 已使用
                account_red.setBackgroundResource(R.mipmap.account_gray);
                account_normal.setBackgroundResource(R.mipmap.users);
                lef_moneys.setVisibility(View.VISIBLE);
                lef_moneys.setBackgroundResource(R.mipmap.account_money);
                custom_money.setTextColor(Color.parseColor("#aeaeae"));
                break;
        }


        return convertView;
    }

    /**
     * The caller must pass the index that matches the new list, because every row is styled from
     * it.
     */
    public void refresh(List<Coupon.CouponBean> data, int index) {
        this.data = data;
        this.index = index;
        notifyDataSetChanged();
    }
}
