/*
 * Lists the coupons passed in the "coupons" extra and returns the user's pick to the caller. The
 * list's pull and load features are turned off and a header view is added. Tapping a row stores
 * the choice in the launching intent and finishes with result code 124.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.CouponAdapter;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAccountActivity extends BaseActivity {
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.listview)
    XListView listview;
    private View header;
    /**
     * The empty list set here is replaced in init by the extra's list, which is null when the
     * extra is missing.
     */
    private List<Coupon.CouponBean> couponBeans =new ArrayList<>();
    private Intent intent;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_user_account);
    }


    @Override
    public void init() {
        header = View.inflate(this, R.layout.header_user_account, null);
        titleName.setText("优惠券");
        // The launching intent is kept so the click handler can reuse it as the result, which also
        // carries the original extras back.
        intent = getIntent();
        couponBeans = (List<Coupon.CouponBean>) intent.getSerializableExtra("coupons");
        Log.d("UserAccountActivity","couponBeans:"+couponBeans);
        listview.setAdapter(new CouponAdapter(this, couponBeans, 0));
        listview.setAutoLoadEnable(false);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        // Rows before the coupons shift every item position.
        listview.addHeaderView(header);
        listview.setOnItemClickListener(onItemClickListener);
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Log.d("UserAccountActivity","couponBeans.get(position):"+(position - 2));
            // Positions 0 and 1 are treated as non-coupon rows: useCoupons becomes false, no
            // coupon is attached, and index is negative (-2 or -1). Position 3, for example, gives
            // index 1 and couponBeans.get(1).
            intent.putExtra("useCoupons",position > 1 );
            if (position > 1) intent.putExtra("coupon", (Serializable) couponBeans.get(position - 2));
            intent.putExtra("index", position - 2);
            setResult(124,intent);
            finish();
        }
    };
    @OnClick(R.id.title_back)
    void onBack() {
        finish();
    }
}
