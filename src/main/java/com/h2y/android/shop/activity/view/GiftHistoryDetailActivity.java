/*
 * Shows one gift bag's details. init reads gift_bag_id from the launching intent, looks up the
 * views by id, sets the title and hides the history label, then calls setListView. setListView
 * posts the customer id and gift bag id. On success the JSON is parsed with Gson into
 * GiftBagDetail; when flag is 1 the wish text, product count, sender name, avatar and product list
 * are filled in, otherwise a toast is shown. The back view closes the screen through the
 * ButterKnife binding.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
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
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class GiftHistoryDetailActivity extends BaseActivity {

    private TextView tv_name,tv_count,tv_wish;
    private ListView listView;
    private Gson gson = new Gson();
    private GiftBagDetail gift;
    private ImageView iv_pic;
    private String gift_bag_id;
    private List<Product> pList;
    private TextView mTitleName;
    private TextView mHistory;
    /**
     * Static, so one AsyncHttpClient is shared by every instance of this activity.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 返回键
     */
    @OnClick(R.id.title_back)
    void onBackClick(){
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_gift_page_detail);
    }

    @Override
    public void init() {
        // Attaches onBackClick to the back view through the binder above; the other views are
        // looked up by hand below.
        ButterKnife.bind(this);
        // getStringExtra returns null when the launching intent has no such extra.
        gift_bag_id = getIntent().getStringExtra("gift_bag_id");
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText("我的礼包");
        mHistory = (TextView) findViewById(R.id.history_tv);
        mHistory.setVisibility(View.INVISIBLE);
        tv_wish = (TextView) findViewById(R.id.tv_gift_wish);
        tv_name = (TextView) findViewById(R.id.tv_gift_name);
        tv_count = (TextView) findViewById(R.id.tv_gift_count);
        iv_pic =(ImageView) findViewById(R.id.iv_gift_pic);
        listView = (ListView) findViewById(R.id.lv_gift_detail);
        // The request is sent only after every view field is assigned, because the success
        // callback writes into them.
        setListView();

    }

    private void setListView() {
        RequestParams params = new RequestParams();
        params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
        params.put("gift_bag_id", gift_bag_id);
        L.d("qwe=="+gift_bag_id);

        client.post("https://www.shop.example/api/v1/giftBag/detail",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Skips UI updates when the response arrives after the activity has begun
                // finishing.
                if (isFinishing()){
                    return;
                }

                // new String(bytes) decodes the body with the platform default charset.
                String json = new String(bytes);
                gift = gson.fromJson(json,GiftBagDetail.class);
                // Only flag 1 fills the screen; any other flag leaves the views empty and shows a
                // toast.
                if (gift.getFlag() == 1){
                    tv_wish.setText(gift.getContent());
                    tv_count.setText(gift.getProduct_count());
                    tv_name.setText(gift.getCustomer_info().getName());
                    // The "" + concatenation turns a null head URL into the text "null" before it
                    // is passed on.
                    ImageUtils.disPlay(context,iv_pic,""+gift.getCustomer_info().getHead_url());
                    pList = gift.getProduct_list_info();
                    // A new adapter is built from this response's product list each time a success
                    // arrives.
                    GiftPageDetailAdapter adapter = new GiftPageDetailAdapter(GiftHistoryDetailActivity.this,pList);
                    listView.setAdapter(adapter);
                }else {
                    Toast.makeText(GiftHistoryDetailActivity.this,"发生未知错误,领取失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The same finishing guard applies to network failures before the toast is shown.
                if (isFinishing()){
                    return;
                }
                Toast.makeText(GiftHistoryDetailActivity.this,"网络错误,请稍后重试",Toast.LENGTH_SHORT).show();

            }
        });
    }
}
