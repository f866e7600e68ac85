/*
 * Lets the user request a refund on one order, whose id arrives as the refund_order_id intent
 * extra. Loading is a chain on the shared AsyncHttpClient: getOrderInfo fetches the order, and on
 * success getGridInfo fetches the refund reasons. Only when that list is non-empty does
 * setSuccessView fill in the order details, goods list and reason grid, and enable the apply
 * button. A failure at either step shows the no-network panel, whose retry button restarts from
 * getOrderInfo. Pressing apply joins the chosen reason ids and posts them with the typed reason
 * through onApplayIntent, which closes the screen on a 201 answer.
 */
package com.h2y.android.shop.activity.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BasesActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.RefundGridAdapter;
import com.h2y.android.shop.activity.adapter.RefundListAdapter;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.model.RefundLeaveWord;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;
import com.h2y.android.shop.activity.view.widget.NoSlideListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BasesActivity {
    TextView title_name;
    TextView orderId;
    TextView orderTime;
    TextView tvOrderPayMode;
    TextView tvRefundTotalCoast;
    NoSlideGridView gvRefundReason;
    EditText etReason;
    Button btnApply;
    NoSlideListView lvGoods;
    LinearLayout llOnNet;
    Button btnAgain;
    RelativeLayout refundContent;
    private Order order;
    private List<ProductInPrePay> listProduct;
    private RefundListAdapter refundListAdapter;
    private RefundGridAdapter refundGridAdapter;
    private List<RefundLeaveWord> listLeaveWord;
    private Gson gson;
    private List<String> refundLeaveWords;
    private String refundOrderId;
    /**
     * One client serves all three requests, so the retry and timeout settings made in init apply
     * to each of them.
     */
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void setContent() {
        setContentView(R.layout.activity_refund);
    }

    @Override
    public void init() {
        title_name.setText("申请退款");
        // Allows one retry with 5000 ms between attempts, and waits up to 10000 ms for a response.
        client.setMaxRetriesAndTimeout(1, 5000);
        client.setResponseTimeout(10000);
        gson = new Gson();
        // The extra is copied only when present; otherwise refundOrderId stays null, and both the
        // order URL and the cancel request are built from it.
        if (getIntent().getStringExtra("refund_order_id")!=null){
            refundOrderId = getIntent().getStringExtra("refund_order_id");
        }

    }

    private void getOrderInfo() {
        // The dialog opened here spans both requests; it is closed by getGridInfo's non-empty
        // success path or by either failure handler.
        PromptManager.showProgressDialog(context);
        String url = "https://www.shop.example/api/v1/order/search_order?orderid="+refundOrderId;
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the screen has started finishing, and returning early
                // keeps them from touching its views.
                if (isFinishing()){
                    return;
                }
                String json = new String(responseBody);
                if (statusCode == 200) {
                    if (!"".equals(json)) {


                        order = gson.fromJson(json, Order.class);
                        // The reasons are fetched only after the order parsed to non-null, because
                        // setSuccessView reads order without a null check.
                        if (order!=null){
                            getGridInfo();
                        }
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()){
                    return;
                }
                llOnNet.setVisibility(View.VISIBLE);
                PromptManager.closeProgressDialog();
                refundContent.setVisibility(View.GONE);
                btnAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderInfo();
                    }
                });
            }
        });
    }

    private void getGridInfo() {
        String url = "https://www.shop.example/api/v1/order/search_orders_refund_flowing_msg";
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()){
                    return;
                }
                String json = new String(responseBody);
                if (statusCode == 200) {
                    if (!"".equals(json)) {

                        // The TypeToken carries the generic ArrayList<RefundLeaveWord> type to
                        // Gson, which a plain class literal cannot express because of type
                        // erasure.
                        listLeaveWord = gson.fromJson(json, new TypeToken<ArrayList<RefundLeaveWord>>() {
                        }.getType());

                        // The content appears only when at least one reason exists; a null or
                        // empty list returns without changing any view.
                        if (listLeaveWord != null && listLeaveWord.size() > 0) {
                            PromptManager.closeProgressDialog();
                            llOnNet.setVisibility(View.GONE);
                            refundContent.setVisibility(View.VISIBLE);
                            setSuccessView();
                        } else {
                            return;
                        }


                    } else {
                        return;
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()){
                    return;
                }
                llOnNet.setVisibility(View.VISIBLE);
                PromptManager.closeProgressDialog();
                refundContent.setVisibility(View.GONE);
                // Retry restarts from getOrderInfo rather than from this request, so the order is
                // fetched again before the reasons.
                btnAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderInfo();
                    }
                });
            }
        });
    }

    @Override
    public void iniView() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This local variable shadows the bound title_name field and looks up the same view again
        // by id.
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("申请退款");

        // The network panel starts hidden and loading begins at once. The apply handler below
        // reads refundLeaveWords, which only setSuccessView creates.
        llOnNet.setVisibility(View.GONE);
        getOrderInfo();
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected id is appended followed by a comma, and then the last character is
                // cut off: ids 3 and 7 give "3,7," and then "3,7".
                if (refundLeaveWords.size() > 0) {
                    String reason = etReason.getText().toString().trim();
                    StringBuilder sb = new StringBuilder();
                    for (String leaveWords : refundLeaveWords) {
                        sb.append(leaveWords);
                        sb.append(",");
                    }
                    String result = sb.toString().trim();
                    String leaveWordsId = result.substring(0, result.length() - 1);
                    onApplayIntent(leaveWordsId, reason);
                } else {
                    Toast.makeText(context, "请选择原因", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // setOnClickListener makes the view clickable, so disabling has to come after it;
        // setSuccessView turns clicking back on once the reasons have loaded.
        btnApply.setClickable(false);
    }

    private void setSuccessView() {
        int paymode;
        btnApply.setClickable(true);
        // If the order has no goods list, listProduct keeps its earlier value, which is null on
        // first load, and that value is what the adapter receives.
        if (order.getOrdergoods() != null) {

            listProduct = order.getOrdergoods();

        }
        refundListAdapter = new RefundListAdapter(context, listProduct);
        lvGoods.setAdapter(refundListAdapter);
        if (!TextUtils.isEmpty(order.getOrderno())) {
            orderId.setText(order.getOrderno());
        }
        if (!TextUtils.isEmpty(order.getCreated_at())) {
            orderTime.setText(order.getCreated_at());
        }
        if (!TextUtils.isEmpty(UtilTools.toString(order.getPaycost()))) {

            tvRefundTotalCoast.setText(UtilTools.toString(order.getPaycost()));
        }

        // Pay modes 1 and 2 each map to a fixed label. A value of 0 or any other value leaves the
        // pay-mode text as the layout set it.
        if (order.getPaymode() != 0) {
            paymode = order.getPaymode();
            switch (paymode) {
                case 1:
                    tvOrderPayMode.setText("支付宝");
                    break;
                case 2:
                    tvOrderPayMode.setText("微信");
                    break;
            }
        }
        // A fresh, empty selection list is handed to RefundGridAdapter. The apply handler reads
        // this same instance to build msgidlist, and each reload replaces it, which drops earlier
        // choices.
        refundLeaveWords = new ArrayList<>();
        refundGridAdapter = new RefundGridAdapter(context, listLeaveWord, refundLeaveWords);
        gvRefundReason.setAdapter(refundGridAdapter);
    }

    private void onApplayIntent(String leaveWordsId, String reason) {
        String orderId = refundOrderId;
        String url = "https://www.shop.example/api/v1/order/cancel_order";
        RequestParams params = new RequestParams();
        // Posts the order id, the comma-joined reason ids as msgidlist, and the typed text as msg.
        params.add("orderid", orderId);
        params.add("msgidlist", leaveWordsId);
        params.add("msg", reason);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()){
                    return;
                }
                // Only status 201 counts as accepted and closes the screen; other success codes
                // give no feedback.
                if (statusCode == 201) {
                    Toast.makeText(context, "已申请", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()){
                    return;
                }
                Toast.makeText(context, "申请失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
