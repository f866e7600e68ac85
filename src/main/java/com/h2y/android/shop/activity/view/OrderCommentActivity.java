/*
 * Lets a customer rate a completed order: the order's goods fill a ListView, and a footer holds
 * three star bars for product, delivery and service plus a submit button. init builds the footer
 * and asks DataProxy for the product list. The answer arrives in
 * onGetCompletedOrderCommentProductList, which locks the footer if the order was already rated and
 * then sets the adapter. Submitting posts the three star counts with the order and customer ids,
 * and onSubmitProductServiceComment toasts the server message and hides the ratings on success. A
 * RESULT_OK from a child screen reloads the list.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.OrderCommentAdapter;
import com.h2y.android.shop.activity.model.CommentProductList;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.RatingBarE;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentActivity extends BaseActivity implements DataProxy.GetCompletedOrderCommentProductListListener, DataProxy.SubmitProductServiceCommentListener {

    ListView listview;
    RatingBarE rating_delivery_speed, rating_service_attitude;
    private RatingBarE rating_product_desc;
    private View foot;
    private TextView submit;
    private RelativeLayout rl_rating;
    private TextView has_been_commented;
    /**
     * Set from the completeOrderId extra in init and reused for the load, the submit and the
     * adapter.
     */
    private String completeOrderId = "";
    /**
     * onActivityResult here checks only resultCode, not this value.
     */
    public static final int requestCode = 1001;
    private DataProxy proxy;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_ordercomment);
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void init() {
        foot = LayoutInflater.from(this).inflate(R.layout.foot_ordercomment, null);
        submit = (TextView) foot.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Star counts go out as decimal strings, so 4 stars becomes a product_star of 4 as
                // text.
                int productStar = rating_product_desc.getRating();
                int deliveryStar = rating_delivery_speed.getRating();
                int serviceStar = rating_service_attitude.getRating();
                RequestParams params = new RequestParams();
                params.add("order_completed_id", completeOrderId);
                params.add("customer_id", SPUtils.getCurrentUser(context).getId());
                params.add("product_star", productStar + "");
                params.add("distribution_star", deliveryStar + "");
                params.add("service_star", serviceStar + "");
                proxy.submitProductServiceComment(OrderCommentActivity.this, params);
            }
        });
        rating_product_desc = (RatingBarE) foot.findViewById(R.id.rating_product_desc);
        rating_service_attitude = (RatingBarE) foot.findViewById(R.id.rating_service_attitude);
        rating_delivery_speed = (RatingBarE) foot.findViewById(R.id.rating_delivery_speed);
        has_been_commented = (TextView) foot.findViewById(R.id.has_been_commented);
        rl_rating = (RelativeLayout) foot.findViewById(R.id.rl_rating);
        // listview must already be bound when init runs, since the footer is attached to it here.
        listview.addFooterView(foot);
        // proxy is created after the submit listener, which is fine because the listener reads it
        // only on click.
        proxy = new DataProxy(context);
        Intent i = getIntent();
        if (i != null) {
            completeOrderId = i.getStringExtra("completeOrderId");
            proxy.getCompletedOrderCommentProductList(this, completeOrderId);
        }
    }

    @Override
    public void onGetCompletedOrderCommentProductList(boolean state, CommentProductList data) {
        if (isFinishing()) return;
        if (data == null) return;
        // A comment state of 1 marks the order as already rated; the footer is then shown
        // read-only, with submit relabelled and unclickable.
        if (data.getOrder_comment_state() == 1) {
            //已经评论
            has_been_commented.setVisibility(View.VISIBLE);
            rl_rating.setVisibility(View.GONE);
            rating_product_desc.setEnable(false);
            rating_service_attitude.setEnable(false);
            rating_delivery_speed.setEnable(false);
            submit.setText("已评价");
            submit.setClickable(false);
        }
        // The adapter also receives the order id and is rebuilt on every load, including reloads
        // from onActivityResult.
        OrderCommentAdapter adapter = new OrderCommentAdapter(this, data.getOrder_goods(), completeOrderId);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            proxy.getCompletedOrderCommentProductList(this, completeOrderId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSubmitProductServiceComment(boolean state, String data) {
        if (isFinishing()) return;
        try {
            // An empty reply returns before the state check, so the ratings stay visible in that
            // case.
            if (TextUtils.isEmpty(data)) return;
            JSONObject json = new JSONObject(data);
            json.optString("flag");
            String msg = json.optString("msg");
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (state) {
            has_been_commented.setVisibility(View.VISIBLE);
            rl_rating.setVisibility(View.GONE);
        }
    }
}
