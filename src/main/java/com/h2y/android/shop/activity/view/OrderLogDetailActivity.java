/*
 * Shows one transaction's details: init reads phone_book_order_id from the intent, binds the text
 * views and asks DataProxy for the record. onOrderMouthLogDetail then fills the views when the
 * request succeeds. Leaving goes through the title back view, which finishes the screen.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.OrderLogDetail;
import com.h2y.android.shop.activity.utils.DataProxy;

public class OrderLogDetailActivity extends BaseActivity implements View.OnClickListener, DataProxy.OrderMouthLogDetailListener {
    private TextView cost;
    private TextView type;
    private TextView name;
    private TextView state;
    private TextView time;
    private TextView payMode;
    private TextView danhao;
    private String phone_book_order_id;

    @Override
    public void setContent()
    {
        setContentView(R.layout.activity_order_log_detail);

    }

    @Override
    public void init()
    {
        TextView title = (TextView) findViewById(R.id.title_name);
        View back_bt = findViewById(R.id.title_back);
        title.setText("交易详情");
        back_bt.setOnClickListener(this);
        Intent intent = getIntent();
        phone_book_order_id =intent.getStringExtra("phone_book_order_id");
        cost = (TextView) findViewById(R.id.cost);
        type = (TextView) findViewById(R.id.type);
        name = (TextView) findViewById(R.id.name);
        state = (TextView) findViewById(R.id.state);
        time = (TextView) findViewById(R.id.time);
        payMode = (TextView) findViewById(R.id.payMode);
        danhao = (TextView) findViewById(R.id.danhao);
        // Views are bound before the request is sent so the callback finds them set.
        new DataProxy(OrderLogDetailActivity.this).OrderMouthLogDetail(OrderLogDetailActivity.this, phone_book_order_id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
               finish();
                break;
        }
    }

    @Override
    public void onOrderMouthLogDetail(boolean state, OrderLogDetail data) {
        // A failed request leaves the views as laid out.
        if(isFinishing()) return;
        if(state)
        {
           // Cost is parsed as a double and printed back, so a paycost of 12 shows as 12.0.
           cost.setText(""+ Double.parseDouble("" + data.getPaycost()));
            type.setText(""+data.getProduct());
            name.setText(""+data.getProduct_name());
            this.state.setText(""+data.getAasm_state());
            time.setText(""+data.getCreated_at());
           // Order type 0 picks the first payment label; any other value picks the second.
           payMode.setText(data.getOrder_type()==0?"微信支付":"支付宝支付");
            danhao.setText(""+data.getId());
        }

    }
}
