/*
 * Shows the tracking history of one parcel. init reads the tracking number, courier code and
 * courier details from the intent, fills the courier header, and starts getData on a worker
 * thread. getData asks EMSQuery for the traces as JSON, splits each trace into a time list and a
 * station list, and hands both lists to the main thread through MyHandler. Message 100 then builds
 * the adapter, while 101 (sent on any exception) only hides the spinner. Pull-to-refresh does not
 * query again; it rebuilds the list from the lists already loaded, and MyAdapter draws them newest
 * first as a timeline.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.service.EMSQuery;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.widget.CircleImageView;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EMSInformationActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private XListView listview;
    private TextView nothing_desc, delivery_mobile;
    private LinearLayout nothing_view;
    private ImageView title_back, call_wine;
    /**
     * Parallel lists: index i of timeList and index i of stationList describe the same trace
     * entry, in the order the JSON gave them.
     */
    private List<String> timeList = new ArrayList<String>(), stationList = new ArrayList<String>();
    private MyAdapter adapter;
    private boolean success = false;
    private String traces;
    private ProgressBar progressbar;
    private String ems;
    private String express;
    private String name;
    private CircleImageView icon_wine;
    private String url;
    private String photo;
    private String telephone;
    private String clicked_count;
    private String comment_count;
    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * its Runnables and messages run on the main thread.
     */
    private MyHandler handler = new MyHandler();

    @Override
    public void setContent() {
        setContentView(R.layout.activity_ems_info);
    }

    @Override
    public void init() {
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_back = (ImageView) findViewById(R.id.title_back);
        View delivery_view = LayoutInflater.from(this)
                .inflate(R.layout.include_nothing_view, null);
        // This view becomes the list header. Its nothing_view stays hidden until the query reports
        // no data.
        delivery_view.setPadding(0, 30, 0, 0);
        nothing_view = (LinearLayout) delivery_view
                .findViewById(R.id.nothing_view);
        nothing_desc = (TextView) delivery_view
                .findViewById(R.id.nothing_desc);
        nothing_view.setVisibility(View.GONE);
        TextView tv_name = (TextView) findViewById(R.id.name_wine);
        TextView tv_phone = (TextView) findViewById(R.id.phone_wine);
        TextView tv_comment = (TextView) findViewById(R.id.num_person);
        TextView tv_clicked = (TextView) findViewById(R.id.num_tv);
        icon_wine = (CircleImageView) findViewById(R.id.icon_wine);
        call_wine = (ImageView) findViewById(R.id.call_wine);
        title_name.setText("查询结果");
        Intent intent =getIntent();

        // These keys match the extras EMSActivity puts before starting this screen.
        express = intent.getStringExtra("express").toString();
        ems = intent.getStringExtra("ems").toString();
        name = intent.getStringExtra("name").toString();
        telephone = intent.getStringExtra("telephone").toString();
        comment_count = intent.getStringExtra("comment_count").toString();
        clicked_count = intent.getStringExtra("clicked_count").toString();
        url = intent.getStringExtra("url").toString();
        photo = intent.getStringExtra("photo").toString();
        tv_name.setText(name);
        tv_phone.setText(telephone);
        tv_comment.setText(clicked_count);
        tv_clicked.setText(comment_count);

        call_wine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog confirmCallDialog = new AlertDialog.Builder(context).create();
                View view = View.inflate(context, R.layout.confirm_call, null);
                CallDialogUtil.detilCall(context, view, telephone, confirmCallDialog);
            }
        });


        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        listview = (XListView) findViewById(R.id.listview);
        listview.addHeaderView(delivery_view);
        // Only pull-down refresh is offered; paging is switched off, and onLoadMore does nothing.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        title_back.setOnClickListener(this);
        try{
            // Any exception while loading the courier logo is swallowed, so getData still runs.
            ImageUtils.disPlay(context, icon_wine, "https://www.shop-host.example/"+ photo);
        }catch (Exception e){

        }
        getData();
    }

    private void getData() {
        // Copies the handler so the worker keeps posting to the same instance even if recycle
        // later clears the field.
        final MyHandler h = handler;
        new Thread() {
            @Override
            public void run() {
                EMSQuery query = new EMSQuery();
                try {
                    final List<String> times = new ArrayList<String>();
                    final List<String> stations = new ArrayList<String>();
                    // The network call and the parsing run off the main thread. Any exception,
                    // including a missing Success or Traces key, ends in message 101.
                    String json = query.getOrderTracesByJson(express, ems);
                    JSONObject object = new JSONObject(json);
                    success = object.getBoolean("Success");
                    traces = object.getString("Traces");
                    // When Success is false nothing is added, so empty lists are installed and
                    // message 100 still builds an empty list under the visible no-data header.
                    if (success) {
                        JSONArray array = new JSONArray(traces);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            times.add(jsonObject.get("AcceptTime").toString());
                            stations.add(jsonObject.get("AcceptStation").toString());
                        }
                    } else {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                nothing_view.setVisibility(View.VISIBLE);
                                nothing_desc.setText("数据不存在");
                            }
                        });
                    }
                    // The swap is posted rather than done here, so the adapter only sees lists
                    // changed on the main thread. It is queued on the same handler before message
                    // 100, so initList runs after the new lists are in place.
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            timeList = times;
                            stationList = stations;
                        }
                    });
                    h.sendEmptyMessage(100);
                } catch (Exception e) {
                    h.sendEmptyMessage(101);
                }
            }
        }.start();
    }


    /**
     * Makes a fresh adapter each time, so the list redraws from whatever timeList and stationList
     * hold now; it also hides the loading spinner.
     */
    private void initList() {
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // After one second the current lists are shown again and the refresh header is closed. The
        // isFinishing check keeps the views of a closing screen from being touched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                initList();
                listview.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows timeList, and stationList is read at the same indices, so both
            // lists must stay the same length.
            return timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_state, null);
            }
            TextView tv_state = (TextView) convertView.findViewById(R.id.states);
            TextView tv_time = (TextView) convertView.findViewById(R.id.time);
            ImageView status_icon = (ImageView) convertView
                    .findViewById(R.id.status_icon);
            View line_below = convertView.findViewById(R.id.line_below);
            View line_above = convertView.findViewById(R.id.line_above);
            // newest entry first
            tv_time.setText(timeList.get(timeList.size() - position - 1));
            // With three entries, position 0 shows index 2 and position 2 shows index 0.
            tv_state.setText(stationList.get(timeList.size() - position - 1));
            // A single entry draws no connecting lines. Otherwise the top row gets the
            // orderstatus_s icon and a line below only, the bottom row a line above only, and
            // middle rows both lines with the orderstatus_n icon.
            if (timeList.size() == 1) {
                line_below.setVisibility(View.GONE);
                line_above.setVisibility(View.GONE);
                status_icon.setImageResource(R.drawable.orderstatus_s);
            } else if (position == 0) {
                line_below.setVisibility(View.VISIBLE);
                line_above.setVisibility(View.GONE);
                status_icon.setImageResource(R.drawable.orderstatus_s);
            } else if (position == timeList.size() - 1) {
                line_below.setVisibility(View.GONE);
                line_above.setVisibility(View.VISIBLE);
                status_icon.setImageResource(R.drawable.orderstatus_n);
            } else {
                line_below.setVisibility(View.VISIBLE);
                line_above.setVisibility(View.VISIBLE);
                status_icon.setImageResource(R.drawable.orderstatus_n);
            }
            return convertView;
        }

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish are ignored, so views of a closing screen are not
            // touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    initList();
                    break;
                case 101:
                    progressbar.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }

    @Override
    public void recycle() {
        super.recycle();
        // Drops pending refresh Runnables and queued messages before the field is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
