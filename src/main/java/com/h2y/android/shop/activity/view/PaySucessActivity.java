/*
 * Payment-success screen. init fills the title, payment-mode label, total and recipient from the
 * intent, then GETs coupon-sharing data for the order. If that data has both a coupon value and a
 * description, ShareCouponCallback opens CouponActivity with the sharing fields. The back button,
 * the home button and system back each close this page and start MainActivity, and the check-order
 * button opens OrderDetailsActivity2.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.Share_coupon;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;

import java.util.HashMap;

public class PaySucessActivity extends BaseActivity {

    Address address;
    Share_coupon shareCoupon;
    private String orderId;
    private String coupon_value;
    private String coupon_desc;
    private String share_title;
    private String share_logo;
    private String share_url;
    /**
     * Both strings hold their own names as text, and nothing here changes them, so those literal
     * values are what the extras carry.
     */
    private String coupon_id = "coupon_id";
    private String tags = "tags";
    OkHttpData okHttpData;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_pay_sucess2);
    }

    /**
     * Filled by PaySucessActivity$$ViewBinder; init dereferences them without null checks.
     */
    TextView titleTv;
    TextView rightTv;
    TextView totalPrice;
    TextView name;
    TextView mobile;
    TextView addressTV;
    TextView tvPayStatus;

    @Override
    public void init() {
        shareCoupon = new Share_coupon();
        titleTv.setText("付款成功");
        rightTv.setVisibility(View.INVISIBLE);
        L.d("totalPrice:" + getIntent().getFloatExtra("totalPrice", 0));
        // Values 0, 1 and 2 each select a label. Any other value, including -1 when the extra is
        // absent, leaves the label as the layout set it.
        int paymode = getIntent().getIntExtra("paymode", -1);
        switch (paymode) {
            case 0:
                tvPayStatus.setText("货到付款:  ");
                break;
            case 1:
                tvPayStatus.setText("支付宝支付:  ");
                break;
            case 2:
                tvPayStatus.setText("微信支付:  ");
                break;
            default:
                break;
        }
        address = (Address) getIntent().getSerializableExtra("address");
        orderId = getIntent().getStringExtra("orderId");
        // The float is appended to the text as is. For example, 12.5f shows as ￥12.5, and a
        // missing extra shows ￥0.0.
        totalPrice.setText("￥" + getIntent().getFloatExtra("totalPrice", 0) + "");
        String add = "";
        String mob = "";
        String nam = "";
        // Without an Address object the recipient comes from three separate string extras;
        // otherwise the address text is details, a space, then house number.
        if (address == null) {
            add = getIntent().getStringExtra("addressStr");
            mob = getIntent().getStringExtra("mobile");
            nam = getIntent().getStringExtra("name");
        } else {
            add = new StringBuffer().append(address.getDetails()).append(" ").append(address.getHouse_number()).toString();
            mob = address.getMobile();
            nam = address.getName();
        }
        name.setText(nam);
        mobile.setText(mob);
        addressTV.setText(add);

        //赠送优惠券
        okHttpData= new OkHttpData();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userinfo_id", GlobalParams.STORE_ID);
        hashMap.put("order_id", orderId);
        // The response is handled asynchronously by ShareCouponCallback and may open the coupon
        // page over this one.
        okHttpData.get(ShareCouponCallback, "https://www.shop.example/api/v1/jyd_coupon/share_jyd_coupon_desc", hashMap);
    }


    /**
     * Calls super rather than the override, since the override would start MainActivity a second
     * time.
     */
    void onBack() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("coupon_id",coupon_id);
        startActivity(intent);
    }

    void onGoHome() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("coupon_id",coupon_id);
        startActivity(intent);
    }

    //返回主页面，直接销毁此页面
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("coupon_id",coupon_id);
        startActivity(intent);
    }

    void onCheckOrder() {
        // Passes orderId along with the fixed tags and coupon_id strings; this page stays open
        // beneath the details page.
        Intent toDetailsIntent = new Intent(context, OrderDetailsActivity2.class);
        toDetailsIntent.putExtra("orderId", orderId);
        toDetailsIntent.putExtra("tags", tags);
        toDetailsIntent.putExtra("coupon_id", coupon_id);
        startActivity(toDetailsIntent);
    }

    // 请求码109成功返回时，同样以成功结果关闭本页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    // 获取赠送优惠券参数
    StringRequestListener ShareCouponCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if (isFinishing()) return;
            L.d("ShareCouponCallback:" + response);
            Gson gson = new Gson();
            try {
                // A parse failure sets shareCoupon to null so the method returns without reading
                // any field.
                shareCoupon = gson.fromJson(response, Share_coupon.class);
            } catch (JsonParseException e) {
                shareCoupon = null;
            }
            if (shareCoupon == null) return;

            coupon_value = shareCoupon.getCoupon_value();
            coupon_desc = shareCoupon.getCoupon_desc();
            share_title = shareCoupon.getShare_title();
            share_logo = shareCoupon.getShare_logo();
            share_url = shareCoupon.getShare_url_index();

            // 赠送优惠券
            if (!TextUtils.isEmpty(coupon_value) && !TextUtils.isEmpty(coupon_desc)){
                Intent intent = new Intent(PaySucessActivity.this, CouponActivity.class);
                intent.putExtra("coupon_values", coupon_value);
                intent.putExtra("coupon_desc",coupon_desc);
                intent.putExtra("share_title",share_title);
                intent.putExtra("share_logo",share_logo);
                intent.putExtra("share_url",share_url);
                // The extra carries its own name as its value.
                intent.putExtra("share_tag","share_tag");
                intent.putExtra("orderId",orderId);
                startActivity(intent);
            }

        }

        @Override
        public void onError(ANError anError) {
            // A failed request only means no coupon page is shown.
            if (isFinishing()) return;

        }
    };

}
