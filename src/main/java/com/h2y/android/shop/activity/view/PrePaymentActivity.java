/*
 * Runs the checkout screen for a cart: it shows the receiver, the pay modes, the goods, coupons,
 * points and the money breakdown, then submits the order. init reads the cart, coupon lists, pay
 * modes and order request from the launching intent, builds the list header and footer, and asks
 * for the location permission. The first location result, success or failure, runs initData, which
 * fills every view from the shared fields. Pay-mode, coupon and point switches all change
 * couponMoney, integralMoney and the coupon label, then end in refreshMoneyView, which recomputes
 * the total and the pay button. onPay posts the order; a 601 reply drops failing goods,
 * re-requests the preview and runs initData again.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.PrePaymentAdapter;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.Coupon.CouponBean;
import com.h2y.android.shop.activity.model.ErrorProduct;
import com.h2y.android.shop.activity.model.NoOnlineProduct;
import com.h2y.android.shop.activity.model.NoStockProduct;
import com.h2y.android.shop.activity.model.OrderRequest;
import com.h2y.android.shop.activity.model.PayInfo;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.model.ShoppingCartResponseBody;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.SlideSwitch;
import com.h2y.android.shop.activity.view.widget.SlideSwitchLinearLayout;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back image, the address row, the contacts picker and each
 * pay-mode row, and as the location listener whose success and failure callbacks both lead into
 * initData.
 */
public class PrePaymentActivity extends BaseActivity implements View.OnClickListener,
		DataProxy.ShoppingCartADLocationListener {

	@Bind(R.id.title_middle)
	TextView titleTxt;
	@Bind(R.id.right)
	TextView rightTxt;
	@Bind(R.id.listview)
	ListView listView;
	@Bind(R.id.pay)
	Button pay;
	@Bind(R.id.pay_cost)
	TextView pay_cost;
	@Bind(R.id.total_cost)
	TextView total_cost;
	@Bind(R.id.ll_content)
	LinearLayout ll_content;
	@Bind(R.id.back)
	ImageView back;

	/**
	 * Filled by the contacts picker; the temp fields are read and sent only while isUseAdress is
	 * true.
	 */
	private EditText et_temp_receiver;
	private EditText et_temp_telephone;

	@Override
	public void setContent() {
		setContentView(R.layout.activity_prepayment);
	}

	private View header;
	private View foot;
	private Intent intent;
	private String orderId;
	/**
	 * Flipped on each finger-up on the temp-address row; when true, createOrder validates and
	 * sends the temp consignee fields, otherwise it sends empty strings.
	 */
	private boolean isUseAdress; // 是否使用临时地址
	private boolean isUseIntegral; // 是否使用积分
	/**
	 * One-shot guard: the first location callback clears it and loads the page, so later location
	 * results never rerun initData.
	 */
	private boolean canGetDataAfterLocate = true; // 定位后是否加载数据
	/**
	 * Usable points from the cart; 100 points count as 1 yuan, so 250 points give integral /
	 * 100.0f = 2.5.
	 */
	private int integral; // 可用积分
	/**
	 * Either 0 or the whole of integral: useIntegralMethod sets it, useCouponMethod clears it, and
	 * createOrder sends it with the order.
	 */
	private int useIntegral; // 使用积分数量
	private int lowestprice; // 满多少元免配送费
	private float payCost; // 商品金额
	private float couponMoney = 0.0f; // 优惠券金额,默认0
	private float integralMoney = 0.0f; // 积分金额,默认0
	private float frightMoney = 0.0f; // 运费默认0
	/**
	 * Computed in refreshMoneyView as payCost - couponMoney - integralMoney + frightMoney.
	 */
	private float resultMoney = 0.0f; // 总实付金额
	/**
	 * Text for the coupon row; each pay-mode, coupon and point method rewrites it, and
	 * refreshMoneyView shows it.
	 */
	private String couponStr = ""; // 显示付款详细
	private String hasNoCoupon = "暂无可用优惠券";
	private String useNoCoupon = "不使用优惠券";
	private String receiverName; // 收货人姓名
	private String receiverTel; // 收货人电话
	private String remarks; // 备注信息
	private String isfromcart;
	/**
	 * Stays -1 until initPayMode finds an enabled, selected mode; the order callback's default
	 * branch handles a value that matches no mode.
	 */
	private int currPayMode = -1; // 当前支付模式,默认-1

	private Gson gson;
	private IWXAPI api; // 微信客户端api
	private DataProxy dataProxy;
	private OkHttpData okHttpData;
	private Address address;
	private ShoppingCartResponseBody cartResponseBody; // 总数据
	private PrePaymentAdapter adapter; // 列表item
	private List<PayInfo> payInfoList; // 支持的支付方式
	private OrderRequest orderRequest; // 请求订单对象

	/** 重新请求预览页面列用到的优惠券 */
	private ArrayList<CouponBean> onlineCoupons; // 在线优惠券
	private ArrayList<CouponBean> offlineCoupons; // 离线优惠券
	/**
	 * Refers to the same list object as onlineCoupons or offlineCoupons: the cash-on-delivery mode
	 * uses the offline list and the other modes use the online list.
	 */
	private ArrayList<CouponBean> coupons; // 当前可用的优惠券列表

	/**
	 * Set from the coupon picker result and cleared to null whenever the pay mode changes.
	 */
	private CouponBean currentCoupon; // 当前使用的优惠券

	/**
	 * Rebuilt by every initPayMode call; each child row carries its PayInfo and its CheckBox as
	 * view tags for onClick.
	 */
	private LinearLayout ll_paymode_container; // 支付方式
	private ImageView iv_paymode; // 支付方式图片
	private TextView tv_paymode; // 支付方式
	private CheckBox cb_paymode; // 支付方式状态

	private LinearLayout ll_location_address; // 选择收货地址
	private EditText receiver_name; // 收货人姓名
	private EditText receiver_phone; // 收货人电话
	private TextView receiver_address; // 详细地址
	private SlideSwitchLinearLayout ll_use_temp_address;
	private SlideSwitch tempAdressSwitch;
	private LinearLayout ll_temp_address; // 使用临时的地址.姓名和电话
	private LinearLayout use_coupons; // 使用优惠券
	private TextView use_coupons_txt;
	private TextView integral_money;
	private TextView have_integral; // 拥有积分和可用积分,抵金额
	private LinearLayout ll_footer_container; // 运费,积分抵扣,优惠券抵扣,总计的容器
	private TextView road_pay; // 运费
	private TextView tv_lowestprice;
	private TextView product_pay; // 商品总额
	private TextView coupon_pay; // 优惠券抵额
	private TextView point_pay; // 积分抵额
	private SlideSwitchLinearLayout ll_use_integral;
	private SlideSwitch tempIntegralSwitch;
	private BDLocationListener bdLocationListener;
	private LocationClient mLocationClient;

	@Override
	public void init() {
		// All extras are read before the views are built, because initFoot reads the freight from
		// cartResponseBody.
		intent = getIntent();

		okHttpData = new OkHttpData();
		dataProxy = new DataProxy(context);
		gson = new Gson();

		onlineCoupons = (ArrayList<CouponBean>) intent.getSerializableExtra("onlineCoupons");
		offlineCoupons = (ArrayList<CouponBean>) intent.getSerializableExtra("offlineCoupons");
		cartResponseBody = (ShoppingCartResponseBody) intent.getSerializableExtra("responseBodyObj");
		payInfoList = (List<PayInfo>) intent.getSerializableExtra("payInfoList");
		L.d("payInfoList:" + payInfoList);
		orderRequest = (OrderRequest) intent.getSerializableExtra("request");
		receiverName = intent.getStringExtra("consignee");
		lowestprice = intent.getIntExtra("lowestprice", 0);
		// The literal text "null" is treated like a missing name, so the receiver field stays
		// empty.
		if (TextUtils.isEmpty(receiverName) || "null".equals(receiverName)) receiverName = "";
		receiverTel = intent.getStringExtra("telephone");
		isfromcart = intent.getStringExtra("isfromcart");

		address = new Address();
		remarks = intent.getStringExtra("remarks");
		address.setName(TextUtils.isEmpty(receiverName) ? "" : receiverName);
		address.setMobile(TextUtils.isEmpty(receiverTel) ? "" : UtilTools.trimPhoneNumber(receiverTel));

		titleTxt.setText("结算");
		rightTxt.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);

		header = View.inflate(context, R.layout.header_pre_payment_list, null);
		// Header and footer are added before initData sets the adapter, which older ListView
		// versions require.
		listView.addHeaderView(header);
		initHeader();

		foot = View.inflate(context, R.layout.foot_pre_payment_list, null);
		listView.addFooterView(foot);
		initFoot();

		// The registered api is later used to check the installed WeChat API level in the order
		// callback, and is released in recycle.
		api = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID);
		api.registerApp(WX_APP_ID);

		// Until data loads, pay is enabled only if the intent's cart holds at least one online
		// product.
		pay.setEnabled(confirmIfSubmitCanClick());

		bdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (isFinishing()) {
					return;
				}
				Address address = new Address();
				int locType = location.getLocType();
				// Only GPS, network and offline fixes count as success; every other location type
				// goes to the failure path, which still loads the page with an empty address.
				if (locType == BDLocation.TypeGpsLocation// 定位成功
						|| locType == BDLocation.TypeNetWorkLocation// 可信度高
						|| locType == BDLocation.TypeOffLineLocation) {// 使用断网定位
					address.setLat(location.getLatitude());
					address.setLng(location.getLongitude());
					String addrStr = location.getAddrStr();// 地址
					String locationDescribe = location.getLocationDescribe();// 位置语义化
					// When an address string is present, its first two characters are dropped
					// before the semantic description is appended to it.
					if (addrStr != null) addrStr = addrStr.substring(2);
					String detailAddress = (addrStr != null ? addrStr : "") + locationDescribe;
					address.setDetails(detailAddress);
					locationSucess(address);
				} else {
					PromptManager.closeProgressDialog();
					GlobalParams.location_sucessed = false;
					locationFailed();
				}
			}
		};
		mLocationClient = new LocationClient(getApplicationContext());

		// 开始加载
		PromptManager.showProgressDialog(context, "正在加载,请稍后...", true);
		// The location lookup starts only when execute runs for this permission; its first result
		// then triggers initData.
		requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** 初始化列表头 */
	private void initHeader() {
		ll_paymode_container = (LinearLayout) header.findViewById(R.id.ll_paymode_container);
		ll_location_address = (LinearLayout) header.findViewById(R.id.ll_location_address);
		ll_location_address.setOnClickListener(this);
		receiver_name = (EditText) header.findViewById(R.id.receiver_name);
		receiver_phone = (EditText) header.findViewById(R.id.receiver_phone);
		receiver_address = (TextView) header.findViewById(R.id.receiver_address);
		// slide
		ll_use_temp_address = (SlideSwitchLinearLayout) header.findViewById(R.id.ll_temp_slide_switch);
		tempAdressSwitch = (SlideSwitch) header.findViewById(R.id.temp_slide_switch);
		ll_temp_address = (LinearLayout) header.findViewById(R.id.ll_temp_address);
		et_temp_receiver = (EditText) header.findViewById(R.id.et_temp_receiver);
		et_temp_telephone = (EditText) header.findViewById(R.id.et_temp_telephone);
		// Returning true consumes every touch, so only finger-up acts: each up flips isUseAdress
		// and animates the switch, whose open and close callbacks show or hide the temp fields.
		ll_use_temp_address.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_MOVE:

						break;
					case MotionEvent.ACTION_UP:
						isUseAdress = !isUseAdress;
						tempAdressSwitch.moveToDest(isUseAdress);
						break;
				}

				return true;
			}
		});
		tempAdressSwitch.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				ll_temp_address.setVisibility(View.VISIBLE);
			}

			@Override
			public void close() {
				ll_temp_address.setVisibility(View.GONE);
			}
		});

		RelativeLayout choose_contacts = (RelativeLayout) header.findViewById(R.id.choose_contacts);
		choose_contacts.setOnClickListener(this);
	}

	/** 初始化列表脚 */
	private void initFoot() {
		use_coupons = (LinearLayout) foot.findViewById(R.id.use_coupons);
		use_coupons_txt = (TextView) foot.findViewById(R.id.use_coupons_txt);
		integral_money = (TextView) foot.findViewById(R.id.integral_money);
		have_integral = (TextView) foot.findViewById(R.id.have_integral);
		// Opens the coupon picker with the current list; its result comes back under request 103
		// with result 124.
		use_coupons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserAccountActivity.class);
				intent.putExtra("coupons", coupons);
				startActivityForResult(intent, 103);
			}
		});

		// 底部的邮费,积分,总计
		ll_footer_container = (LinearLayout) foot.findViewById(R.id.container);
		// A single inflated row holds the coupon, point, freight, threshold and goods-total views
		// that refreshMoneyView writes.
		View item = View.inflate(context, R.layout.item_foot_pre_payment_list, null);
		coupon_pay = (TextView) item.findViewById(R.id.coupon_pay);
		point_pay = (TextView) item.findViewById(R.id.point_pay);
		road_pay = (TextView) item.findViewById(R.id.road_pay);
		tv_lowestprice = (TextView) item.findViewById(R.id.tv_lowestprice);
		product_pay = (TextView) item.findViewById(R.id.money_pay);
		if (cartResponseBody != null) {
			// The freight comes from the cart passed in the intent; when that cart is null, the
			// fee stays 0.
			frightMoney = cartResponseBody.getFright();
		}
		ll_footer_container.addView(item);

		// 积分
		ll_use_integral = (SlideSwitchLinearLayout) foot.findViewById(R.id.ll_temp_slide_switch);
		tempIntegralSwitch = (SlideSwitch) foot.findViewById(R.id.temp_slide_switch);
		// Same pattern as the temp-address row: each finger-up flips isUseIntegral and moves the
		// switch, and the switch's open and close callbacks then apply or remove points.
		ll_use_integral.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_MOVE:

						break;
					case MotionEvent.ACTION_UP:
						isUseIntegral = !isUseIntegral;
						tempIntegralSwitch.moveToDest(isUseIntegral);
						break;
				}

				return true;
			}
		});
		tempIntegralSwitch.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				// A chosen coupon only triggers a warning; useIntegralMethod still runs and sets
				// couponMoney to 0, so the coupon is no longer deducted.
				if (currentCoupon != null) {
					Toast.makeText(context, "优惠券和积分不能同时使用", Toast.LENGTH_SHORT).show();
				}
				useIntegralMethod(true);
			}

			@Override
			public void close() {
				// Closing the switch clears integralMoney and useIntegral through
				// useCouponMethod. That call restores the chosen coupon's amount, or the
				// coupon count label when no coupon is chosen.
				if (currentCoupon != null) use_coupons.setEnabled(true);
				useCouponMethod(currentCoupon != null);
			}
		});
	}

	/**
	 * Swallows the first back press and returns false for every other key, so the screen is left
	 * through the back image, which calls finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void locationSucess(Address address) {
		if (isFinishing()) return;
		if (canGetDataAfterLocate) {
			canGetDataAfterLocate = false;
			String detailAddress = address.getDetails();
			double lat = address.getLat();
			double lng = address.getLng();
			this.address.setDetails(detailAddress);
			this.address.setLat(lat);
			this.address.setLng(lng);
			initData();
		}
	}

	@Override
	public void locationFailed() {
		if (isFinishing()) return;
		if (canGetDataAfterLocate) {
			canGetDataAfterLocate = false;
			// An empty details string lets the page load and shows a blank address for the user to
			// pick.
			address.setDetails("");// 地址为空
			initData();
		}
	}

	/**
	 * Called after the first location result and after each successful preview refresh; rebuilds
	 * the header, pay modes, goods list, coupons and totals from the current fields, and expects
	 * cartResponseBody to be present.
	 */
	private void initData() {
		// 加载头数据
		showAddress();
		// 加载支持的支付类型
		initPayMode();
		// The adapter is created on the first load; later loads pass the new goods to refresh.
		if (adapter == null) {
			adapter = new PrePaymentAdapter(context, cartResponseBody.getOrdergoods());
			listView.setAdapter(adapter);
		} else {

			adapter.refresh(cartResponseBody.getOrdergoods());
		}
		ActivityUtil.setListViewHeightBasedOnChildren(listView);
		// 加载固定data
		integral = cartResponseBody.getUseintegral();
		// Example: 1200 points held and 250 usable produce the text with 1200, 250 and 2.5.
		String htmlString = String.format("共%1$s积分,可用%2$s积分,抵￥%3$s", String.valueOf(cartResponseBody.getCustomer_integral()),
				String.valueOf(integral), String.valueOf(integral / 100.0f));
		have_integral.setText(Html.fromHtml(htmlString));
		integral_money.setText("￥" + integral / 100.0f);

		// 加载优惠券数据
		if (currPayMode == PAY_MODE_TYPE_DELIVERY) {
			coupons = offlineCoupons;
		} else {
			coupons = onlineCoupons;
		}
		if (coupons == null || coupons.size() == 0) {
			couponStr = hasNoCoupon;
			use_coupons.setEnabled(false);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_140_140_140));
		} else {
			couponStr = coupons.size() + "张可用";
			use_coupons.setEnabled(true);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
		}
		// 加载动态data
		payCost = Float.parseFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(cartResponseBody.getGoodsvalue()));
		// Strikes through the text of total_cost.
		total_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		refreshMoneyView();

		pay.setEnabled(confirmIfSubmitCanClick());
		PromptManager.closeProgressDialog();
	}

	/** 加载支付模式 */
	private void initPayMode() {
		// In local mode the list is built on the device: the saved default mode comes first and
		// selected, and the other two follow unselected; a default outside 0 to 2 leaves only that
		// one entry.
		if (GlobalParams.isLocalPamode) {// 本地支付方式:手动添加上支付方式
			payInfoList = new ArrayList<>();
			payInfoList.add(new PayInfo(SPUtils.getDefaultPayMode(context), true, true));
			int defaultPayMode = SPUtils.getDefaultPayMode(context);
			switch (defaultPayMode) {
				case PrePaymentActivity.PAY_MODE_TYPE_DELIVERY:
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_WEICHAT, true, false));
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_ALIPAY, true, false));
					break;
				case PrePaymentActivity.PAY_MODE_TYPE_ALIPAY:
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_WEICHAT, true, false));
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_DELIVERY, true, false));
					break;
				case PrePaymentActivity.PAY_MODE_TYPE_WEICHAT:
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_ALIPAY, true, false));
					payInfoList.add(new PayInfo(PAY_MODE_TYPE_DELIVERY, true, false));
					break;
			}
		}
		if (payInfoList == null || payInfoList.size() == 0) {
			Toast.makeText(context, "获取支付方式失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled modes are removed, so every row built below belongs to an enabled mode.
		Iterator<PayInfo> it = payInfoList.iterator();
		while (it.hasNext()) {
			PayInfo payInfo = it.next();
			if (!payInfo.isEnable()) it.remove();
		}

		// In server mode the saved default moves to the front; contains and indexOf rely on
		// PayInfo equality.
		if (!GlobalParams.isLocalPamode) {// 非本地支付方式时按手机默认支付方式排序
			PayInfo defaultPayInfo = new PayInfo(SPUtils.getDefaultPayMode(context), true, true);
			if (payInfoList.size() == 2) {
				if (payInfoList.contains(defaultPayInfo)) {
					if (payInfoList.indexOf(defaultPayInfo) == 0) {// 表示第一项是手机默认支付方式，则无需更改排序
					} else {// 表示第一项不是手机默认支付方式，需更改排序
						// Example: [alipay, delivery] with delivery as the default becomes
						// [alipay, alipay], then [delivery selected, alipay].
						payInfoList.set(1, payInfoList.get(0));// 第一项赋值到第二项
						payInfoList.set(0, defaultPayInfo);
					}
				}
			} else if (payInfoList.size() == 3) {
				if (payInfoList.contains(defaultPayInfo)) {
					if (payInfoList.indexOf(defaultPayInfo) == 0) {// 表示第一项是手机默认支付方式，则无需更改排序
					} else {// 表示第一项不是手机默认支付方式，需更改排序
						// With three modes the whole list is replaced by new entries: the default
						// first and selected, and the other two in a fixed order, all enabled.
						payInfoList.set(0, new PayInfo(SPUtils.getDefaultPayMode(context), true, true));
						int defaultPayMode = SPUtils.getDefaultPayMode(context);
						switch (defaultPayMode) {
							case PrePaymentActivity.PAY_MODE_TYPE_DELIVERY:
								payInfoList.set(1, new PayInfo(PAY_MODE_TYPE_WEICHAT, true, false));
								payInfoList.set(2, new PayInfo(PAY_MODE_TYPE_ALIPAY, true, false));
								break;
							case PrePaymentActivity.PAY_MODE_TYPE_ALIPAY:
								payInfoList.set(1, new PayInfo(PAY_MODE_TYPE_WEICHAT, true, false));
								payInfoList.set(2, new PayInfo(PAY_MODE_TYPE_DELIVERY, true, false));
								break;
							case PrePaymentActivity.PAY_MODE_TYPE_WEICHAT:
								payInfoList.set(1, new PayInfo(PAY_MODE_TYPE_ALIPAY, true, false));
								payInfoList.set(2, new PayInfo(PAY_MODE_TYPE_DELIVERY, true, false));
								break;
						}
					}
				}
			}
		}

		ll_paymode_container.removeAllViews();
		for (int i = 0; i < payInfoList.size(); i++) {
			PayInfo payInfo = payInfoList.get(i);
			// Each row is tagged with its PayInfo and CheckBox only for modes 0, 1 and 2; onClick
			// returns early for an untagged row.
			View header = View.inflate(this, R.layout.item_header_pre_payment_paymode, null);
			iv_paymode = (ImageView) header.findViewById(R.id.iv_paymode);
			tv_paymode = (TextView) header.findViewById(R.id.tv_paymode);
			cb_paymode = (CheckBox) header.findViewById(R.id.cb_paymode);
			int mode = payInfo.getMode();
			switch (mode) {
				case PrePaymentActivity.PAY_MODE_TYPE_DELIVERY:
					iv_paymode.setImageResource(R.drawable.payment_delivery_orange);
					tv_paymode.setText("货到付款");
					header.setTag(R.id.ll_paymode, payInfo);
					header.setTag(R.id.cb_paymode, cb_paymode);
					break;
				case PrePaymentActivity.PAY_MODE_TYPE_ALIPAY:
					iv_paymode.setImageResource(R.drawable.payment_alipay);
					tv_paymode.setText("支付宝");
					header.setTag(R.id.ll_paymode, payInfo);
					header.setTag(R.id.cb_paymode, cb_paymode);
					break;
				case PrePaymentActivity.PAY_MODE_TYPE_WEICHAT:
					iv_paymode.setImageResource(R.drawable.payment_wechat);
					tv_paymode.setText("微信支付");
					header.setTag(R.id.ll_paymode, payInfo);
					header.setTag(R.id.cb_paymode, cb_paymode);
					break;
			}
			header.setOnClickListener(this);
			ll_paymode_container.addView(header);
			header.setVisibility(payInfo.isEnable() ? View.VISIBLE : View.GONE);
			cb_paymode.setChecked(payInfo.is_select());
		}
		// 选中的 payinfo 作为当前支付方式
		for (int i = 0; i < payInfoList.size(); i++) {
			PayInfo payInfo = payInfoList.get(i);
			if (payInfo.isEnable() && payInfo.is_select()) {
				currPayMode = payInfo.getMode();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.choose_contacts:
				requestPermission(Manifest.permission.READ_CONTACTS);
				break;
			case R.id.ll_paymode:
				// Both tags must be present, so a row for an unknown mode does nothing when
				// clicked.
				if (!(v.getTag(R.id.ll_paymode) instanceof PayInfo) || !(v.getTag(R.id.cb_paymode) instanceof CheckBox)) {
					return;
				}

				int itemCount = ll_paymode_container.getChildCount();
				// Clears every row's check before checking the clicked row, so exactly one box
				// shows as checked.
				for (int i = 0; i < itemCount; i++) {
					View item = ll_paymode_container.getChildAt(i);
					CheckBox cb_paymode = (CheckBox) item.getTag(R.id.cb_paymode);
					cb_paymode.setChecked(false);
				}

				int newPayMode = ((PayInfo) v.getTag(R.id.ll_paymode)).getMode();
				CheckBox cb = (CheckBox) v.getTag(R.id.cb_paymode);
				// 更新手机默认的支付方式
				SPUtils.setDefaultPayMode(context, newPayMode);
				if (newPayMode == PAY_MODE_TYPE_DELIVERY) {
					cb.setChecked(true);
					// Each switch clears the points and the chosen coupon and swaps the coupon
					// list for the new mode.
					useDeliveryMethod(true);
					currPayMode = PAY_MODE_TYPE_DELIVERY;
				} else if (newPayMode == PAY_MODE_TYPE_ALIPAY) {
					cb.setChecked(true);
					useAlipayMethod(true);
					currPayMode = PAY_MODE_TYPE_ALIPAY;
				} else if (newPayMode == PAY_MODE_TYPE_WEICHAT) {
					cb.setChecked(true);
					useWeChatMethod(true);
					currPayMode = PAY_MODE_TYPE_WEICHAT;
				}
				break;
			case R.id.ll_location_address:
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", address);
				Intent intent = new Intent(context, ListAddressActivity.class);
				intent.putExtra("bundle", bundle);
				// The address list answers under request 105 with result 9999; onActivityResult
				// then replaces the address.
				startActivityForResult(intent, 105);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void execute(String permission) {
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				// 定位
				getShoppingCartADLocation();
				break;
			case Manifest.permission.READ_CONTACTS:
				Intent contact = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				// The chosen contact comes back under request 149 and fills the temp receiver
				// fields.
				startActivityForResult(contact, 149);
				break;
		}
	}

	// ================ 支付操作============START PAY ===================
	void onPay() {
		// 创建订单
		createOrder();
	}

	/** 创建订单 */
	private void createOrder() {
		// Both buttons stay disabled while the request is pending; each early return below turns
		// them back on.
		pay.setEnabled(false);
		back.setEnabled(false);
		// 优惠券,积分不能同时使用
		if (currentCoupon != null && useIntegral != 0) {
			Toast.makeText(context, "优惠券和积分不能同时使用", Toast.LENGTH_SHORT).show();
			pay.setEnabled(true);
			back.setEnabled(true);
			return;
		}
		orderRequest.setAddress(address.getDetails());
		orderRequest.setCustomer_id(SPUtils.getCurrentUser(context).getId());
		orderRequest.setJyd_coupon_customer_id(currentCoupon == null ? "" : currentCoupon.getJyd_coupon_customer_id());
		orderRequest.setLat(address.getLat());
		orderRequest.setLng(address.getLng());
		orderRequest.setOs("ANDROID");
		orderRequest.setPaymode(currPayMode);
		orderRequest.setRemarks(remarks);

		// 重新读取收货人信息
		receiverName = receiver_name.getText().toString().trim();
		receiverTel = receiver_phone.getText().toString().trim();
		address.setName(receiverName);
		address.setMobile(receiverTel);
		orderRequest.setConsignee(address.getName());
		orderRequest.setTelephone(address.getMobile());
		// The number must be 11 characters long and also pass DataTools.isMobileNO.
		if (TextUtils.isEmpty(receiverTel) || receiverTel.length() != 11 || !DataTools.isMobileNO(receiverTel)) {
			// 判断收货人手机号是否符合规范
			Toast.makeText(this, "手机号不符合规范", Toast.LENGTH_SHORT).show();
			pay.setEnabled(true);
			back.setEnabled(true);
			return;
		}
		// 判断临时收货人的电话是否符合规范
		if (isUseAdress) {
			String tempTelephone = et_temp_telephone.getText().toString().trim();
			orderRequest.setTemp_consignee(et_temp_receiver.getText().toString().trim());
			orderRequest.setTemp_telephone(tempTelephone);
			if (TextUtils.isEmpty(tempTelephone) || tempTelephone.length() != 11 || !DataTools.isMobileNO(tempTelephone)) {
				Toast.makeText(this, "临时收货人 手机号不符合规范", Toast.LENGTH_SHORT).show();
				pay.setEnabled(true);
				back.setEnabled(true);
				return;
			}
		} else {
			orderRequest.setTemp_consignee("");
			orderRequest.setTemp_telephone("");
		}
		orderRequest.setUseintegral(useIntegral);
		orderRequest.setUserinfo_id(GlobalParams.STORE_ID);
		String versionName = ActivityUtil.getVersionName(context);
		int versionCode = ActivityUtil.getVersionCode(context);
		// A version name N with code C gives the text N(C).
		String version = versionName + "(" + versionCode + ")";
		orderRequest.setVersion(version);
		String phoneModel = "";
		phoneModel = Build.MANUFACTURER + " " + Build.MODEL;
		orderRequest.setPhone_model(phoneModel);
		String jsonRequest = gson.toJson(orderRequest);
		L.d("PrePaymentActivity", "ORDER===" + jsonRequest);
		Map<String, String> maps = new HashMap<>();
		// The whole order travels as JSON in a single form field named "order".
		maps.put("order", jsonRequest);
		okHttpData.post(confirmBuyCallback, "https://api.shop.example/api/v2/order/make_sure_to_buy", maps);
		// The progress dialog is closed by confirmBuyCallback.
		PromptManager.showProgressDialog(context);
	}

	// 最终提交
	private StringRequestListener confirmBuyCallback = new StringRequestListener() {

		@Override
		public void onResponse(String response) {
			// A reply that arrives after the screen is finishing is ignored, so no views are
			// touched.
			if (isFinishing()) return;
			PromptManager.closeProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(response);
				int state = jsonObject.getInt("state");
				String msg = jsonObject.optString("msg");
				if (TextUtils.isEmpty(msg)) msg = "";
				if (state == 200) {
					String json = jsonObject.getString("order");
					ShoppingCartResponseBody responseBody = gson.fromJson(json, ShoppingCartResponseBody.class);
					orderId = responseBody.getId();
					L.d("getPaymentInfo:id:" + responseBody);
					// 订单生成后,根据支付方式->提交订单
					switch (currPayMode) {
						case PAY_MODE_TYPE_DELIVERY:// 货到付款（线下）
							goSuccessActivity(responseBody.getPaycost(), address);
							break;
						case PAY_MODE_TYPE_ALIPAY:// 支付宝（线上）
							Intent alipayIntent = new Intent(context, WXPayEntryActivity.class);
							alipayIntent.putExtra("orderNum", responseBody.getOrderno());
							alipayIntent.putExtra("payCost", responseBody.getPaycost());
							alipayIntent.putExtra("orderID", responseBody.getId());
							alipayIntent.putExtra("payMode", PAY_MODE_TYPE_ALIPAY);
							alipayIntent.putExtra("address", address);
							// The payment screen starts in a new task flag setting because this
							// activity finishes right after starting it.
							alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							PrePaymentActivity.this.startActivity(alipayIntent);
							//清空购物车，缓存
							if (isfromcart != null && "I am from cart".equals(isfromcart)) {
								new ShoppingCartSQLOperateImpl(context).deleteByCustomId(GlobalParams.STORE_ID,
										SPUtils.getCurrentUser(context).getId());
								ShoppingCartUtil.cleanShoppingCart();
							}
							PrePaymentActivity.this.setResult(RESULT_OK);
							PrePaymentActivity.this.finish();
							break;
						case PAY_MODE_TYPE_WEICHAT: {// 微信（线上）
							// If the installed WeChat API level is too low, a toast is shown, pay
							// stays disabled and back is turned on again.
							if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
								Intent wxIntent = new Intent(context, WXPayEntryActivity.class);
								wxIntent.putExtra("orderNum", responseBody.getOrderno());
								wxIntent.putExtra("payCost", responseBody.getPaycost());
								wxIntent.putExtra("orderID", responseBody.getId());
								wxIntent.putExtra("payMode", PAY_MODE_TYPE_WEICHAT);
								wxIntent.putExtra("address", address);
								wxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								PrePaymentActivity.this.startActivity(wxIntent);
								if (isfromcart != null && "I am from cart".equals(isfromcart)) {
									new ShoppingCartSQLOperateImpl(context).deleteByCustomId(GlobalParams.STORE_ID,
											SPUtils.getCurrentUser(context).getId());
									ShoppingCartUtil.cleanShoppingCart();
								}
								PrePaymentActivity.this.setResult(RESULT_OK);
								PrePaymentActivity.this.finish();
							} else {
								Toast.makeText(context, "您的微信版本过低，请升级微信！", Toast.LENGTH_SHORT).show();
								pay.setEnabled(false);
								back.setEnabled(true);
							}
						}
							break;
						// Reached when currPayMode is -1 or unknown: the order already exists but
						// no payment screen opens.
						default:
							PromptManager.closeProgressDialog();
							Toast.makeText(context, "请选择支付方式 ...", Toast.LENGTH_SHORT).show();
							back.setEnabled(true);
							break;
					}
				} else if (state == 601) {// 601 有失效产品 --> 刷新支付预览界面
					pay.setEnabled(false);
					back.setEnabled(true);
					String jsonErrorProducts = jsonObject.getString("products");
					List<ErrorProduct> errorProducts = gson.fromJson(jsonErrorProducts,
							new TypeToken<ArrayList<ErrorProduct>>() {
							}.getType());
					showErrorProducts(errorProducts);
				} else if (state == 603) {
					pay.setEnabled(false);
					back.setEnabled(true);
					PromptManager.closeProgressDialog();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} else if (state == 604) {// 不在营业时间内
					pay.setEnabled(false);
					back.setEnabled(true);
					PromptManager.closeProgressDialog();
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("营业时间提醒").setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				} else if (state == 605) {
					pay.setEnabled(true);
					back.setEnabled(true);
					PromptManager.closeProgressDialog();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} else if (state == 606) {
					pay.setEnabled(true);
					back.setEnabled(true);
					PromptManager.closeProgressDialog();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} else if (state == 607) {
					pay.setEnabled(true);
					back.setEnabled(true);
					PromptManager.closeProgressDialog();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} else {
					PromptManager.closeProgressDialog();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					pay.setEnabled(true);
					back.setEnabled(true);
				}
			} catch (JSONException e) {
				L.d("shoppingCartException:" + e.toString());
				Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				pay.setEnabled(true);
				back.setEnabled(true);
				e.printStackTrace();
			}
		}

		@Override
		public void onError(ANError anError) {
			if (isFinishing()) return;
			PromptManager.closeProgressDialog();
			Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			pay.setEnabled(true);
			back.setEnabled(true);
		}
	};

	/** 展示失效商品 */
	private void showErrorProducts(List<ErrorProduct> errorProducts) {
		// Shows the dialog that dealPreOrder or genPreOrderCallback later closes.
		PromptManager.showProgressDialog(context, "正在加载,请稍后...", true);
		if (errorProducts == null) return;
		StringBuffer sb = new StringBuffer("共有").append(errorProducts.size()).append("款商品已失效");
		Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
		List<NoOnlineProduct> noprods_list = new ArrayList<NoOnlineProduct>();
		List<NoStockProduct> nostocks_list = new ArrayList<NoStockProduct>();
		// 区分下线的商品和没库存的商品
		for (ErrorProduct product : errorProducts) {
			// Only a state of exactly "offline" marks a product as offline; every other state,
			// null included, is treated as out of stock and keeps its stock value.
			if (!TextUtils.isEmpty(product.getState()) && "offline".equals(product.getState())) {
				noprods_list.add(new NoOnlineProduct(product.getId(), product.getState()));
			} else {
				nostocks_list.add(new NoStockProduct(product.getId(), product.getStock()));
			}
		}

		// Removes the listed products from orderRequest, so the preview request below no longer
		// includes them.
		List<?> prepayDelproducts = ShoppingCartUtil.delOutOfDateProducts(orderRequest, nostocks_list,
				noprods_list);

		int size = prepayDelproducts.size();
		if (size > 0) {
			sb = new StringBuffer().append("删除了" + errorProducts.size() + "商品");
			Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
		}

		String jsonRequest = gson.toJson(orderRequest);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("order", jsonRequest);
		L.d("ProductDetailsActivity", "json===" + jsonRequest);
		// Posts the trimmed request back to the preview endpoint; genPreOrderCallback handles the
		// reply.
		new OkHttpData().post(genPreOrderCallback, "https://api.shop.example/api/v2/order/select_products_ok", maps);
	}

	private StringRequestListener genPreOrderCallback = new StringRequestListener() {
		@Override
		public void onResponse(String response) {
			if (isFinishing()) return;
			// An empty body is treated like a network failure.
			if (!TextUtils.isEmpty(response)) {
				dealPreOrder(response);
			} else {
				PromptManager.closeProgressDialog();
				Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(ANError anError) {
			if (isFinishing()) return;
			PromptManager.closeProgressDialog();
			Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	};

	/** 处理支付预览订单 */
	private void dealPreOrder(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int state = jsonObject.getInt("state");
			String msg = jsonObject.optString("msg");
			if (TextUtils.isEmpty(msg)) msg = "";
			if (state == 200) {
				String json = jsonObject.getString("order");// 总的购物车数据
				ShoppingCartResponseBody responseBodyObj = gson.fromJson(json, ShoppingCartResponseBody.class);
				// A missing key gives an empty string, which Gson turns into null, so that coupon
				// list shows the hasNoCoupon label.
				String jsonOnlineCoupons = jsonObject.optString("jyd_coupons_online");
				ArrayList<CouponBean> jsonObjectCoupons = gson.fromJson(jsonOnlineCoupons,
						new TypeToken<ArrayList<CouponBean>>() {
						}.getType());
				String jsonOfflineCoupons = jsonObject.optString("jyd_coupons_offline");
				ArrayList<CouponBean> offlineOnjectCoupons = gson.fromJson(jsonOfflineCoupons,
						new TypeToken<ArrayList<CouponBean>>() {
						}.getType());
				String jsonPayInfos = jsonObject.optString("paymodes");
				List<PayInfo> payInfos = gson.fromJson(jsonPayInfos, new TypeToken<List<PayInfo>>() {
				}.getType());
				int lowestprice = jsonObject.optInt("lowestprice");
				String consignee = jsonObject.optString("consignee");
				String telephone = jsonObject.optString("telephone");
				// 在这里刷新页面数据
				onlineCoupons = jsonObjectCoupons;
				offlineCoupons = offlineOnjectCoupons;
				cartResponseBody = responseBodyObj;
				payInfoList = payInfos;
				this.lowestprice = lowestprice;
				receiverName = consignee;
				if (TextUtils.isEmpty(receiverName) || "null".equals(receiverName)) receiverName = "";
				receiverTel = telephone;
				L.d("PrePaymentActivity", "重新请求页面,刷新结算界面");
				initData();
			} else if (state == 601) {// 601 有失效产品
				PromptManager.closeProgressDialog();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else if (state == 604) {// 不在营业时间内
				PromptManager.closeProgressDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("营业时间提醒").setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			} else {
				PromptManager.closeProgressDialog();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			PromptManager.closeProgressDialog();
			Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/** 货到付款跳转 */
	private void goSuccessActivity(float payCost, Address address) {
		//清空购物车，缓存
		if (isfromcart != null && "I am from cart".equals(isfromcart)) {
			new ShoppingCartSQLOperateImpl(context).deleteByCustomId(GlobalParams.STORE_ID,
					SPUtils.getCurrentUser(getApplicationContext()).getId());
			ShoppingCartUtil.cleanShoppingCart();
		}
		Intent intent = new Intent(context, PaySucessActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("totalPrice", payCost);
		intent.putExtra("orderId", orderId);
		intent.putExtra("paymode", 0);
		PromptManager.closeProgressDialog();
		startActivityForResult(intent, 107);
		PrePaymentActivity.this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * Also normalizes the stored mobile in place before showing it.
	 */
	private void showAddress() {
		receiver_name.setText(address.getName());
		address.setMobile(UtilTools.trimPhoneNumber(address.getMobile()));
		receiver_phone.setText(address.getMobile());
		receiver_address.setText(address.getDetails());
	}

	private String floatToString(float value) {
		// Formats to two places, for example 3.5 gives "3.50".
		return new DecimalFormat("0.00").format(value);
	}

	/** 至少有一个在线商品时才能提交 */
	private boolean confirmIfSubmitCanClick() {
		if (cartResponseBody == null) return false;
		if (cartResponseBody.getOrdergoods() == null || cartResponseBody.getOrdergoods().size() == 0) return false;

		int onlinecount = 0;
		for (ProductInPrePay product : cartResponseBody.getOrdergoods()) {
			String state = product.getState();
			if (state != null && "online".equals(state)) {
				onlinecount++;
			}
		}
		return onlinecount != 0;
	}

	/** 切换为微信支付 */
	private void useWeChatMethod(boolean isSelect) {
		// 切换支付方式时关闭积分，重置优惠券
		isUseIntegral = false;
		tempIntegralSwitch.moveToDest(false);

		// Card modes use the online coupons; the chosen coupon is dropped because it may not exist
		// in the new list.
		coupons = onlineCoupons;
		currentCoupon = null;
		couponMoney = 0.0f;
		if (coupons == null || coupons.size() == 0) {
			couponStr = hasNoCoupon;
			use_coupons.setEnabled(false);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_140_140_140));
		} else {
			couponStr = coupons.size() + "张可用";
			use_coupons.setEnabled(true);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
		}
		// 刷新 coupon_pay
		refreshMoneyView();
	}

	private void useAlipayMethod(boolean isSelect) {
		// 切换支付方式时关闭积分，重置优惠券
		isUseIntegral = false;
		tempIntegralSwitch.moveToDest(false);

		coupons = onlineCoupons;
		currentCoupon = null;
		couponMoney = 0.0f;
		if (coupons == null || coupons.size() == 0) {
			couponStr = hasNoCoupon;
			use_coupons.setEnabled(false);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_140_140_140));
		} else {
			couponStr = coupons.size() + "张可用";
			use_coupons.setEnabled(true);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
		}
		// 刷新 coupon_pay
		refreshMoneyView();
	}

	private void useDeliveryMethod(boolean isSelect) {
		// 切换支付方式时关闭积分，重置优惠券
		isUseIntegral = false;
		tempIntegralSwitch.moveToDest(false);

		// Cash on delivery uses the offline coupon list.
		coupons = offlineCoupons;
		currentCoupon = null;
		couponMoney = 0.0f;
		if (coupons == null || coupons.size() == 0) {
			couponStr = hasNoCoupon;
			use_coupons.setEnabled(false);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_140_140_140));
		} else {
			couponStr = coupons.size() + "张可用";
			use_coupons.setEnabled(true);
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
		}
		// 刷新 coupon_pay
		refreshMoneyView();
	}

	/** 使用优惠券,同时取消积分 */
	private void useCouponMethod(boolean isSelect) {
		if (!isSelect) {
			couponMoney = 0.0f;
			if (coupons == null || coupons.size() == 0) {
				couponStr = hasNoCoupon;
				use_coupons.setEnabled(false);
				use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_140_140_140));
			} else {
				couponStr = coupons.size() + "张可用";
				use_coupons.setEnabled(true);
				use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
			}
		} else {
			if (currentCoupon != null) {
				couponMoney = currentCoupon.getCoupon_value();
				couponStr = "-￥" + floatToString(couponMoney);
				use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_070_070_070));
			} else {
				couponMoney = 0.0f;
				couponStr = useNoCoupon;
				use_coupons_txt.setTextColor(getResources().getColor(R.color.red));
			}
		}
		integralMoney = 0.0f;
		useIntegral = 0;
		refreshMoneyView();
	}

	/** 使用积分 */
	private void useIntegralMethod(boolean isSelect) {
		// 关闭优惠券
		integralMoney = integral / 100.0f;
		useIntegral = integral;
		use_coupons.setEnabled(false);
		if (coupons == null || coupons.size() == 0) {
			couponStr = hasNoCoupon;
			use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_160_160_160));
		} else {
			if (currentCoupon != null) {
				couponMoney = currentCoupon.getCoupon_value();
				couponStr = "-￥" + floatToString(couponMoney);
				use_coupons_txt.setTextColor(getResources().getColor(R.color.rgb_160_160_160));
				couponMoney = 0.0f;
			} else {
				couponMoney = 0.0f;
				couponStr = useNoCoupon;
				use_coupons_txt.setTextColor(getResources().getColor(R.color.red));
			}
		}
		refreshMoneyView();
	}

	/**
	 * Example: goods 50, coupon 5, points 0 and freight 3 give 48.00. When the total is 0 or
	 * below, or a coupon and points are both above 0, pay is disabled and pay_cost keeps its
	 * previous text.
	 */
	private void refreshMoneyView() {
		use_coupons_txt.setText(couponStr);
		coupon_pay.setText(new StringBuffer().append("-￥").append(new DecimalFormat("0.00").format(couponMoney)));
		point_pay.setText(new StringBuffer().append("-￥").append(new DecimalFormat("0.00").format(integralMoney)));
		road_pay.setText("+￥" + floatToString(frightMoney));
		tv_lowestprice.setText("(满" + lowestprice + "元免配送费)");
		product_pay.setText("￥" + floatToString(payCost));
		resultMoney = payCost - couponMoney - integralMoney + frightMoney;
		if (resultMoney <= 0.0f || (couponMoney > 0.0f && integralMoney > 0.0f)) {
			if (pay != null) pay.setEnabled(false);
		} else {
			if (pay != null) pay.setEnabled(true);
			pay_cost.setText("实付金额:￥" + floatToString(resultMoney));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null address from the picker keeps the current one; the header is redrawn either way.
		if ((requestCode == 105) && (resultCode == 9999)) {
			Address adBean = (Address) data.getSerializableExtra("address");
			if (adBean != null) {
				address = adBean;
			}
			showAddress();
		}

		if ((requestCode == 103) && (resultCode == 124)) {
			int position = data.getIntExtra("index", -1);
			boolean useCoupons = data.getBooleanExtra("useCoupons", false);
			// Declining a coupon still calls useCouponMethod(true), which then shows the
			// useNoCoupon label in red.
			if (useCoupons) {
				currentCoupon = (CouponBean) data.getSerializableExtra("coupon");
				useCouponMethod(true);
			} else {
				currentCoupon = null;
				useCouponMethod(true);
			}
		}

		// Reads the picked contact's name and id, then its phone rows. The last number found is
		// kept, cleaned with trimPhoneNumber and put in the temp fields, with the cursor moved to
		// the end.
		if (requestCode == 149) {
			if (data == null) {
				return;
			}
			try {
				ContentResolver reContentResolverol = context.getContentResolver();
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + id, null,
						null);
				String phoneNumber = "";
				while (phone.moveToNext()) {
					phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
				}
				phone.close();
				et_temp_receiver.setError(null, null);
				et_temp_telephone.setError(null, null);
				String trimed_phoneNumber = UtilTools.trimPhoneNumber(phoneNumber);
				et_temp_receiver.setText(name);
				et_temp_telephone.setText(trimed_phoneNumber);
				et_temp_telephone.setSelection(et_temp_telephone.getText().toString().length());
			} catch (Exception e) {
				L.e("AddAddressAc tivity", "读取联系人失败，请检查相关权限");
			}
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		api.unregisterApp();
		api.detach();
		api = null;
		if (cartResponseBody != null) {
			if (cartResponseBody.getCoupons() != null) {
				cartResponseBody.getCoupons().clear();
			}
			if (cartResponseBody.getGetcoupons() != null) {
				cartResponseBody.getGetcoupons().clear();
			}
			if (cartResponseBody.getActivities() != null) {
				cartResponseBody.getActivities().clear();
			}
			cartResponseBody = null;
		}
		if (coupons != null) {
			coupons.clear();
			coupons = null;
		}
		if (payInfoList != null) {
			payInfoList.clear();
			payInfoList = null;
		}
		if (onlineCoupons != null) {
			onlineCoupons.clear();
			onlineCoupons = null;
		}
		if (offlineCoupons != null) {
			offlineCoupons.clear();
			offlineCoupons = null;
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(bdLocationListener);
			bdLocationListener = null;
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/** 获取定位数据 */
	private void getShoppingCartADLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位策略
		option.setCoorType("bd09ll");// 设置定位结果类型
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation
		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个Service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集Crash信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果

		option.setTimeOut(5); // 连接超时时间

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(bdLocationListener);
		// 得到定位结果后,回调到bdLocationListener中
		mLocationClient.start();// 调用此方法开始定位
	}

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * These values match the modes held in PayInfo, stored by SPUtils and sent as paymode in the
	 * order.
	 */
	private static final int PAY_MODE_TYPE_DELIVERY = 0;
	private static final int PAY_MODE_TYPE_ALIPAY = 1;
	private static final int PAY_MODE_TYPE_WEICHAT = 2;
}
