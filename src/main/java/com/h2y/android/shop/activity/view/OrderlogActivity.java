/*
 * Shows a customer's trade records as a header with a monthly summary above a paged
 * pull-to-refresh list of monthly logs. init reads customer_id, builds the list and header, then
 * requests only the summary. A successful summary in onOrderMouthSummary starts the page-1 log
 * request, whose result arrives in onOrderMouthLog. Refresh and load-more post a delayed request
 * that sets page and calls stop() to disable both pull gestures. onLoad re-enables them when a
 * response comes back. page and AllmonthLogs are the state shared by these callbacks.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.OrderLogAdapter;
import com.h2y.android.shop.activity.model.MonthLog;
import com.h2y.android.shop.activity.model.MonthSummary;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.List;

/**
 * 交易记录
 */
public class OrderlogActivity extends BaseActivity implements View.OnClickListener, DataProxy.OrderMouthSummaryListener, DataProxy.OrderMouthLogListener, XListView.IXListViewListener {

    /**
     * Both views sit in the list header and are filled only from a successful summary response.
     */
    private TextView time, xiaoFei;
    private String customer_id;
    private XListView listView;
    /**
     * Null until the first successful page; page 1 takes the returned list itself, and later pages
     * are appended to that same list in place.
     */
    List<MonthLog> AllmonthLogs;/**<每月消费记录的数据列表*/
    private OrderLogAdapter adapter;
    private View empty_textView, empty_progressbar;
    /**
     * 1-based number of the page last requested; load-more raises it before the request, and a
     * failed response lowers it again.
     */
    private int page = 1;
    /**
     * Posts the refresh and load-more requests 1000 ms after the gesture.
     */
    private Handler mHandler = new Handler();
    private DataProxy dataProxy;


    @Override
    public void setContent() {
        setContentView(R.layout.activity_orderlog);
    }

    @Override
    public void init() {


        // Passed to both the summary request and every log page request.
        customer_id = getIntent().getStringExtra("customer_id");

        TextView title_name = (TextView) findViewById(R.id.title_name);
        View title_back = findViewById(R.id.title_back);
        title_name.setText("交易记录");
        title_back.setOnClickListener(this);
        empty_textView = findViewById(R.id.empty_textView);
        empty_progressbar = findViewById(R.id.empty_progressbar);


        listView = (XListView) findViewById(R.id.listView);
        View head_orderlog = LayoutInflater.from(this).inflate(R.layout.head_order_log, null);
        time = (TextView) head_orderlog.findViewById(R.id.time);
        xiaoFei = (TextView) head_orderlog.findViewById(R.id.xiaoFei);


        // The spinner stands as the empty view while loading; after the first response it is
        // swapped for empty_textView.
        listView.setEmptyView(empty_progressbar);
        listView.addHeaderView(head_orderlog);

        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        /**<点击记录，进入详情*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderlogActivity.this, OrderLogDetailActivity.class);
                // The click position counts rows above the data, and the code treats two rows as
                // preceding the first log, so position 2 maps to AllmonthLogs index 0.
                intent.putExtra("phone_book_order_id",AllmonthLogs.get(position-2).getId());
                startActivity(intent);
            }
        });


        dataProxy = new DataProxy(this);
        // Only the summary is requested here; log page 1 follows from its success callback, so no
        // logs load if the summary fails.
        dataProxy.OrderMouthSummary(this, customer_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                OrderlogActivity.this.finish();
                break;
        }
    }

    @Override
    public void onOrderMouthSummary(boolean success, MonthSummary mMonthSummary) {
        // Responses arriving after the page is closing leave the views untouched.
        if (isFinishing()) return;

        if (success) {
            time.setText(mMonthSummary.getTime() + "");
            xiaoFei.setText(mMonthSummary.getSum() + "");
            dataProxy.OrderMouthLog(this, customer_id, page);
        } else {
            // With no log request made, the spinner is replaced by the empty text and the list
            // stays empty.
            listView.setEmptyView(empty_textView);
            empty_progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderMouthLog(boolean success, List<MonthLog> MonthLogs) {
        if (isFinishing()) return;

        if (success) {
            // Page 1 (first load or refresh) replaces the list, and later pages append. For
            // example, 10 rows plus a page 2 of 10 gives 20.
            if (page == 1) {
                AllmonthLogs = MonthLogs;
            } else {
                AllmonthLogs.addAll(MonthLogs);
            }

            // The adapter is created on the first success and reused afterwards with the current
            // list.
            if (adapter == null) {
                adapter = new OrderLogAdapter(this, AllmonthLogs);
                listView.setAdapter(adapter);
            } else {
                adapter.setLogs(AllmonthLogs);
            }
            // This turns the pull gestures back on after stop() disabled them. On failure the
            // else branch does the same.
            onLoad();
            adapter.notifyDataSetChanged();
        } else {
            // Rolls back the failed load-more so the next one asks for the same page. For example,
            // if page 3 fails, page returns to 2 and the next load-more requests 3 again, while a
            // failed page 1 stays 1.
            if (page > 1) page--;
            onLoad();
        }

        // Runs on success and failure alike, so the spinner never stays up after a log response.
        listView.setEmptyView(empty_textView);
        empty_progressbar.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // Resetting to 1 makes the response replace the list rather than append to it.
                page = 1;
                dataProxy.OrderMouthLog(OrderlogActivity.this, customer_id, page);
                // Both pull gestures stay disabled until a response calls onLoad, so no
                // second request starts meanwhile.
                stop();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // Incremented before the request so the response handler sees the page it asked
                // for.
                page++;
                dataProxy.OrderMouthLog(OrderlogActivity.this, customer_id, page);
                stop();
            }
        }, 1000L);
    }

    private void stop() {
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    /**
     * Ends both loading indicators, re-enables both gestures that stop() turned off, and stamps
     * the refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
