/*
 * Hosts an order's details and status pages as two fragments in one container, switched by two
 * header tabs and shown or hidden rather than replaced. The details fragment is added in init and
 * starts selected; the status tab stays unclickable until that fragment calls canClickStatus. The
 * right header button acts on whichever fragment is current: it cancels the order on the details
 * page and opens FeedBackActivity with the order id on the status page. The fragments reach the
 * order id and a shared Order through the public getters and setter.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.view.Fragment.OrderDetailsFragment;
import com.h2y.android.shop.activity.view.Fragment.OrderStatesFragment;

public class OrderDetailsActivity2 extends BaseFragmentActivity implements View.OnClickListener, OrderDetailsFragment.CancelListener, OrderDetailsFragment.ClickStatusListener{
    private LinearLayout back;
    private TextView right;
    private String orderID;
    public String getOrderID() {
        return orderID;
    }

    private String coupon_id;

    /**
     * Fragment now shown; the tab switches and placeGoto compare against it, so it must always
     * hold one of the two fragments.
     */
    private Fragment  currentFragment;
    private OrderStatesFragment orderStatesFragment;
    private OrderDetailsFragment orderDetailsFragment;
    private TextView tv_details, tv_states;
    /**
     * Non-null when the intent carries a tags extra, in which case leaving opens MainActivity with
     * coupon_id.
     */
    private String tags;
    private boolean isCancelShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // orderID is read before init so it is set before the details fragment is added.
        orderID = getIntent().getStringExtra("orderId");
        init();
    }

    private void init() {
        tags = getIntent().getStringExtra("tags");
        coupon_id = getIntent().getStringExtra("coupon_id");
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_states = (TextView) findViewById(R.id.tv_states);
        right = (TextView) findViewById(R.id.right);
        back = (LinearLayout) findViewById(R.id.back);
        right.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        tv_states.setOnClickListener(this);
        tv_states.setClickable(false);
        orderDetailsFragment = new OrderDetailsFragment();
        orderStatesFragment = new OrderStatesFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the details fragment is added up front; the status fragment is added on its first
        // switch.
        ft.add(R.id.fragment_container, orderDetailsFragment).show(orderDetailsFragment).commit();
        tv_details.setSelected(true);
        currentFragment = orderDetailsFragment;
    }

    private void onFeedback() {
        Intent i = new Intent();
        i.setClass(OrderDetailsActivity2.this, FeedBackActivity.class);
        i.putExtra("order_id", orderID);
        startActivityForResult(i, 116);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_details:
                changeToDetails();
                break;
            case R.id.tv_states:
                changeToStates();
                break;
            case R.id.back:
                // The back view repeats onBackPressed's steps inline: the tags check decides
                // whether MainActivity is opened before finishing.
                super.onBackPressed();
                if (tags != null) {
                    Intent intent = new Intent(OrderDetailsActivity2.this, MainActivity.class);
                    intent.putExtra("coupon_id", coupon_id);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.right:
                placeGoto();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (tags != null) {
            Intent intent = new Intent(OrderDetailsActivity2.this, MainActivity.class);
            intent.putExtra("coupon_id", coupon_id);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Order shared with the fragments through getOrder and setOrder; nothing in this class fills
     * it.
     */
    public Order order;

    public Order getOrder() {
        return order;
    }
    public void setOrder(Order o) {
        order = o;
    }

    private void changeToDetails(){
        if (orderDetailsFragment == null)
            orderDetailsFragment = new OrderDetailsFragment();
        // Returns early when details is already current, so repeated taps cause no transaction.
        if (currentFragment.equals(orderDetailsFragment)) return;
        tv_states.setSelected(false);
        tv_details.setSelected(true);
        right.setText("取消订单");
        if (isCancelShow) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
        switchContent(currentFragment, orderDetailsFragment);
    }

    private void changeToStates(){
        if (isFinishing()) return;
        if(orderStatesFragment == null){
            orderStatesFragment = new OrderStatesFragment();
        }
        if (currentFragment.equals(orderStatesFragment)) return;
        tv_states.setSelected(true);
        tv_details.setSelected(false);
        right.setVisibility(View.VISIBLE);
        right.setText("投诉");
        switchContent(currentFragment, orderStatesFragment);
    }

    private void switchContent(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A fragment not yet added is added on first use, while an already added status
            // fragment is shown and told to refresh, so returning to the status tab reloads it
            // each time.
            if (!to.isAdded()) {
                ft.hide(from).add(R.id.fragment_container, to).commit();
            } else {
                ft.hide(from).show(to).commit();
                if (to instanceof OrderStatesFragment) {
                    OrderStatesFragment f = (OrderStatesFragment) to;
                    f.onRefresh();
                }
            }
        }
    }

    public OrderDetailsFragment getOrderDetailsFragment() {
        return orderDetailsFragment;
    }

    public OrderStatesFragment getOrderStatesFragment() {
        return orderStatesFragment;
    }
    /*右上角订单详情页取消订单或者订单状态页的投诉*/
    void placeGoto() {
        if (currentFragment.equals(orderDetailsFragment)) {
            orderDetailsFragment.cancelOrder();
        } else {
            onFeedback();
        }
    }

    @Override
    public void showCancel(boolean isShow) {
        // Records the cancel flag that changeToDetails reads when returning to the details tab.
        isCancelShow = isShow;
        if (isShow) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void canClickStatus() {
        tv_states.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 148 finishes this screen; the feedback screen is started with 116,
            // which no case here matches.
            case 148:
                finish();
                break;
        }
    }
}
