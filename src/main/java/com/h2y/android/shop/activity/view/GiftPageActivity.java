/*
 * Shows the current user's gift bags in a paged, pull-to-refresh list that a popup menu under the
 * title-bar icon switches between a received list and a sent list. Both loaders post the customer
 * id and page number, parse a JSON array with Gson, and either replace mList (page 1) or append to
 * it; the adapter shares mList. pageIndex is shared state: refresh and list switches reset it to
 * 1, load-more increments it, and each request keeps the page it asked for so late responses are
 * dropped and a failed load-more is rolled back. flag records which list's response was last
 * accepted and steers refresh, load-more and item taps. Tapping an unclaimed received gift posts a
 * claim, then opens GiftPageDetailActivity for a result, and result 145 reloads the received list.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.GiftPageAdapter;
import com.h2y.android.shop.activity.model.GiftPage;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class GiftPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mHistory is the title-bar icon that opens and closes the popup for choosing between the
     * received and sent lists.
     */
    private ImageView mTitleBack, mHistory;
    private TextView mTitleName;
    private XListView mGiftPage;
    /**
     * Backing list handed to the adapter: page-1 responses clear it, later pages append to it, and
     * item taps index it with position - 1.
     */
    private List<GiftPage> mList = new ArrayList<GiftPage>();
    private Gson gson = new Gson();
    private GiftPageAdapter mAdapter;
    private LinearLayout mGiftEmpty;
    private PopupWindow popupwindow;

    /**
     * Created along with the activity, so the delayed refresh and load-more runnables run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One-based page number sent with each list request; the received and sent lists share it.
     */
    private int pageIndex = 1;
    /**
     * Static, so every instance of this activity uses one client for claim requests.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    private final int RECV = 0;
    private final int SEND = 1;
    /**
     * Starts as RECV to match the first load in init and the initial title.
     */
    private int flag = RECV;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_gift_page);
    }

    @Override
    public void init() {
        findViewById();
        // The first load is always the received list, page 1.
        initDataRecv(SPUtils.getCurrentUser(getApplicationContext()).getId());
    }

    private void findViewById() {
        mGiftPage = (XListView) findViewById(R.id.gift_page_lv);
        mGiftPage.setPullLoadEnable(true);
        mGiftPage.setPullRefreshEnable(true);
        mGiftPage.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The request starts one second after the pull; the isFinishing check skips it if
                // the activity began finishing during that second.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Page 1 makes the response replace mList instead of appending, and
                        // re-enabling load-more undoes an earlier end-of-list.
                        pageIndex = 1;
                        mGiftPage.setPullLoadEnable(true);
                        if (flag == RECV) {
                            initDataRecv(SPUtils.getCurrentUser(getApplicationContext()).getId());
                        } else if (flag == SEND) {
                            initDataSend(SPUtils.getCurrentUser(getApplicationContext()).getId());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Incremented before the request so it asks for the next page; the error
                        // handler rolls it back if that page fails.
                        pageIndex++;
                        if (flag == RECV) {
                            initDataRecv(SPUtils.getCurrentUser(getApplicationContext()).getId());
                        } else if (flag == SEND) {
                            initDataSend(SPUtils.getCurrentUser(getApplicationContext()).getId());
                        }
                    }
                }, 1000);
            }
        });
        mGiftEmpty = (LinearLayout) findViewById(R.id.giftempty_lay);
        mTitleBack = (ImageView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText("收到的礼包");
        mHistory = (ImageView) findViewById(R.id.history_tv);
        mHistory.setVisibility(View.VISIBLE);
        mHistory.setOnClickListener(this);
    }

    private void initDataRecv(String customer_id) {
        // page keeps the number this request was sent with, because pageIndex may change (refresh,
        // list switch) before the response arrives.
        final int page = pageIndex;
        AndroidNetworking.post("https://shop.example/api/v1/giftBag/claim_list").addBodyParameter("customer_id", customer_id)
                .addBodyParameter("page", String.valueOf(pageIndex)).build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onError(ANError error) {
                        if (isFinishing()) {
                            return;
                        }
                        // Rolls back only the load-more that failed, and only if nothing has
                        // changed pageIndex since; e.g. page 3 fails, pageIndex drops to 2, and
                        // the next load-more asks for page 3 again.
                        if (page == pageIndex && pageIndex > 1) {
                            pageIndex--;
                        }
                        Toast.makeText(getApplicationContext(), "暂无数据，抱歉" + error.getErrorCode(),
                                Toast.LENGTH_SHORT).show();
                        // Called on failure too, so the refresh and load-more indicators stop
                        // either way.
                        onLoad();
                    }

                    @Override
                    public void onResponse(String body) {
                        // Drops a response whose page is no longer current; e.g. a refresh reset
                        // pageIndex to 1 while page 3 was still in flight.
                        if (isFinishing() || page != pageIndex) {
                            return;
                        }
                        // flag changes only when a response is accepted, so a list switch whose
                        // request fails leaves flag on the previous list.
                        flag = RECV;
                        // The body must be a JSON array of GiftPage; an empty body gives null,
                        // which the next check treats as no items.
                        List<GiftPage> list = gson.fromJson(body, new TypeToken<ArrayList<GiftPage>>() {
                        }.getType());
                        // No items on page 1 swaps the list for the empty layout; no items on a
                        // later page only means the end of the list.
                        if (list == null || list.size() == 0) {
                            if (pageIndex == 1) {
                                mList.clear();
                                mGiftPage.setVisibility(View.GONE);
                                mGiftEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mGiftPage.setPullLoadEnable(false);
                            }
                        } else {
                            if (pageIndex == 1) {
                                mList.clear();
                                mList.addAll(list);
                            } else {
                                mList.addAll(list);
                            }
                            // A page of fewer than 20 items is taken as the last one; e.g. 7 items
                            // on page 2 turns load-more off.
                            if (list.size() < 20) {
                                mGiftPage.setPullLoadEnable(false);
                            }
                            mGiftPage.setVisibility(View.VISIBLE);
                            mGiftEmpty.setVisibility(View.GONE);
                            // Builds the adapter on the first non-empty page, otherwise refreshes
                            // it with the updated mList.
                            showListView();
                        }
                        onLoad();
                    }
                });
    }

    private void initDataSend(String customer_id) {
        final int page = pageIndex;
        // Same flow as initDataRecv, but against the sent-list endpoint with an extra type
        // parameter of "1"; it also logs the raw body.
        AndroidNetworking.post("https://shop.example/api/v1/giftBag/send_list").addBodyParameter("customer_id", customer_id)
                .addBodyParameter("page", String.valueOf(pageIndex)).addBodyParameter("type", "1").build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onError(ANError error) {
                        if (isFinishing()) {
                            return;
                        }
                        if (page == pageIndex && pageIndex > 1) {
                            pageIndex--;
                        }
                        Toast.makeText(getApplicationContext(), "暂无数据，抱歉" + error.getErrorCode(),
                                Toast.LENGTH_SHORT).show();
                        onLoad();
                    }

                    @Override
                    public void onResponse(String body) {
                        if (isFinishing() || page != pageIndex) {
                            return;
                        }
                        // Marks the sent list as current so refresh, load-more and item taps
                        // follow it.
                        flag = SEND;
                        L.d("body=" + body);
                        List<GiftPage> list = gson.fromJson(body, new TypeToken<ArrayList<GiftPage>>() {
                        }.getType());
                        if (list == null || list.size() == 0) {
                            if (pageIndex == 1) {
                                mList.clear();
                                mGiftPage.setVisibility(View.GONE);
                                mGiftEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mGiftPage.setPullLoadEnable(false);
                            }
                        } else {
                            if (pageIndex == 1) {
                                mList.clear();
                                mList.addAll(list);
                            } else {
                                mList.addAll(list);
                            }
                            if (list.size() < 20) {
                                mGiftPage.setPullLoadEnable(false);
                            }
                            mGiftPage.setVisibility(View.VISIBLE);
                            mGiftEmpty.setVisibility(View.GONE);
                            showListView();
                        }
                        onLoad();
                    }
                });
    }

    /**
     * Stops whichever indicator is running, refresh or load-more, and stamps the refresh time.
     */
    private void onLoad() {
        mGiftPage.stopLoadMore();
        mGiftPage.stopRefresh();
        mGiftPage.setRefreshTime(ActivityUtil.getTimeStr());
    }

    /**
     * The adapter and click listener are created once; the listener reads flag and mList at tap
     * time, so it follows whichever list is currently shown.
     */
    private void showListView() {
        if (mAdapter == null) {
            mAdapter = new GiftPageAdapter(this, mList);
            mGiftPage.setAdapter(mAdapter);
            mGiftPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position 0 is the list header
                    if (position == 0) {
                        return;
                    }
                    // position - 1 maps the list position to an mList index past the header; e.g.
                    // position 1 is mList.get(0).
                    final String gift_bag_id = mList.get(position - 1).getId();
                    // Status 0 on the received list posts a claim before opening details; on the
                    // sent list it just opens details. Status 1 and -1 open details directly, and
                    // any other value does nothing.
                    if (mList.get(position - 1).getSign_status() == 0) {
                        if (flag == RECV) {
                            RequestParams params = new RequestParams();
                            params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
                            params.put("gift_bag_id", gift_bag_id);
                            // Posts the current customer id and this gift bag id to the claim
                            // endpoint.
                            client.post("https://shop.example/api/v1/giftBag/claim", params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    Toast.makeText(GiftPageActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra("gift_bag_id", gift_bag_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getApplicationContext(), GiftPageDetailActivity.class);
                                    // Started for a result so onActivityResult gets the code the
                                    // detail screen sets; the other taps use startActivity and get
                                    // no result.
                                    startActivityForResult(intent, 125);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                        Throwable error) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    Toast.makeText(GiftPageActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (flag == SEND) {
                            Intent intent = new Intent();
                            intent.putExtra("gift_bag_id", gift_bag_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getApplicationContext(), GiftPageDetailActivity.class);
                            startActivity(intent);
                        }
                    } else if (1 == mList.get(position - 1).getSign_status()) {
                        Intent intent = new Intent();
                        intent.putExtra("gift_bag_id", gift_bag_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(getApplicationContext(), GiftPageDetailActivity.class);
                        startActivity(intent);
                    } else if (-1 == mList.get(position - 1).getSign_status()) {
                        Intent intent = new Intent();
                        intent.putExtra("gift_bag_id", gift_bag_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(getApplicationContext(), GiftPageDetailActivity.class);
                        startActivity(intent);
                    }
                }

            });
        } else {
            // Passes the same mList the adapter was created with, after it has been cleared or
            // appended to.
            mAdapter.refresh(mList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.history_tv:
                // The icon toggles: while the popup shows it dismisses it; otherwise a new popup
                // is built and shown under the icon, 10 px down.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(mHistory, 0, 10);
                }
                break;
            // receive_gift and send_gift are the popup's text views, which get this activity as
            // their click listener in initmPopupWindowView.
            case R.id.receive_gift:
                mTitleName.setText("收到的礼包");
                popupwindow.dismiss();
                // Picking the list already shown only changes the title and closes the popup;
                // otherwise paging resets and page 1 of the other list loads.
                if (flag == RECV) {
                    return;
                } else {
                    pageIndex = 1;
                    mGiftPage.setPullLoadEnable(true);
                    initDataRecv(SPUtils.getCurrentUser(getApplicationContext()).getId());
                }
                break;
            case R.id.send_gift:
                mTitleName.setText("送出的礼包");
                popupwindow.dismiss();
                if (flag == SEND) {
                    return;
                } else {
                    pageIndex = 1;
                    mGiftPage.setPullLoadEnable(true);
                    initDataSend(SPUtils.getCurrentUser(getApplicationContext()).getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GiftPageDetailActivity sets 145 after loading its details; the received list reloads
        // from page 1 and result 143 is passed to this activity's caller.
        if (resultCode == 145) {
            pageIndex = 1;
            mGiftPage.setPullLoadEnable(true);
            initDataRecv(SPUtils.getCurrentUser(getApplicationContext()).getId());
            setResult(143);
        }
    }

    /**
     * Inflates a new full-screen popup on each call, with a fade animation and this activity as
     * click listener for both menu entries.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setAnimationStyle(R.style.animationfade);
        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    // Clearing the field makes the next icon tap build a new popup.
                    popupwindow = null;
                }
                return false;
            }
        });
        TextView send_gift = (TextView) customView.findViewById(R.id.send_gift);
        TextView receive_gift = (TextView) customView.findViewById(R.id.receive_gift);
        send_gift.setOnClickListener(this);
        receive_gift.setOnClickListener(this);
    }
}
