/*
 * Shows one gift bag's details. init reads gift_bag_id from the launching intent and wires the
 * views, then setListView posts the customer id and gift bag id to the detail endpoint. A progress
 * dialog runs from the start of the request until success or failure. A 200 response whose parsed
 * flag is 1 fills in the wish text, count, customer name and avatar, and product list, then sets
 * result 145, which GiftPageActivity uses to reload its received list; any other outcome shows a
 * toast.
 */
package com.h2y.android.shop.activity.view;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.GiftPageDetailAdapter;
import com.h2y.android.shop.activity.model.GiftBagDetail;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class GiftPageDetailActivity extends BaseActivity {
    private ImageView iv_pic;
    private TextView tv_wish;
    private TextView tv_name;
    private TextView tv_count;
    private ListView listView;
    private GiftBagDetail gift;
    private List<Product> pList;
    private Gson gson = new Gson();
    private TextView mTitleName;
    private String gift_bag_id;
    /**
     * Static, so every instance of this activity shares one client.
     */
    static AsyncHttpClient client = new AsyncHttpClient();
    private String Tag;

    /**
     * Not private, because the generated ViewBinder in the same package calls it directly when
     * title_back is clicked.
     */
    @OnClick(R.id.title_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_gift_page_detail);
    }

    @Override
    public void init() {
        // Needs the layout already set, since the binder's findRequiredView throws when title_back
        // is not found.
        ButterKnife.bind(this);
        gift_bag_id = getIntent().getStringExtra("gift_bag_id");
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText("礼包详情");
        tv_wish = (TextView) findViewById(R.id.tv_gift_wish);
        tv_name = (TextView) findViewById(R.id.tv_gift_name);
        tv_count = (TextView) findViewById(R.id.tv_gift_count);
        iv_pic = (ImageView) findViewById(R.id.iv_gift_pic);
        listView = (ListView) findViewById(R.id.lv_gift_detail);
        // The detail request starts as soon as the views are found.
        setListView();
    }

    private void setListView() {
        RequestParams params = new RequestParams();
        params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
        params.put("gift_bag_id", gift_bag_id);
        client.post("https://shop.example/api/v1/giftBag/detail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Both callbacks close the dialog before the isFinishing check, so it is closed
                // even when the activity is finishing.
                PromptManager.showProgressDialog(context, "加载中", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                PromptManager.closeProgressDialog();
                if (isFinishing()) {
                    return;
                }
                // Decodes the bytes with the platform default charset.
                String body = new String(responseBody);
                if (statusCode == 200) {
                    gift = gson.fromJson(body, GiftBagDetail.class);
                    // Only a server flag of 1 fills the screen; any other value counts as a
                    // failure and shows a toast.
                    if (gift.getFlag() == 1) {
                        tv_wish.setText(gift.getContent());
                        tv_count.setText(gift.getProduct_count());
                        tv_name.setText(gift.getCustomer_info().getName());
                        ImageUtils.disPlay(GiftPageDetailActivity.this, iv_pic, gift.getCustomer_info().getAvatar_url());
                        pList = gift.getProduct_list_info();
                        GiftPageDetailAdapter adapter = new GiftPageDetailAdapter(GiftPageDetailActivity.this, pList);
                        listView.setAdapter(adapter);
                        // Reaches the caller only when it started this screen for a result, as the
                        // claim path in GiftPageActivity does.
                        setResult(145);
                    } else {
                        Toast.makeText(GiftPageDetailActivity.this, "发生未知错误,领取失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GiftPageDetailActivity.this, "发生未知错误,领取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                PromptManager.closeProgressDialog();
                if (isFinishing()) {
                    return;
                }
                // The HTTP status code is appended to the toast text.
                Toast.makeText(getApplicationContext(), "暂无数据，抱歉" + statusCode,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
