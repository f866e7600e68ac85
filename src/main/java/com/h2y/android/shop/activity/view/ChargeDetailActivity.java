/*
 * Shows the user's recharge history as a paged, pull-to-refresh list, with totals shown through
 * the adapter. init expects the view fields to be bound already and then requests page 1 and the
 * totals through DataProxy. Refreshing resets the page to 1 and scrolling to the end increments
 * it, both after a one-second delay. The DataProxy callbacks rebuild the adapter from the shared
 * listFormal and ChargeMap, so the list replies and the totals reply can arrive in either order.
 */
package com.h2y.android.shop.activity.view;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ChargeDetailAdapter;
import com.h2y.android.shop.activity.model.ChargeDetail;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.PinnedSectionXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeDetailActivity extends BaseActivity
    implements PinnedSectionXListView.IXListViewListener, AbsListView.OnScrollListener,
    DataProxy.ChargeDetialListener, DataProxy.ChargeTotalListener {
  PinnedSectionXListView charge_list;
  TextView title_name;
  LinearLayout ll_no_net;

  /**
   * One-based page number sent with every detail request; onRefresh sets it back to 1 and Loading
   * adds 1.
   */
  private int page = 1;
  private ChargeDetailAdapter chargeDetailAdapter;
  private List<ChargeDetail> listFormal;
  private DataProxy dataProxy;
  private Handler mHandler = new Handler();
  /**
   * Totals from onChargeTotal; every new adapter gets the current map, which stays empty until
   * that reply arrives.
   */
  private Map<String, String> ChargeMap = new HashMap<>();


  @Override public void setContent() {
    setContentView(R.layout.activity_charge_detail);
  }

  @Override public void init() {
    title_name.setText("充值记录");

    // When offline, only the no-network layout is shown: no listeners are attached and no request
    // is sent, so dataProxy stays null.
    if (NetAvailableUtils.isNetworkAvailable(context)) {
      ll_no_net.setVisibility(View.GONE);
      dataProxy = new DataProxy(context);
      charge_list.setPullRefreshEnable(true);
      charge_list.setXListViewListener(this);
      charge_list.setRefreshTime(PinnedSectionXListView.getTime());
      charge_list.setShadowVisible(false);
      charge_list.setOnScrollListener(this);
      listFormal = new ArrayList<>();
      initData();
      dataProxy.getChargeTotal(this, SPUtils.getCurrentUser(context).getId());
    } else {
      ll_no_net.setVisibility(View.VISIBLE);
    }
  }

  void onBack(View v) {
    finish();
  }

  private void initData() {

    dataProxy.getChargeDetail(this, SPUtils.getCurrentUser(context).getId(), page + "");
  }

  @Override public void onRefresh() {
    mHandler.postDelayed(new Runnable() {
      public void run() {
        if (isFinishing()) {
          return;
        }
        page = 1;
        initData();
      }
    }, 1000);
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

    // Loads the next page when scrolling stops with the last item visible, for example at position
    // 19 when getCount returns 20.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        && view.getLastVisiblePosition() == view.getCount() - 1) {
      Loading();
    }
  }

  /**
   * Waits one second, then increments page and requests it; onGetMoreData appends the result.
   */
  public void Loading() {
    mHandler.postDelayed(new Runnable() {
      public void run() {
        if (isFinishing()) {
          return;
        }
        page++;

        initData();
      }
    }, 1000);
  }

  @Override public void onGetFirstPageData(List<ChargeDetail> list) {
    if (isFinishing()) {
      return;
    }
    Loaded();
    charge_list.stopRefresh();

    // The first page replaces the list contents instead of appending, so a refresh does not
    // duplicate rows.
    listFormal.clear();
    listFormal.addAll(list);

    chargeDetailAdapter = new ChargeDetailAdapter(context, listFormal, ChargeMap);

    charge_list.setAdapter(chargeDetailAdapter);
  }

  private void Loaded() {
  }

  @Override public void onGetMoreData(List<ChargeDetail> list) {
    if (isFinishing()) {
      return;
    }
    Loaded();
    charge_list.stopRefresh();
    // Records the count before appending and selects that position afterwards, so with 20 rows and
    // 10 new ones the view jumps to position 20, the first new row, instead of the top of the new
    // adapter.
    int currentPosition = charge_list.getCount();
    listFormal.addAll(list);

    chargeDetailAdapter = new ChargeDetailAdapter(context, listFormal, ChargeMap);
    charge_list.setAdapter(chargeDetailAdapter);
    charge_list.setSelection(currentPosition);
  }

  @Override public void ongetNoCharge() {
    if (isFinishing()) {
      return;
    }
    Loaded();
    charge_list.stopRefresh();
  }

  @Override public void onGetNoData() {
    if (isFinishing()) {}
  }

  @Override public void ongetNoMoreData() {
    if (isFinishing()) {
      return;
    }
    charge_list.stopRefresh();
    Loaded();
  }

  @Override public void onChargeTotal(Map<String, String> map) {
    if (isFinishing()) {
      return;
    }
    // Replacing the adapter with the current listFormal keeps any pages already loaded while
    // adding the totals.
    ChargeMap = map;

    chargeDetailAdapter = new ChargeDetailAdapter(context, listFormal, ChargeMap);
    charge_list.setAdapter(chargeDetailAdapter);
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {

  }

  @Override public void recycle() {
    super.recycle();

    // Drops pending refresh and load runnables so none runs after recycle.
    mHandler.removeCallbacksAndMessages(null);
    mHandler = null;
  }
}
