/*
 * Runs a cashier screen that pays an order through WeChat Pay or Alipay, or switches it to payment
 * on delivery, and then confirms the result with the server. Launch extras choose the flow: a
 * yellow-page or phone top-up with ready-made parameters, a repayment of an existing Order that
 * waits for a method choice, or a new order whose parameters are fetched first. WeChat results
 * return through the IWXAPI handler to onResp, and Alipay results through a worker thread and
 * mHandler. Both end in a server check that opens PaySucessActivity or finishes. Mode codes are 2
 * for WeChat, 1 for Alipay and 0 for delivery.
 */
package com.h2y.android.shop.activity.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.model.PrePayInfo;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PayResult;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.view.PaySucessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WeChat SDK event handler, the listener for four DataProxy callbacks and the click
 * listener for the options of the pay-mode popup.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,
        DataProxy.GetUnifiedOrderListener,
        DataProxy.OnGetPaymentInfoListener, View.OnClickListener, DataProxy.ModifyPaymodeListener,
        DataProxy.CheckOrderListener {
    private static final String TAG = "WXPayEntryActivity";
    Button pay_again;
    TextView pay_cost;
    TextView order_num;
    TextView title_middle;
    TextView right;
    TextView popup_view;


    private IWXAPI api;
    private DataProxy dataProxy;
    /**
     * Display number of a new order; when it is empty, init finishes the screen at once.
     */
    private String orderNum;
    /**
     * Amount of a new order, read as a float extra and forwarded to PaySucessActivity.
     */
    private float payCost;
    /**
     * Id sent to the server for unified-order and payment checks, and also put into the extras of
     * the success screen.
     */
    private String orderId;
    private PrePayInfo prePayInfo;
    private String content;
    /**
     * Last chosen payment mode code; onResume reads it to decide whether to close the progress
     * dialog.
     */
    private int payMode;
    private Order rePayOrder;
    /**
     * True when an existing Order is paid again; display values and the id used for mode changes
     * then come from rePayOrder.
     */
    private boolean rePay;
    private Address address;
    private PopupWindow mPopupWindow;
    /**
     * Meaningful only together with huangye; it picks the top-up order check over the yellow-page
     * one.
     */
    private boolean phone;
    /**
     * Order id checked after a yellow-page or top-up WeChat payment.
     */
    private String phone_book_order_id;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;


    /**
     * Created on the activity's thread, so the Alipay worker's result is handled on the main
     * thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PromptManager.closeProgressDialog();
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为 9000 或 8000 时向服务器查询支付结果
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        PromptManager.showProgressDialog(context, "正在获取支付结果..", false);
                        // Passes 1, the code pay uses for Alipay; the WeChat path in onResp passes
                        // 2 instead.
                        dataProxy.getPaymentInfo(orderId, WXPayEntryActivity.this,1);
                    } else {
                        // Any other status, including a null one, lands here, and pay again stays
                        // usable for another attempt.
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        pay_again.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Lets onResume skip its first call, which follows creation rather than a return from a
     * payment app.
     */
    private boolean isFrist = true;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_cashier_desk);
    }

    @Override
    public void init() {
        // Visible from the start so the user can retry at any time; in the yellow-page flow its
        // click handler is replaced below.
        pay_again.setVisibility(View.VISIBLE);
        // The WeChat client is created and given the launching intent first, so a payment result
        // carried by that intent is dispatched to onResp.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        final Intent intent = getIntent();
        // dataProxy is created only after handleIntent, which is why onResp returns early while it
        // is still null.
        dataProxy = new DataProxy(context);
        title_middle.setText("收银台");
        right.setVisibility(View.INVISIBLE);
        // The flags are read once here; huangye takes precedence over rePay, and the new-order
        // flow is the fallback.
        rePay = intent.getBooleanExtra("rePay", false);
        huangye = intent.getBooleanExtra("huangye", false);
        phone = intent.getBooleanExtra("phone", false);

        if (huangye) {
            phone_book_order_id = intent.getStringExtra("orderID");
            orderId = intent.getStringExtra("orderID");
            order_num.setText(intent.getStringExtra("orderID"));
            // Cost is read as an int with a default of 1, so a missing extra shows ￥1.
            pay_cost.setText("￥" + intent.getIntExtra("payCost", 1));
            yellowPagePay(intent);
            // Replaces the binder's onPayAgain listener: here pay again re-sends the same launch
            // parameters instead of opening the method popup.
            pay_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    yellowPagePay(intent);
                }
            });
        } else if (rePay) {
            // The serialized Order supplies the display number and cost; no payment starts until a
            // method is picked.
            rePayOrder = (Order) intent.getSerializableExtra("order");
            orderId = intent.getStringExtra("orderID");
            order_num.setText(rePayOrder.getOrderno());
            pay_cost.setText("￥" + rePayOrder.getPaycost());
        } else {
            orderId = intent.getStringExtra("orderID");
            payCost = intent.getFloatExtra("payCost", 0);
            L.d(TAG + payCost);
            payMode = intent.getIntExtra("payMode", -1);
            orderNum = intent.getStringExtra("orderNum");
            // Without a display order number, nothing is requested and the screen closes.
            if (TextUtils.isEmpty(orderNum)) {
                finish();
            } else {
                address = (Address) intent.getSerializableExtra("address");
                order_num.setText(orderNum);
                pay_cost.setText("￥" + payCost);
                // The dialog opened here is closed on failure in onGetUnifiedOrderInfo, by
                // mHandler for Alipay, or by onResp and onResume for WeChat.
                PromptManager.showProgressDialog(context, "正在请求支付...", true);
                dataProxy.getUnifiedOrderInfo(orderId, this, payMode);
            }
        }
    }

    /**
     * Set from the launch extras in init; it marks a yellow-page or phone top-up payment, whose
     * order check differs from that of normal orders.
     */
    private boolean huangye = false;

    /**
     * The mode defaults to 2. Only WeChat parameters are parsed as JSON into a PrePayInfo; Alipay
     * gets the raw payparams string together with a null PrePayInfo.
     */
    void yellowPagePay(Intent intent) {
        String payParams = intent.getStringExtra("payparams");
        int payMode = intent.getIntExtra("payMode", 2);
        PrePayInfo prePayInfo = null;
        if (payMode == 2) {
            Gson gson = new Gson();
            prePayInfo = gson.fromJson(payParams, PrePayInfo.class);
        }
        pay(prePayInfo, payMode, payParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads; handleIntent then routes the result
        // that WeChat delivered to this running activity into onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "req:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Closes whatever dialog was open before the switch to WeChat, even when the response is
        // then ignored.
        PromptManager.closeProgressDialog();
        if (dataProxy == null) {
            return;
        }
        // errCode 0 means success in the WeChat SDK; any other code, such as a user cancel, shows
        // failure below.
        if (resp.errCode == 0) {
            PromptManager.showProgressDialog(context, "正在获取支付结果..", false);
            if (huangye) {
                if (phone) {
                    Toast.makeText(context, "手机充值回调检查订单", Toast.LENGTH_SHORT).show();
                    // Top-up orders are checked by a direct GET that carries the order id as a
                    // query parameter, rather than through DataProxy.
                    new OkHttpData().get(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Network callbacks can arrive while the screen is closing, so they
                            // stop here instead of touching dialogs or finishing again.
                            if (isFinishing()) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only flag 0 closes the screen; a missing flag throws
                                // JSONException, which closes the dialog and reports the failure.
                                int flag = jsonObject.getInt("flag");
                                if (flag == 0) {
                                    // Success only finishes the screen; no success activity is
                                    // opened for top-ups.
                                    finish();
                                } else {
                                    PromptManager.closeProgressDialog();
                                    Toast.makeText(context, "获取支付结果失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PromptManager.closeProgressDialog();
                                Toast.makeText(context, "获取支付结果失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (isFinishing()) {
                                return;
                            }
                            L.e("SAsasa", "dsds");
                            PromptManager.closeProgressDialog();
                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }, "https://shop.example/api/v1/nineteenPayOrder/check_order?nineteen_pay_order_id=" + phone_book_order_id);
                } else {
                    Toast.makeText(context, "黄页回调检查订单", Toast.LENGTH_SHORT).show();
                    // The result arrives in onCheckOrder, which finishes on success.
                    dataProxy.checkOrder(this, phone_book_order_id);
                }
            } else {
                // Normal and repaid orders use the same payment query as Alipay, tagged 2;
                // onGetPaymentInfo then opens the success screen.
                dataProxy.getPaymentInfo(orderId, this,2);
            }
        } else {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            pay_again.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetUnifiedOrderInfo(boolean isSuccess, PrePayInfo prePayInfo, int paymode, String payParams, String error) {
        if (isFinishing()) {
            return;
        }
        L.d("getUnifiedOrderInfo:" + isSuccess + prePayInfo + paymode + payParams +
                error);
        // On success the returned parameters are kept and payment starts in the returned mode; on
        // failure pay again is relabelled so it reads as retrying the request.
        if (isSuccess) {
            this.prePayInfo = prePayInfo;
            this.content = payParams;
            pay(prePayInfo, paymode, payParams);
        } else {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            pay_again.setVisibility(View.VISIBLE);
            pay_again.setText("再次请求");
        }
    }

    /**
     * Starts the chosen payment: mode 2 needs a non-null PrePayInfo, mode 1 needs the payParams
     * string, and any other mode does nothing.
     */
    private void pay(PrePayInfo prePayInfo, int paymode,
                     final String payParams) {
        // The PrePayInfo fields map one to one onto PayReq; sendReq returns at once, and the
        // outcome arrives later through onResp.
        if (paymode == 2) {// 微信支付
            L.d("onGetUnifiedOrderInfo:" + prePayInfo);
            PayReq request = new PayReq();
            request.appId = prePayInfo.getAppid();
            request.partnerId = prePayInfo.getPartnerid();
            request.prepayId = prePayInfo.getPrepayid();
            request.nonceStr = prePayInfo.getNoncestr();
            request.timeStamp = prePayInfo.getTimestamp();
            // Fixed package value that the WeChat app-pay request uses.
            request.packageValue = "Sign=WXPay";
            request.sign = prePayInfo.getSign();
            request.extData = "app data"; // optional
            Toast.makeText(context, "正在请求微信支付", Toast.LENGTH_SHORT).show();
            api.sendReq(request);
        } else if (paymode == 1) {// 支付宝
            // PayTask.pay blocks until the user leaves Alipay, so it runs on its own thread and
            // posts the raw result back through mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(WXPayEntryActivity.this);
                    String result = alipay.pay(payParams, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The handler is read once into a local, and recycle nulls mHandler, so a
                    // result that finishes after teardown is dropped.
                    Handler handler = mHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onGetPaymentInfo(boolean isSuccess, int paymode) {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        PromptManager.closeProgressDialog();
        // Yellow-page payments just close. Repaid orders pass the Order's address text, phone and
        // consignee, and new orders pass the Address object, to the matching goSuccessActivity
        // overload.
        if (isSuccess) {
            if (huangye) {
                finish();
            } else {
                if (rePay) {
                    goSuccessActivity(rePayOrder.getPaycost(), rePayOrder.getAddress(),
                            rePayOrder
                                    .getTelephone(),
                            rePayOrder.getConsignee(), paymode);
                } else {
                    goSuccessActivity(payCost, address, paymode);
                }
            }
        } else {
            pay_again.setVisibility(View.VISIBLE);
            Toast.makeText(context, "支付失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens PaySucessActivity with the structured Address, the total, this screen's orderId and
     * the mode, then closes this screen.
     */
    private void goSuccessActivity(float totalPrice, Address address, int paymode) {
        Intent intent = new Intent(context, PaySucessActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymode", paymode);
        PromptManager.closeProgressDialog();
        startActivityForResult(intent, 107);
        finish();
    }

    private void cleanShoppingCartData() {
        if (SPUtils.getCurrentCity(getApplicationContext()) != null)
            new ShoppingCartSQLOperateImpl(context).deleteByCustomId(
                    GlobalParams.STORE_ID, SPUtils
                            .getCurrentCity(getApplicationContext()).get_id());
        // 清空所有缓存
        ShoppingCartUtil.cleanShoppingCart();
    }

    /**
     * Overload for repaid orders, whose address arrives as plain text together with the phone
     * number and consignee name.
     */
    private void goSuccessActivity(float totalPrice, String address, String phonenum, String name, int paymode) {
        Intent intent = new Intent(context, PaySucessActivity.class);
        intent.putExtra("addressStr", address);
        intent.putExtra("mobile", phonenum);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("name", name);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymode", paymode);
        PromptManager.closeProgressDialog();
        startActivityForResult(intent, 107);
        finish();
    }

    /**
     * Builds a fresh full-screen method popup on each call and anchors it under popup_view; all
     * four options report to onClick, and the reference to any earlier popup is overwritten.
     */
    void onPayAgain() {
        // 自定义选择支付方式
        View view = View.inflate(context, R.layout.pop_pay_mode, null);
        TextView pay_wechat = (TextView) view.findViewById(R.id.pay_wechat);
        TextView pay_ali = (TextView) view.findViewById(R.id.pay_ali);
        TextView pay_delivery = (TextView) view.findViewById(R.id.pay_delivery);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        pay_delivery.setOnClickListener(this);
        pay_ali.setOnClickListener(this);
        pay_wechat.setOnClickListener(this);
        mPopupWindow = ActivityUtil.creatPopupWindow(view,
                R.style.mypopwindow_anim_style, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.showAsDropDown(popup_view);
    }

    void onBack() {
        finish();
    }

    /**
     * The same popup as onPayAgain, reached from the title's right view, which init makes
     * invisible.
     */
    void onSelectPayMode() {
        // 自定义选择支付方式
        View view = View.inflate(context, R.layout.pop_pay_mode, null);
        TextView pay_wechat = (TextView) view.findViewById(R.id.pay_wechat);
        TextView pay_ali = (TextView) view.findViewById(R.id.pay_ali);
        TextView pay_delivery = (TextView) view.findViewById(R.id.pay_delivery);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        pay_delivery.setOnClickListener(this);
        pay_ali.setOnClickListener(this);
        pay_wechat.setOnClickListener(this);
        mPopupWindow = ActivityUtil.creatPopupWindow(view,
                R.style.mypopwindow_anim_style, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.showAsDropDown(popup_view);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses an open popup when the screen leaves the foreground, for example while WeChat
        // or Alipay is shown, and drops the reference.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Repaid orders are changed by the Order's own id and other orders by orderId; for
        // example, with rePay true, rePayOrder.getId() is used even if an orderID extra was given.
        String id = "";
        if (rePay)
            id = rePayOrder.getId();
        if (!rePay)
            id = orderId;
        L.d("WXPayEntryActivity" + " id:" + id);
        L.d("WXPayEntryActivity" + " orderId:" + orderId);
        L.d("WXPayEntryActivity" + " rePayOrder:" + rePayOrder);
        switch (v.getId()) {
            case R.id.pay_wechat:
                PromptManager.showProgressDialog(context, "正在请求支付...", true);
                // payMode is stored before the server call so that onResume knows which flow is
                // running when the user returns.
                payMode = 2;
                dataProxy.modifyPaymode(id, 2, this);
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            case R.id.pay_ali:
                PromptManager.showProgressDialog(context, "正在请求支付...", true);
                payMode = 1;
                dataProxy.modifyPaymode(id, 1, this);
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            case R.id.pay_delivery:
                // Delivery shows the dialog without a message, because onModifyPaymode goes
                // straight to the success screen for mode 0.
                PromptManager.showProgressDialog(context, true);
                payMode = 0;
                dataProxy.modifyPaymode(id, 0, this);
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            case R.id.cancel:
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onModifyPaymode(boolean isCustom, String orderId, int paymode) {
        if (isFinishing()) {
            return;
        }
        // isCustom reports whether the mode change succeeded. Delivery (0) needs no payment and
        // opens the success screen; other modes request fresh payment parameters for the new mode.
        if (isCustom) {
            if (paymode == 0) {
                if (rePay) {
                    goSuccessActivity(rePayOrder.getPaycost(), rePayOrder
                                    .getAddress(),
                            rePayOrder.getTelephone(), rePayOrder.getConsignee(), paymode);
                } else {
                    goSuccessActivity(payCost, address, paymode);
                }
            } else {
                // orderId here is the callback's parameter, which shadows the field of the same
                // name.
                dataProxy.getUnifiedOrderInfo(orderId, this, paymode);
            }
        } else {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the opened screen is passed on to the caller of this one.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume, returning with mode 2 or the unset -1 closes the progress
        // dialog; Alipay closes it in mHandler and delivery in goSuccessActivity, so those modes
        // are left alone.
        if (!isFrist && payMode != 1) {
            if (payMode != 0) {
                PromptManager.closeProgressDialog();
            }
        } else {
            isFrist = false;
        }
    }


    @Override
    public void onCheckOrder(boolean success, PhoneBookPayInfos payInfos) {
        if (isFinishing())
            return;
        if (success) {
            PromptManager.closeProgressDialog();
            finish();
        } else {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "获取支付结果失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recycle() {
        // Tears down in order: detaches and drops the WeChat client, dismisses the popup, clears
        // queued handler messages and nulls mHandler so the Alipay thread skips posting, then
        // cancels pending DataProxy requests.
        super.recycle();
        api.handleIntent(null, null);
        api.unregisterApp();
        api.detach();
        api = null;
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        dataProxy.cancel();
    }
}
