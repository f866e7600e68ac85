package com.h2y.android.shop.activity.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.OrderStatesAdapter;
import com.h2y.android.shop.activity.model.OrderState;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.List;

/**
 * 订单跟踪: the state history of the order shown by OrderDetailsActivity2, loaded from
 * order_track and drawn newest first by OrderStatesAdapter. Pull-to-refresh reloads it.
 */
public class OrderStatesFragment extends Fragment implements DataProxy.GetOrderStatesListener,
        XListView.IXListViewListener {
    private Context context;
    private OrderDetailsActivity2 activity;
    private DataProxy dataProxy;
    private String orderID;
    private XListView listView;
    private ProgressBar progress;
    private TextView tvEmpty;
    private OrderStatesAdapter adapter;
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_states, null);
        listView = (XListView) view.findViewById(R.id.lv_order_states);
        progress = (ProgressBar) view.findViewById(R.id.pb_order_states);
        tvEmpty = (TextView) view.findViewById(R.id.tv_order_states_empty);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The spinner is the empty view until the first answer arrives.
        listView.setEmptyView(progress);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be OrderDetailsActivity2; it holds the order id.
        activity = (OrderDetailsActivity2) getActivity();
        context = getContext();
        orderID = activity.getOrderID();
        dataProxy = new DataProxy(context);
        getStatesFromNet();
    }

    /**
     * Requests the order's states. OrderDetailsFragment also calls this after a cancel; before the
     * tab was first shown this fragment is not created yet and loads when it is.
     */
    public void getStatesFromNet() {
        if (dataProxy == null) {
            return;
        }
        dataProxy.getOrderStates(orderID, this);
    }

    @Override
    public void onGetOrderDetails(boolean success, List<OrderState> orderStates) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        onLoad();
        // From the first answer on, an empty list shows the text instead of the spinner.
        listView.setEmptyView(tvEmpty);
        progress.setVisibility(View.GONE);
        // DataProxy reports an empty history as a failure too; the list then stays as it was.
        if (success) {
            if (adapter == null) {
                adapter = new OrderStatesAdapter(context, orderStates);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(orderStates);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Runs after a one-second delay, as the details tab does; the activity may close meanwhile.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getStatesFromNet();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
