/*
 * Shows the current user's yellow-page listing and lets them renew it by paying a chosen amount.
 * With a network connection, setContent binds the views, shows the progress dialog and registers
 * the WeChat API. onResume then asks DataProxy for the listing list, and onYellowManager fills the
 * views from the first entry. If that list is empty, categories are fetched instead and
 * onGetCategory moves to AddBusinessMsgActivity. An amount button opens a payment dialog, its
 * confirm button calls RenewPhoneBook, and onRenewPhoneBook passes the returned order through
 * creatOrder and goToPay to WXPayEntryActivity.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.model.YellowMagager;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.CircleImageView;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class YellowManagerActivity extends BaseActivity
        implements View.OnClickListener, DataProxy.YellowManagerListListener, DataProxy.RenewPhoneBookListener,
        DataProxy.GetCategoryListener {
    private TextView tv_icon;
    private LinearLayout llContentRoot;
    private LinearLayout llNoNet;
    private CircleImageView icon;
    private TextView type;
    private TextView type2;
    private TextView time;
    private TextView time2;
    private TextView name;
    private TextView name2;
    private TextView tel;
    private String customer_id;
    /**
     * Listing on screen, taken from the first element of the list result; it stays null until
     * onYellowManager succeeds with a non-empty list, and both the detail click and the pay
     * confirm read it.
     */
    private YellowMagager yellowMagager;
    private DataProxy dataProxy;
    private Dialog dialogProgress;
    private CheckBox wechat_cb;
    private CheckBox alipay_cb;
    /**
     * Payment mode sent with the renewal request: 1 or 2, as the comment above goToPay describes.
     * It defaults to 2, is rewritten by the dialog rows, and is not reset when a new dialog opens.
     */
    Integer paymode = 2;
    private TextView duoyu1;
    private View duoyu2;
    private View duoyu;
    private LinearLayout detail;
    private IWXAPI api;
    /**
     * Amount of the last tapped renewal button; onClick zeroes it at the start of every click, and
     * goToPay sends it as the payCost extra.
     */
    int feiYong;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_yellow_manager);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        llContentRoot = (LinearLayout) findViewById(R.id.ll_content_root);
        findViewById(R.id.title_back).setOnClickListener(this);
        // Created before the network check so that onStop can query it in either branch.
        dialogProgress = DialogManager.getDialog(this, false);
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("黄页管理");
        // Views are bound and dataProxy is created only in this branch; offline, detail stays
        // null, and the null check in onResume then skips loading.
        if (NetAvailableUtils.isNetworkAvailable(context)) {
            customer_id = SPUtils.getCurrentUser(this).getId();
            TextView history_tv = (TextView) findViewById(R.id.history_tv);
            history_tv.setVisibility(View.VISIBLE);
            history_tv.setText("...");
            history_tv.setTextSize(27);
            history_tv.setPadding(0, 0, 0, 23);
            history_tv.setOnClickListener(this);
            tv_icon = (TextView) findViewById(R.id.tv_icon);
            //类型
            type = (TextView) findViewById(R.id.type);
            type2 = (TextView) findViewById(R.id.type2);
            //时间
            time = (TextView) findViewById(R.id.time);
            time2 = (TextView) findViewById(R.id.time2);
            name = (TextView) findViewById(R.id.name);
            name2 = (TextView) findViewById(R.id.name2);
            //电话
            tel = (TextView) findViewById(R.id.tel);
            //图标
            icon = (CircleImageView) findViewById(R.id.icon);

            duoyu = findViewById(R.id.duoyu);
            duoyu1 = (TextView) findViewById(R.id.tag);
            duoyu2 = findViewById(R.id.duoyu3);

            detail = (LinearLayout) findViewById(R.id.detail);
            detail.setOnClickListener(this);
            // Stays unclickable until a listing has loaded, because the detail handler reads
            // fields of yellowMagager.
            detail.setClickable(false);
            //续费
            View ten = findViewById(R.id.ten);
            View two = findViewById(R.id.two);
            View five = findViewById(R.id.five);
            View one = findViewById(R.id.one);
            View twenty = findViewById(R.id.twenty);
            View fifty = findViewById(R.id.fifty);

            one.setOnClickListener(this);
            two.setOnClickListener(this);
            five.setOnClickListener(this);
            ten.setOnClickListener(this);
            twenty.setOnClickListener(this);
            fifty.setOnClickListener(this);

            dataProxy = new DataProxy(this);
            // Shown now and dismissed later by the listing or category callback that onResume
            // triggers.
            dialogProgress.show();

            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            llContentRoot.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
        // Reset first so that non-amount views (back, detail, history) leave it at 0 and open no
        // dialog; tapping ten, for example, sets 10, and showPay(10) runs after the switch.
        feiYong = 0;
        switch (v.getId()) {
            case R.id.two:
                feiYong = 2;
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.detail:
                Bundle bu = new Bundle();
                bu.putString("from", "YellowManager");
                // Numeric and possibly null fields are joined with an empty string to make
                // strings, so a null name becomes the text "null"; url is passed unchanged.
                bu.putString("phone_book_plan", yellowMagager.getPhone_book_plan() + "");
                bu.putString("phone_book_id", yellowMagager.getId() + "");

                bu.putString("comment_count", yellowMagager.getComment_count() + "");
                bu.putString("clicked_count", yellowMagager.getClicked_count() + "");
                bu.putString("name", yellowMagager.getName() + "");
                bu.putString("telephone", yellowMagager.getTelephone() + "");
                bu.putString("img", yellowMagager.getPhoto() + "");
                bu.putString("url", yellowMagager.getUrl());

                Intent intent = new Intent(this, BusinessActivity.class);

                intent.putExtras(bu);

                startActivity(intent);
                break;
            case R.id.ten:
                feiYong = 10;
                break;
            case R.id.fifty:
                feiYong = 50;
                break;
            case R.id.twenty:
                feiYong = 20;
                break;
            case R.id.five:
                feiYong = 5;
                break;
            case R.id.one:
                feiYong = 1;
                break;
            case R.id.history_tv:
                Intent intent1 = new Intent(this, OrderlogActivity.class);
                intent1.putExtra("customer_id", customer_id);
                startActivity(intent1);
                break;
        }
        if (feiYong != 0) {
            showPay(feiYong);
        }
    }

    public void showPay(final int feiYong) {
        //创建对话框
        final LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater1.inflate(R.layout.activity_phone_pay_adapter,
                (ViewGroup) findViewById(R.id.pay_lay));

        LinearLayout wechat_lay = (LinearLayout) layout
                .findViewById(R.id.wechat_lay);
        LinearLayout alipay_lay = (LinearLayout) layout
                .findViewById(R.id.alipay_lay);
        wechat_cb = (CheckBox) layout.findViewById(R.id.wechat_cb);
        alipay_cb = (CheckBox) layout.findViewById(R.id.alipay_cb);
        // The two rows act as a radio group: each click sets paymode and checks only its own box.
        wechat_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymode = 2;
                wechat_cb.setChecked(true);
                alipay_cb.setChecked(false);
            }
        });
        alipay_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymode = 1;
                wechat_cb.setChecked(false);
                alipay_cb.setChecked(true);

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！").setMessage("发布全国范围信息仅需支付1.00元费用！").setView(layout).setPositiveButton("去支付",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // With no listing loaded there is no id to renew, so the dialog simply
                        // closes.
                        if (yellowMagager == null) {
                            return;
                        }
                        dialogProgress.show();
                        // feiYong is the value captured when the dialog was built, while paymode
                        // is read at confirm time, so the last row tapped decides the mode.
                        dataProxy.RenewPhoneBook(YellowManagerActivity.this, customer_id,
                                yellowMagager.getId(), feiYong, paymode);
                    }
                });
        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void onYellowManager(boolean success, List<YellowMagager> yellowMagagers) {
        // Callbacks can arrive after the screen has started finishing; returning early keeps them
        // from updating a closing screen.
        if (isFinishing()) {
            return;
        }
        if (success) {
            // An empty list means the user has no listing yet. Categories are requested, and the
            // progress dialog stays up until onGetCategory dismisses it.
            if (yellowMagagers.size() <= 0) {
                dataProxy.GetCategory(YellowManagerActivity.this);
                return;
            }
            detail.setClickable(true);
            yellowMagager = yellowMagagers.get(0);
            name.setText(yellowMagager.getName() + "");
            name2.setText(yellowMagager.getName() + "");
            tel.setText(yellowMagager.getTelephone() + "");
            // Plan 0 is shown as a free local listing with the time view hidden; any other plan is
            // shown as nationwide, with the remaining lifetime.
            if (yellowMagager.getPhone_book_plan() != 0) {
                time.setText(yellowMagager.getHas_life_time() + "");
                time2.setText(yellowMagager.getHas_life_time() + "");
                type.setText("全国");
                type2.setText("全国服务");
            } else {
                time.setVisibility(View.GONE);
                time2.setText("永久免费");
                type.setText("本地");
                type2.setText("本地");
                duoyu.setVisibility(View.GONE);
                duoyu1.setText("永久免费");
                duoyu2.setVisibility(View.GONE);

            }
            if (TextUtils.isEmpty(yellowMagager.getPhoto())) {
                tv_icon.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                // The null check keeps "" + name from becoming the word "null", and the empty
                // check keeps substring(0, 1) from failing on an empty name.
                if (yellowMagager.getName() != null && !TextUtils.isEmpty("" + yellowMagager.getName()))
                    tv_icon.setText(("" + yellowMagager.getName()).substring(0, 1));
            } else {
                tv_icon.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
            }
            // Runs in both branches; the photo path, which may be empty, is appended to the fixed
            // host prefix.
            ImageUtils.disPlay(this, icon, "https://www.shop.example/" + yellowMagager.getPhoto());
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        // Reached on success with data and on failure alike; the empty-list path returned earlier
        // without dismissing.
        dialogProgress.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog may still be up if the screen stops before a callback arrives.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /******
     * 创建订单*******
     */
    private void creatOrder(int paymode, PhoneBookPayInfos data) {
        // Mode 2 first compares the installed WeChat support level with the required minimum and
        // only shows a toast if it is lower; mode 1 goes straight to payment; any other value
        // closes the screen.
        switch (paymode) {
            case 2:
                // 微信支付要求的最低 SDK 版本
                if (api.getWXAppSupportAPI() >= 570425345) {
                    goToPay(paymode, data);
                } else {
                    Toast.makeText(context, "您的微信版本过低，请升级微信！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                goToPay(paymode, data);
                break;
            default:
                finish();
                break;
        }
    }

    //paymode:支付类型1=支付宝app支付2=微信app支付
    void goToPay(int paymode, PhoneBookPayInfos data) {
        // The huangye extra marks the payment as a listing renewal; payCost comes from the field
        // feiYong, which holds the amount of the last button tapped.
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("huangye", true);
        intent.putExtra("payCost", feiYong);
        intent.putExtra("orderID", data.getPhone_book_order_id());
        intent.putExtra("payMode", paymode);
        intent.putExtra("phone_book_id", data.getPhone_book_id());
        intent.putExtra("payparams", data.getPayparams());
        // After starting the payment screen, RESULT_OK is set and this screen finishes, so leaving
        // payment does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRenewPhoneBook(boolean success, int paymode, PhoneBookPayInfos data) {
        if (isFinishing()) {
            return;
        }
        // Dismissed before branching, since every path below finishes this screen.
        dialogProgress.dismiss();
        if (success) {
            // Flag 1 carries order data to pay with, and flag 0 carries a message to show; the
            // screen finishes after either one, and after any other flag value.
            if (1 == data.getFlag()) {
                creatOrder(paymode, data);
            } else if (data.getFlag() == 0) {
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            Toast.makeText(context, "续费失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onGetCategory(boolean success, CategoryList categoryList) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            dialogProgress.dismiss();
            // The city is read from the shared GlobalParams state, and the category nature list
            // goes to the add-listing screen as a parcelable list.
            String city = GlobalParams.currentCity.getCity();

            Bundle bu = new Bundle();
            bu.putString("city", city);
            bu.putParcelableArrayList("categoryNatureList", categoryList.getNature());
            Intent intent = new Intent(
                    this,
                    AddBusinessMsgActivity.class);
            intent.putExtras(bu);
            startActivity(intent);
            // Finishing here means Back from the add-listing screen skips this one.
            finish();
        } else {
            // On failure the dialog is dismissed and the screen stays open with empty views.
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 视图只在创建时有网络的情况下才初始化
        if (NetAvailableUtils.isNetworkAvailable(context) && detail != null) {
            detail.setClickable(false);
            dataProxy.YellowManagerList(this, customer_id);
        }
    }
}
