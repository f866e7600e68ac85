/*
 * Shows the customer's orders in five pages of a NoScrollViewPager: all orders, unpaid, in
 * distribution, received and finished. onStart resets every page counter and asks DataProxy for
 * page 1 of each tab. The replies come back through onGetOrderSucess, noOrder or onGetOrderFailed,
 * which fill the matching list, create or refresh its adapter and switch between the list and its
 * empty layout. One integer tag ties each reply or pull gesture to its list, page counter and
 * views, because it is passed with every request, stored on each XListView and used as the pager
 * index. Order actions from an adapter come back through onOrderChanged, which moves the order
 * between the local lists without a new request.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.MyOrderAdapter;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.NoScrollViewPager;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrdersActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXCategoryListViewListener,
		ViewPager.OnPageChangeListener, DataProxy.OrderListener,
		MyOrderAdapter.OrderAdapterListener {
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.viewPager)
	NoScrollViewPager viewPager;

	@Bind(R.id.title_middle)
	TextView title_name;
	@Bind(R.id.right)
	ImageView right;

	private LinearLayout drop_down;
	private TextView all_tv, no_pay_tv, no_receive_tv, receive_pay_tv,
			finish_tv;
	private String title;
	private String[] tabs;

	// 其他页面传过来的状态
	private String pay;
	private String get;
	private String finish;
	private String finished;
	// 页码
	private int allPage = 1;
	/**
	 * Each tab keeps its own page number, starting at 1. A refresh sets it back to 1, a load-more
	 * raises it by one before the request, and a failed load-more lowers it again so the next
	 * attempt asks for the same page.
	 */
	private int disPage = 1;
	private int noPayPage = 1;
	private int noRePage = 1;
	private int comPage = 1;

	private DataProxy dataProxy;// 负责同网络打交道

	// 五个tab
	private List<View> viewGroup;
	private View allGoodsView, noPayOrderView, noReceiveView, receivePayView,
			finishView;
	private XListView xAll, xNoPay, xNoReceive, xReceive, xFinish;
	// 适配器
	private MyOrderAdapter noPayAdapter, noReceiveAdapter, receiveAdapter,
			finishAdapter, allAdapter;
	/**
	 * Each adapter is built with one of these lists and later refreshed with the same one, so the
	 * lists are cleared and refilled in place and never reassigned.
	 */
	private List<Order> allLists, noPayList, noReceiveList, receivePayList,
			finishList;
	private MainPagerAdapter pagerAdapter;

	// 无商品的布局
	private LinearLayout nothing_no_pay, nothing_no_receive, nothing_receive,
			nothing_no_finish, nothing_all;
	private LinearLayout nothing_all_btn, nothing_no_pay_btn,
			nothing_no_receive_btn, nothing_receive_btn, nothing_no_finish_btn;

	/**
	 * Tab ids 0 to 4 match the order in which views are added to viewGroup, so one value serves as
	 * pager index, XListView tag and request tag.
	 */
	private static final int TAG_ALL_ORDER = 0, TAG_NO_PAYMENT = 1, TAG_NO_RECEIVE = 2, TAG_DISPATCHED = 3, TAG_COMPELETED = 4;
	private Handler mHandler = new Handler();
	/**
	 * Holds the last refresh-or-load choice, with true meaning refresh; each request passes its
	 * own copy down to DataProxy.
	 */
	boolean flag;

	// 是否首次加载
	boolean first = true;
	/**
	 * Tracks whether the drop-down tab menu is open; the right icon toggles it, and picking a menu
	 * entry or stopping the page clears it.
	 */
	boolean isShow = false;
	@Override
	public void setContent() {
		setContentView(R.layout.activity_my_orders);
		// ButterKnife.bind must follow setContentView so the bound ids exist in the inflated
		// layout.
		ButterKnife.bind(this);
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		title_name.setText(title);
		right.setOnClickListener(this);

		dataProxy = new DataProxy(context);

		pay = getIntent().getStringExtra("state_pay");
		get = getIntent().getStringExtra("state_get");
		finish = getIntent().getStringExtra("state_finish");
		finished = getIntent().getStringExtra("state_finished");
		allLists = new ArrayList<Order>();
		noPayList = new ArrayList<Order>();
		noReceiveList = new ArrayList<Order>();
		receivePayList = new ArrayList<Order>();
		finishList = new ArrayList<Order>();
		tabs = getResources().getStringArray(R.array.tab_names1);

		// All five tabs inflate the same layout, so each tab's list, empty layout and button are
		// found inside its own root view rather than through the activity.
		allGoodsView = View
				.inflate(MyOrdersActivity.this, R.layout.activity_all_order,
						null);
		noPayOrderView = View
				.inflate(MyOrdersActivity.this, R.layout.activity_all_order,
						null);
		noReceiveView = View
				.inflate(MyOrdersActivity.this, R.layout.activity_all_order,
						null);
		receivePayView = View
				.inflate(MyOrdersActivity.this, R.layout.activity_all_order,
						null);
		finishView = View
				.inflate(MyOrdersActivity.this, R.layout.activity_all_order,
						null);

		// 头部点击弹出菜单
		drop_down = (LinearLayout) findViewById(R.id.drop_down);
		// The menu starts hidden, which matches isShow starting false.
		drop_down.setVisibility(View.GONE);

		all_tv = (TextView) findViewById(R.id.one_click);
		no_pay_tv = (TextView) findViewById(R.id.two_click);
		no_receive_tv = (TextView) findViewById(R.id.three_click);
		receive_pay_tv = (TextView) findViewById(R.id.four_click);
		finish_tv = (TextView) findViewById(R.id.five_click);

		all_tv.setOnClickListener(this);
		no_pay_tv.setOnClickListener(this);
		no_receive_tv.setOnClickListener(this);
		receive_pay_tv.setOnClickListener(this);
		finish_tv.setOnClickListener(this);

		viewGroup = new ArrayList<View>();
		viewGroup.add(allGoodsView);
		viewGroup.add(noPayOrderView);
		viewGroup.add(noReceiveView);
		viewGroup.add(receivePayView);
		viewGroup.add(finishView);
		pagerAdapter = new MainPagerAdapter();
		xAll = (XListView) allGoodsView.findViewById(R.id.listview);
		xAll.setCategoryXListViewListener(this);
		xNoPay = (XListView) noPayOrderView.findViewById(R.id.listview);
		xNoPay.setCategoryXListViewListener(this);
		xNoReceive = (XListView) noReceiveView.findViewById(R.id.listview);
		xNoReceive.setCategoryXListViewListener(this);
		xReceive = (XListView) receivePayView.findViewById(R.id.listview);
		xReceive.setCategoryXListViewListener(this);
		xFinish = (XListView) finishView.findViewById(R.id.listview);
		xFinish.setCategoryXListViewListener(this);

		xAll.setPullLoadEnable(true);
		xFinish.setPullLoadEnable(true);
		xNoPay.setPullLoadEnable(true);
		xNoReceive.setPullLoadEnable(true);
		xReceive.setPullLoadEnable(true);

		// These tags are read back in onCategoryRefresh and onCategoryLoadMore to tell which tab a
		// gesture came from.
		xAll.setTag(TAG_ALL_ORDER);
		xNoPay.setTag(TAG_NO_PAYMENT);
		xNoReceive.setTag(TAG_NO_RECEIVE);
		xReceive.setTag(TAG_DISPATCHED);
		xFinish.setTag(TAG_COMPELETED);

		nothing_all = (LinearLayout) allGoodsView
				.findViewById(R.id.nothing_view);
		nothing_no_pay = (LinearLayout) noPayOrderView
				.findViewById(R.id.nothing_view);
		nothing_no_receive = (LinearLayout) noReceiveView
				.findViewById(R.id.nothing_view);
		nothing_receive = (LinearLayout) receivePayView
				.findViewById(R.id.nothing_view);
		nothing_no_finish = (LinearLayout) finishView
				.findViewById(R.id.nothing_view);

		nothing_all_btn = (LinearLayout) allGoodsView
				.findViewById(R.id.ll_nothing_desc);
		nothing_no_pay_btn = (LinearLayout) noPayOrderView
				.findViewById(R.id.ll_nothing_desc);
		nothing_no_receive_btn = (LinearLayout) noReceiveView
				.findViewById(R.id.ll_nothing_desc);
		nothing_receive_btn = (LinearLayout) receivePayView
				.findViewById(R.id.ll_nothing_desc);
		nothing_no_finish_btn = (LinearLayout) finishView
				.findViewById(R.id.ll_nothing_desc);

		// Every empty-state button shares the ll_nothing_desc id, so onClick handles all five with
		// a single case that closes the page.
		nothing_all_btn.setOnClickListener(this);
		nothing_no_pay_btn.setOnClickListener(this);
		nothing_no_receive_btn.setOnClickListener(this);
		nothing_receive_btn.setOnClickListener(this);
		nothing_no_finish_btn.setOnClickListener(this);
		// 返回键
		back.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// Runs each time the page becomes visible, so returning from another screen reloads every
		// tab from page 1.
		super.onStart();
		// 从网络获取数据
		getDataFromNet();
	}

	/**
	 * 从网络获取数据
	 */
	public void getDataFromNet() {
		// Resetting all counters and requesting with flag true makes every reply replace its list
		// instead of appending to it.
		allPage = 1;
		noRePage = 1;
		comPage = 1;
		disPage = 1;
		noPayPage = 1;
		flag = true;
		getDataFromNetDetail(TAG_ALL_ORDER, allPage, flag);
		getDataFromNetDetail(TAG_NO_RECEIVE, noRePage, flag);
		getDataFromNetDetail(TAG_COMPELETED, comPage, flag);
		getDataFromNetDetail(TAG_DISPATCHED, disPage, flag);
		getDataFromNetDetail(TAG_NO_PAYMENT, noPayPage, flag);
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_nothing_desc:
			finish();
			break;

		// *******************drop down ************************
		case R.id.one_click:
			// Each menu entry builds or refreshes that tab's adapter before switching page, so the
			// page shows its current list even if no reply has created the adapter yet.
			initAllXlistView();
			viewPager.setCurrentItem(0);
			title_name.setText("全部订单");
			drop_down.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.two_click:
			initNoPayXlistView();
			viewPager.setCurrentItem(1);
			title_name.setText("待付款");
			drop_down.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.three_click:
			initNoReceiveXlistView();
			viewPager.setCurrentItem(2);
			title_name.setText("配送中");
			drop_down.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.four_click:
			// Page 3 holds receivePayList in xReceive, which initFinishXlistView serves; page 4 is
			// served by initFinishedXlistView.
			initFinishXlistView();
			viewPager.setCurrentItem(3);
			title_name.setText("已配送");
			drop_down.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.five_click:
			initFinishedXlistView();
			viewPager.setCurrentItem(4);
			title_name.setText("已完成");
			drop_down.setVisibility(View.GONE);
			isShow = false;
			break;

		case R.id.right:
			if (!isShow) {
				drop_down.setVisibility(View.VISIBLE);
				isShow = true;
			} else {
				drop_down.setVisibility(View.GONE);
				isShow = false;
			}
			break;
		}
	}

	/**
	 * 订单状态改变后，更新各列表
	 */
	@Override
	public void onOrderChanged(String action, String newstate, Order order,
			String state1) {
		// The order is taken out of the all-orders list and put back at its head after the state
		// change, so the most recently changed order shows first on that tab.
		allLists.remove(order);
		int tag = -1;
		// state1 is the label the reporting adapter was built with, which is one of the five
		// labels below. An unknown label leaves tag at -1, and then no status list is touched.
		switch (state1) {
		case "generation":
			tag = TAG_NO_PAYMENT;
			break;
		case "receive":
			tag = TAG_DISPATCHED;
			break;
		case "distribution":
			tag = TAG_NO_RECEIVE;
			break;
		case "finish":
			tag = TAG_COMPELETED;
			break;
		case "all":
			tag = TAG_ALL_ORDER;
			break;
		}
		// 从原来所在的列表中移除
		switch (tag) {
		// An order reported from the all-orders tab may sit in any status list, so it is removed
		// from all four.
		case TAG_ALL_ORDER:
			noPayList.remove(order);
			noReceiveList.remove(order);
			receivePayList.remove(order);
			finishList.remove(order);
			break;
		case TAG_NO_PAYMENT:
			noPayList.remove(order);
			break;
		case TAG_NO_RECEIVE:
			noReceiveList.remove(order);
			break;
		case TAG_DISPATCHED:
			receivePayList.remove(order);
			break;
		case TAG_COMPELETED:
			finishList.remove(order);
			break;
		}
		order.setWorkflow_state(newstate);
		allLists.add(0, order);
		tag = -1;
		// The new state picks the list to join: generation goes to noPayList, receive to
		// receivePayList, take or distribution to noReceiveList, and completed to finishList. Any
		// other state leaves the order only in allLists. For example, an order going from
		// generation to receive leaves noPayList and lands in receivePayList.
		switch (order.getWorkflow_state()) {
		case "generation":
			tag = TAG_ALL_ORDER;
			break;
		case "receive":
			tag = TAG_NO_PAYMENT;
			break;
		case "take":
			tag = TAG_DISPATCHED;
			break;
		case "distribution":
			tag = TAG_NO_RECEIVE;
			break;
		case "completed":
			tag = TAG_COMPELETED;
			break;
		}
		// 按新状态加入对应的列表
		switch (tag) {
		case TAG_ALL_ORDER:
			noPayList.add(order);
			break;
		case TAG_NO_PAYMENT:
			receivePayList.add(order);
			break;
		case TAG_NO_RECEIVE:
		case TAG_DISPATCHED:
			noReceiveList.add(order);
			break;
		case TAG_COMPELETED:
			finishList.add(order);
			break;
		}

		// All five adapters are refreshed because the order may have left one tab and joined
		// another.
		initAllXlistView();
		initFinishXlistView();
		initNoPayXlistView();
		initNoReceiveXlistView();
		initFinishedXlistView();
	}

	private int lastPosition = 0;

	/**
	 * The adapter is made on first use, bound to its list and listener, and only refreshed after
	 * that; the other four init methods follow the same pattern for their own list.
	 */
	private void initAllXlistView() {
		if (allAdapter == null) {
			allAdapter = new MyOrderAdapter(this, allLists, "all");
			allAdapter.setListener(this);
			xAll.setAdapter(allAdapter);
		} else {
			allAdapter.refresh(allLists);
		}
	}

	private void initNoPayXlistView() {
		if (noPayAdapter == null) {
			noPayAdapter = new MyOrderAdapter(this, noPayList, "generation");
			noPayAdapter.setListener(this);
			xNoPay.setAdapter(noPayAdapter);
		} else {
			noPayAdapter.refresh(noPayList);
		}
	}

	private void initNoReceiveXlistView() {
		if (noReceiveAdapter == null) {
			noReceiveAdapter = new MyOrderAdapter(this, noReceiveList,
					"distribution");
			noReceiveAdapter.setListener(this);
			xNoReceive.setAdapter(noReceiveAdapter);
		} else {
			noReceiveAdapter.refresh(noReceiveList);
		}
	}

	/**
	 * Serves the third status page: receivePayList shown in xReceive at index 3.
	 */
	private void initFinishXlistView() {
		if (receiveAdapter == null) {
			receiveAdapter = new MyOrderAdapter(this, receivePayList, "receive");
			xReceive.setAdapter(receiveAdapter);
			receiveAdapter.setListener(this);
		} else {
			receiveAdapter.refresh(receivePayList);
		}
	}

	/**
	 * Serves the last page: finishList shown in xFinish at index 4.
	 */
	private void initFinishedXlistView() {
		if (finishAdapter == null) {
			finishAdapter = new MyOrderAdapter(this, finishList, "finish");
			xFinish.setAdapter(finishAdapter);
			finishAdapter.setListener(this);
		} else {
			finishAdapter.refresh(finishList);
		}
	}

	/**
	 * 获取订单成功
	 */
	@Override
	public void onGetOrderSucess(List<Order> list, int tag, boolean flag) {
		// A reply can arrive after finish() has been called; returning early keeps it from
		// touching the views of a closing page.
		if (isFinishing()) {
			return;
		}

		// 处理数据*******************************************
		switch (tag) {
		case TAG_ALL_ORDER:
			if (flag) {
				xAll.setPullLoadEnable(true);
				xAll.getFooterView().setState(0);
				allLists.clear();
			}
			allLists.addAll(list);

			// An empty load-more page means nothing further exists: loading stops with false and
			// pull-to-load stays off until the next refresh turns it back on. A refresh always
			// takes the else branch, even when its list is empty.
			if (!flag && list.size() == 0) {
				xAll.stopLoadMore(false);
				xAll.setPullLoadEnable(false);
				xAll.getFooterView().show();
			} else {
				initAllXlistView();
				showOrderListView(nothing_all, xAll);
				xAll.stopLoadMore(true);
			}
			break;
		case TAG_NO_PAYMENT:
			if (flag) {
				xNoPay.setPullLoadEnable(true);
				xNoPay.getFooterView().setState(0);
				noPayList.clear();
			}
			noPayList.addAll(list);

			if (!flag && list.size() == 0) {
				xNoPay.stopLoadMore(false);
				xNoPay.setPullLoadEnable(false);
				xNoPay.getFooterView().show();
			} else {
				initNoPayXlistView();
				showOrderListView(nothing_no_pay, xNoPay);
				xNoPay.stopLoadMore(true);
			}
			break;
		case TAG_NO_RECEIVE:
			if (flag) {
				xNoReceive.setPullLoadEnable(true);
				noReceiveList.clear();
				xNoReceive.getFooterView().setState(0);
			}
			noReceiveList.addAll(list);

			if (!flag && list.size() == 0) {
				xNoReceive.stopLoadMore(false);
				xNoReceive.setPullLoadEnable(false);
				xNoReceive.getFooterView().show();
			} else {
				initNoReceiveXlistView();
				showOrderListView(nothing_no_receive, xNoReceive);
				xNoReceive.stopLoadMore(true);
			}
			break;
		case TAG_DISPATCHED:
			if (flag) {
				xReceive.setPullLoadEnable(true);
				receivePayList.clear();
				xReceive.getFooterView().setState(0);
			}
			receivePayList.addAll(list);

			if (!flag && list.size() == 0) {
				xReceive.stopLoadMore(false);
				xReceive.setPullLoadEnable(false);
				xReceive.getFooterView().show();
			} else {
				initFinishXlistView();
				showOrderListView(nothing_receive, xReceive);
				xReceive.stopLoadMore(true);
			}
			break;
		case TAG_COMPELETED:
			if (flag) {
				xFinish.setPullLoadEnable(true);
				finishList.clear();
				xFinish.getFooterView().setState(0);
			}
			finishList.addAll(list);

			if (!flag && list.size() == 0) {
				xFinish.stopLoadMore(false);
				xFinish.setPullLoadEnable(false);
				xFinish.getFooterView().show();
			} else {
				initFinishedXlistView();
				showOrderListView(nothing_no_finish, xFinish);
				xFinish.stopLoadMore(true);
			}
			break;
		}
		// showPager acts only on the first reply handled, and onLoad ends the pull-down indicator
		// on all five lists, not just the one that replied.
		showPager();
		// 关闭进度条，停止刷新和加载
		PromptManager.closeProgressDialog();
		onLoad();
	}

	/**
	 * 显示界面
	 */
	private void showPager() {
		// initViewPager clears first, so the pager adapter and page listener are attached once, on
		// the first success or no-order reply; a failed reply never attaches them. The starting
		// page follows the first non-empty extra in the order state_pay, state_get, state_finish,
		// state_finished, and is page 0 otherwise.
		if (first) {
			initViewPager();
			viewPager.addOnPageChangeListener(this);
			if (!TextUtils.isEmpty(pay)) {
				viewPager.setCurrentItem(TAG_NO_PAYMENT);
			} else if (!TextUtils.isEmpty(get)) {
				viewPager.setCurrentItem(TAG_NO_RECEIVE);
			} else if (!TextUtils.isEmpty(finish)) {
				viewPager.setCurrentItem(TAG_DISPATCHED);
			} else if (!TextUtils.isEmpty(finished)) {
				viewPager.setCurrentItem(TAG_COMPELETED);
			} else {
				viewPager.setCurrentItem(0);
			}
		}
	}

	private void initViewPager() {
		viewPager.setAdapter(pagerAdapter);
		first = false;
	}

	/**
	 * 刷新完成
	 */
	private void onLoad() {
		// Stops the pull-down indicator on every list and stamps each with the current time from
		// ActivityUtil.
		xNoReceive.stopRefresh();
		xNoReceive.setRefreshTime(ActivityUtil.getTimeStr());

		xReceive.stopRefresh();
		xReceive.setRefreshTime(ActivityUtil.getTimeStr());

		xNoPay.stopRefresh();
		xNoPay.setRefreshTime(ActivityUtil.getTimeStr());

		xAll.stopRefresh();
		xAll.setRefreshTime(ActivityUtil.getTimeStr());

		xFinish.stopRefresh();
		xFinish.setRefreshTime(ActivityUtil.getTimeStr());
	}

	/**
	 * 获取订单失败
	 */
	@Override
	public void onGetOrderFailed(int errorCode, int tag, boolean flag) {
		if (isFinishing()) {
			return;
		}

		// Only a load-more raised the counter, so only a load-more lowers it. For example,
		// noPayPage 2 becomes 3 for the request and returns to 2 when it fails, so the next pull
		// asks for page 3 again. A failed refresh leaves the old list untouched, since only a
		// success clears it.
		if (!flag) {
			switch (tag) {
			case TAG_ALL_ORDER:
				allPage--;
				xAll.stopLoadMore();
				break;
			case TAG_NO_PAYMENT:
				noPayPage--;
				xNoPay.stopLoadMore();
				break;
			case TAG_NO_RECEIVE:
				noRePage--;
				xNoReceive.stopLoadMore();
				break;
			case TAG_DISPATCHED:
				disPage--;
				xReceive.stopLoadMore();
				break;
			case TAG_COMPELETED:
				comPage--;
				xFinish.stopLoadMore();
				break;
			}
		}
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		PromptManager.closeProgressDialog();
		onLoad();
	}

	/**
	 * 无订单
	 */
	@Override
	public void noOrder(int tag, boolean flag) {
		if (isFinishing()) {
			return;
		}

		// When the tab already shows orders, the empty answer goes through onGetOrderSucess as an
		// empty page, so a load-more ends paging. Only a tab whose list is empty switches to its
		// empty layout.
		switch (tag) {
		case TAG_ALL_ORDER:
			if (allLists.size() > 0) {
				onGetOrderSucess(new ArrayList<Order>(), tag, flag);
			} else {
				showNoOrderView(nothing_all, xAll);
			}
			break;
		case TAG_NO_PAYMENT:
			if (noPayList.size() > 0) {
				onGetOrderSucess(new ArrayList<Order>(), tag, flag);
			} else {
				showNoOrderView(nothing_no_pay, xNoPay);
			}
			break;
		case TAG_NO_RECEIVE:
			if (noReceiveList.size() > 0) {
				onGetOrderSucess(new ArrayList<Order>(), tag, flag);
			} else {
				showNoOrderView(nothing_no_receive, xNoReceive);
			}
			break;
		case TAG_DISPATCHED:
			if (receivePayList.size() > 0) {
				onGetOrderSucess(new ArrayList<Order>(), tag, flag);
			} else {
				showNoOrderView(nothing_receive, xReceive);
			}
			break;
		case TAG_COMPELETED:
			if (finishList.size() > 0) {
				onGetOrderSucess(new ArrayList<Order>(), tag, flag);
			} else {
				showNoOrderView(nothing_no_finish, xFinish);
			}
			break;
		}
		// These steps are repeated here because the empty-layout branch does not pass through
		// onGetOrderSucess.
		showPager();
		PromptManager.closeProgressDialog();
		onLoad();
	}

	private void showNoOrderView(LinearLayout ll_nothing,
			XListView listView) {
		ll_nothing.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showOrderListView(LinearLayout ll_nothing,
			XListView listView) {
		ll_nothing.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

//*********************************************以下是监听重新加载与刷新，更新完成最后页**************************************************
	/**
	 * 刷新
	 */
	@Override
	public void onCategoryRefresh(final View view) {
		// The request is posted to the activity's handler with a one-second delay; the isFinishing
		// check covers a page that closes during that wait.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				// 刷新
				switch ((int) view.getTag()) {
				case TAG_ALL_ORDER:
					allPage = 1;
					flag = true;
					getDataFromNetDetail(TAG_ALL_ORDER, allPage, flag);
					break;
				case TAG_NO_PAYMENT:
					noPayPage = 1;
					flag = true;
					getDataFromNetDetail(TAG_NO_PAYMENT, noPayPage, flag);
					break;
				case TAG_NO_RECEIVE:
					noRePage = 1;
					flag = true;
					getDataFromNetDetail(TAG_NO_RECEIVE, noRePage, flag);
					break;
				case TAG_DISPATCHED:
					disPage = 1;
					flag = true;
					getDataFromNetDetail(TAG_DISPATCHED, disPage, flag);
					break;
				case TAG_COMPELETED:
					comPage = 1;
					flag = true;
					getDataFromNetDetail(TAG_COMPELETED, comPage, flag);
					break;
				}
			}
		}, 1000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onCategoryLoadMore(final View view) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				// 加载更多
				switch ((int) view.getTag()) {
				case TAG_ALL_ORDER:
					// The counter is raised before the request, and onGetOrderFailed lowers it
					// again if the request fails.
					allPage++;
					flag = false;
					getDataFromNetDetail(TAG_ALL_ORDER, allPage, flag);
					break;
				case TAG_NO_PAYMENT:
					noPayPage++;
					flag = false;
					getDataFromNetDetail(TAG_NO_PAYMENT, noPayPage, flag);
					break;
				case TAG_NO_RECEIVE:
					noRePage++;
					flag = false;
					getDataFromNetDetail(TAG_NO_RECEIVE, noRePage, flag);
					break;
				case TAG_DISPATCHED:
					disPage++;
					flag = false;
					getDataFromNetDetail(TAG_DISPATCHED, disPage, flag);
					break;
				case TAG_COMPELETED:
					comPage++;
					flag = false;
					getDataFromNetDetail(TAG_COMPELETED, comPage, flag);
					break;
				}
			}

		}, 1000);
	}

	/**
	 * 
	 * @param tag
	 *            用哪个标签展示
	 * @param page
	 *            当前是第几页
	 * @param flag
	 *            是刷新还是加载
	 */
	private void getDataFromNetDetail(int tag, int page, boolean flag) {
		// Only the all-orders request shows the progress dialog, and only until the first reply
		// has set up the pager. Each endpoint gets the id from SPUtils.getCurrentUser, and the
		// tag, page and flag go to DataProxy so its callback can route the reply.
		switch (tag) {
		case TAG_ALL_ORDER:
			if (first) {
				PromptManager.showProgressDialog(context, true);
			}
			dataProxy.getOrder("https://www.shop.example/api/v1/order/search_orders_all?customer_id=",
					SPUtils.getCurrentUser(this).getId(), tag, this, page, flag);
			break;
		case TAG_NO_PAYMENT:
			dataProxy.getOrder("https://www.shop.example/api/v1/order/search_orders_unpaid?customer_id=", SPUtils
					.getCurrentUser(this).getId(), tag, this, page, flag);
			break;
		case TAG_NO_RECEIVE:
			dataProxy.getOrder("https://www.shop.example/api/v1/order/search_orders_distribution?customer_id=",
					SPUtils.getCurrentUser(this).getId(), tag, this, page, flag);
			break;
		case TAG_DISPATCHED:
			dataProxy.getOrder("https://www.shop.example/api/v1/order/search_orders_receive?customer_id=", SPUtils
					.getCurrentUser(this).getId(), tag, this, page, flag);
			break;
		case TAG_COMPELETED:
			dataProxy.getOrder("https://www.shop.example/api/v1/order/search_orders_finish?customer_id=", SPUtils
					.getCurrentUser(this).getId(), tag, this, page, flag);
			break;
		}
	}

	/**
	 * 嵌入的适配器
	 * 
	 */
	private class MainPagerAdapter extends PagerAdapter {

		/**
		 * Pages are the five views built in init and kept in viewGroup. Destroying a page only
		 * detaches its view, and instantiateItem reattaches the same view, so each list keeps its
		 * state across paging.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewGroup.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewGroup.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return viewGroup.size();
		}

		/**
		 * instantiateItem returns the page view itself, so an identity check is enough to match a
		 * view to its page.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 监听滑动
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * 监听是哪个页面
	 */
	@Override
	public void onPageSelected(int position) {
		lastPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 声明周期管理
	@Override
	protected void onStop() {
		// Closing the drop-down on stop means the menu is shut when the page comes back.
		super.onStop();
		drop_down.setVisibility(View.GONE);
		isShow = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog PromptManager still holds, so it is not left attached to the
		// destroyed activity.
		Dialog dialog = PromptManager.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
