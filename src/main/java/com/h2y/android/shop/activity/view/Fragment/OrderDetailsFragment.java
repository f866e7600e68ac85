/*
 * Shows one order's details inside OrderDetailsActivity2 and offers whatever action the order's
 * workflow state allows. onActivityCreated takes the order ID from the host, inflates the list
 * header and footer, and starts a fetch through DataProxy. DataProxy reports back through the
 * listener methods this fragment implements; onGetDetails stores the order and calls initList to
 * fill the screen. initList shows one of two list containers: a waiting-for-refund view when the
 * first refund record has no refund state, or else the normal view, whose bottom bar label and
 * click action follow the workflow state. Action results reload the order, open another screen or
 * finish the host, and pull-to-refresh on either list reloads after one second.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.OrderDetailsAdapter;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.OrderCommentActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;
import com.h2y.android.shop.activity.view.RefundActivity;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an OrderDetailsActivity2 that also implements CancelListener and
 * ClickStatusListener, because onActivityCreated casts getActivity() to all three types. A host
 * that does not implement them fails there with a ClassCastException.
 */
public class OrderDetailsFragment extends Fragment implements DataProxy.CancelOrderListener, DataProxy.ConfirmReceiveListener,
        DataProxy.OrderDetailsListener, DataProxy.AgreeRefulseRefundListener, DataProxy.ApplyForCustomerComplain, XListView.IXListViewListener {
    /**
     * Created in onActivityCreated. Every network action goes through it, with this fragment
     * passed as the callback.
     */
    private DataProxy dataProxy;
    /**
     * Null until the first successful onGetDetails. initList, isWaitRefunding and the click
     * handlers all read it, so none of them may run before a load succeeds.
     */
    private Order order;
    /**
     * Read once from the host activity. It is the key for fetching, cancelling, confirming,
     * refunding and complaining.
     */
    private String orderID;
    private Context context;
    /**
     * Posts the delayed reload in onRefresh. It is created with the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Caches the complaint dialog so that showDialog builds it only once.
     */
    private AlertDialog dialog;
    //header中的控件
    private View header, headerWaitRefunding;
    private TextView tv_all_goods_money, order_num, order_time, name, mobile, address, status_c,
            tvTempReceiver, tvTempTelephone;
    //foot中的控件
    private View foot;
    private TextView tv_distribution_money, tv_useintegral_cost, tv_coupon;
    private XListView listView, xlvWaitingRefund;//等待退款列表
    //底部视图控件
    private TextView tv_selected, tv_pay_cost;
    /**
     * Holds the order's ordergoods, or ordergoodcompleteds when ordergoods is null. The same list
     * feeds whichever list view is showing.
     */
    private List<ProductInPrePay> productList;
    private OrderDetailsAdapter adapter;
    private RelativeLayout submit;
    private CancelListener mListener;
    private LinearLayout bottomView, llBottomStatus;
    /**
     * The host, cast once in onActivityCreated. onOrderCancel uses it to reach the order-states
     * fragment.
     */
    private OrderDetailsActivity2 activity;
    private ClickStatusListener clickListener;
    private LinearLayout llActualPayment, llWaitingRefund, llBottomRefund, llNomal;//整个非退款中视图
    private LinearLayout orderStatusLeft;
    private TextView tvOrderStatusLeft;
    private LinearLayout llTempReceiver;
    private TextView tvRefundStatus, tvRefundTime, tvRefundOrderNum, tvRefundOrderName, tvRefundCount,
            tvRefundPrice, tvRefundPaymode;

    /**
     * Called on the host after every successful details load.
     */
    public interface ClickStatusListener {
        void canClickStatus();
    }

    /**
     * The host shows its cancel control when this receives true and hides it when it receives
     * false. initList sets the value per workflow state.
     */
    public interface CancelListener {
        void showCancel(boolean isShow);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fragment lifecycle runs onCreateView before onActivityCreated, so the layout views
        // already exist when this setup starts the fetch whose reply fills them.
        activity = (OrderDetailsActivity2) getActivity();
        context = getContext();
        orderID = activity.getOrderID();
        dataProxy = new DataProxy(context);
        mListener = ((CancelListener) getActivity());
        clickListener = ((ClickStatusListener) getActivity());
        // The header and footer are inflated without a parent. initList attaches them to listView
        // only on the first load.
        header = View.inflate(context, R.layout.header_order_details, null);
        foot = View.inflate(context, R.layout.foot_order_details, null);
        //临时收货人视图
        tvTempReceiver = (TextView) header.findViewById(R.id.tv_temp_receiver);
        tvTempTelephone = (TextView) header.findViewById(R.id.tv_temp_telephone);
        llTempReceiver = (LinearLayout) header.findViewById(R.id.ll_temp_receiver);
        //初始化foot中的控件
        tv_all_goods_money = (TextView) foot.findViewById(R.id.all_goods_money);
        //初始化header中的控件
        order_num = (TextView) header.findViewById(R.id.order_num);
        order_time = (TextView) header.findViewById(R.id.order_time);
        name = (TextView) header.findViewById(R.id.name);
        mobile = (TextView) header.findViewById(R.id.mobile);
        address = (TextView) header.findViewById(R.id.address);
        status_c = (TextView) header.findViewById(R.id.status_c);
        tv_distribution_money = (TextView) foot.findViewById(R.id.distribution_money);
        tv_useintegral_cost = (TextView) foot.findViewById(R.id.useintegral_cost);
        tv_coupon = (TextView) foot.findViewById(R.id.coupon);

        //初始化退款中视图控件
        headerWaitRefunding = View.inflate(context, R.layout.header_wait_refunding, null);
        tvRefundStatus = (TextView) headerWaitRefunding.findViewById(R.id.refund_statue);
        tvRefundTime = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_time);
        tvRefundOrderNum = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_num);
        tvRefundOrderName = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_name);
        tvRefundCount = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_count);
        tvRefundPrice = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_price);
        tvRefundPaymode = (TextView) headerWaitRefunding.findViewById(R.id.refund_order_paymode);

        // onGetDetails closes this progress dialog on both success and failure.
        PromptManager.showProgressDialog(context, true);
        getDetailsFormNet();
    }

    /**
     * Asynchronous: the result arrives later in onGetDetails. Pull-to-refresh, a successful cancel
     * with the "tags" extra, and a successful complaint all call this again.
     */
    public void getDetailsFormNet() {
        dataProxy.getOrderDetails(orderID, this);//获取网络数据刷新当前页面
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds both containers, normal and waiting-refund. The bottom bar and the refund bottom
        // stay hidden until initList decides which container applies.
        View view = inflater.inflate(R.layout.fragment_order_details, null);
        llNomal = ((LinearLayout) view.findViewById(R.id.ll_nomal));
        orderStatusLeft = ((LinearLayout) view.findViewById(R.id.order_status_left));
        tvOrderStatusLeft = ((TextView) view.findViewById(R.id.tv_status_left));
        llActualPayment = ((LinearLayout) view.findViewById(R.id.ll_actual_payment));
        listView = (XListView) view.findViewById(R.id.listview);
        // Pull-to-refresh is enabled and paging is disabled on both lists, so onLoadMore is never
        // needed.
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        submit = (RelativeLayout) view.findViewById(R.id.submit);
        tv_selected = ((TextView) view.findViewById(R.id.tv_selected));
        tv_pay_cost = (TextView) view.findViewById(R.id.pay_cost);
        bottomView = (LinearLayout) view.findViewById(R.id.bottomView);
        llBottomStatus = (LinearLayout) view.findViewById(R.id.ll_bottom_status);
        bottomView.setVisibility(View.GONE);
        //初始化等待退款列表
        llWaitingRefund = (LinearLayout) view.findViewById(R.id.ll_waiting_refund);
        xlvWaitingRefund = ((XListView) view.findViewById(R.id.xlv_waiting_refund));
        llBottomRefund = (LinearLayout) view.findViewById(R.id.ll_bottom_waitrefund);
        //底部视图隐藏
        llBottomRefund.setVisibility(View.GONE);

        xlvWaitingRefund.setPullRefreshEnable(true);
        xlvWaitingRefund.setXListViewListener(this);
        xlvWaitingRefund.setPullLoadEnable(false);
        return view;
    }

    @Override
    public void onConfirmReceive(Order order, boolean isOk) {
        // Replies that arrive after the host has gone or is finishing are dropped, so no toast or
        // navigation runs against a dead screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isOk) {
                //订单完成需要跳转到订单列表的已完成页面
                Intent intent = new Intent(getContext(), MyOrdersActivity.class);
                intent.putExtra("title", "已完成");
                intent.putExtra("state_finished", "finished");
                // Request code 133 has no case in onActivityResult. The host is finished right
                // after the new screen starts.
                startActivityForResult(intent, 133);
                getActivity().finish();
            } else {
                Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetDetails(boolean isOk, Order order) {
        // Both branches call onLoad so that a pull-to-refresh indicator stops even when the fetch
        // fails.
        if (getActivity() != null && !getActivity().isFinishing()) {
            PromptManager.closeProgressDialog();
            if (isOk) {
                this.order = order;
                // The host is told only after this.order is set, so any status click it then
                // allows sees the loaded order.
                clickListener.canClickStatus();
                OrderDetailsActivity2 activity = (OrderDetailsActivity2) getActivity();
                if (activity != null) {
                    activity.setOrder(order);
                }
                L.d("onGetDetails order:" + order);
                L.d("onGetDetails bID:" + GlobalParams.STORE_ID);
                onLoad();
                //在tv赋值,显示已完成订单与取消订单的底部tv
                initList();
            } else {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                onLoad();
            }
        }
    }

    @Override
    public void onOrderCancel(Order order, boolean isOk) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isOk) {
                Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                // Reloads the order-states fragment first, when the host has one, so both tabs
                // show the cancellation.
                if (activity.getOrderStatesFragment() != null) {
                    activity.getOrderStatesFragment().getStatesFromNet();
                }
                // Only the order object passed back is marked cancelled locally. The screen
                // changes only through the reload or finish below.
                order.setWorkflow_state("cancelled");
                // When the host was started with the extra "tags" equal to "tags", the page
                // reloads in place; any other value, or no extra, closes the host.
                String tags = getActivity().getIntent().getStringExtra("tags");
                if (tags != null && "tags".equals(tags)) {
                    //刷新页面
                    getDetailsFormNet();
                } else {
                    getActivity().finish();
                }
            } else {
                Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initList() {
        // Only one of the two containers is visible after this: llWaitingRefund for a pending
        // refund, llNomal for everything else.
        if (isWaitRefunding()) {
            showWaitRefundingView();//等待退款列表
        } else {
            llNomal.setVisibility(View.VISIBLE);
            llWaitingRefund.setVisibility(View.GONE);
            // Format "0.00" always gives two decimals, so 12.5 shows as ￥12.50 and 3 shows as
            // ￥3.00.
            DecimalFormat dF = new DecimalFormat("0.00");
            tv_all_goods_money.setText("￥" + dF.format(order.getGoodsvalue()));
            order_num.setText(order.getOrderno());
            order_time.setText(order.getCreated_at());
            name.setText(order.getConsignee());
            mobile.setText(order.getTelephone());
            address.setText(order.getAddress());
            //临时收货人视图
            if (TextUtils.isEmpty(order.getTemp_consignee()) && TextUtils.isEmpty(order.getTemp_telephone())) {
                llTempReceiver.setVisibility(View.GONE);
            } else {
                llTempReceiver.setVisibility(View.VISIBLE);
                tvTempReceiver.setText(order.getTemp_consignee());
                tvTempTelephone.setText(order.getTemp_telephone());
            }

            tv_pay_cost.setText("￥" + dF.format(order.getPaycost()));
            tv_distribution_money.setText("￥" + dF.format(order.getFright()));
            tv_useintegral_cost.setText("￥" + dF.format(order.getUseintegral_cost()));
            tv_coupon.setText("￥" + dF.format(order.getJyd_coupon_value()));
            // Order.STATUS and Order.STATUS_DESC are matched by position: the index of the
            // workflow state's code in STATUS picks its label in STATUS_DESC. The state must
            // therefore be one of the codes in STATUS.
            String stateSt = Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())];
            status_c.setText(stateSt);
            bottomView.setVisibility(View.VISIBLE);
            // Each case sets the host's cancel visibility, the submit label and its click action,
            // and the left status area. setOnClickListener replaces any earlier listener, so each
            // reload rebinds the buttons. A state that matches no case leaves these views as an
            // earlier load set them.
            switch (order.getWorkflow_state()) {
                //生成
                case "generation"://已下单可支付,可取消
                    mListener.showCancel(true);
                    submit.setVisibility(View.VISIBLE);
                    llActualPayment.setVisibility(View.GONE);
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText("去付款");


                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //付款
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            // Payment goes to WXPayEntryActivity with the rePay flag and the whole
                            // order. onActivityResult acts only on request 148, so coming back
                            // from payment (123) triggers nothing here.
                            intent.putExtra("rePay", true);
                            intent.putExtra("order", order);
                            startActivityForResult(intent, 123);
                        }
                    });
                    orderStatusLeft.setBackgroundColor(Color.parseColor("#747474"));
                    DecimalFormat df = new DecimalFormat("0.00");
                    String paidText = "实付款:  " + "￥" + df.format(order.getPaycost());
                    tvOrderStatusLeft.setText(paidText);
                    break;
                //支付
                case "paid":   //已支付,可申请退款
                    mListener.showCancel(true);
                    submit.setVisibility(View.VISIBLE);
                    tv_selected.setVisibility(View.VISIBLE);
                    llActualPayment.setVisibility(View.GONE);
                    // Offline orders (online_paid 0) can still be cancelled. Online-paid orders
                    // (1) get a refund request instead. Any other value keeps the label and
                    // listener from an earlier load.
                    if (0 == order.getOnline_paid()) {
                        tv_selected.setText("取消订单");
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder();
                            }
                        });
                    } else if (1 == order.getOnline_paid()) {
                        tv_selected.setText("申请退款");
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               applayForRefund();
                            }
                        });
                    }
                    orderStatusLeft.setBackgroundColor(Color.parseColor("#747474"));
                    df = new DecimalFormat("0.00");
                    paidText = "实付款:  " + "￥" + df.format(order.getPaycost());
                    tvOrderStatusLeft.setText(paidText);
                    break;
                //完成
                case "completed": //已完成,可评价
                    mListener.showCancel(false);
                    submit.setVisibility(View.VISIBLE);
                    llActualPayment.setVisibility(View.GONE);
                    // is_comment 0 opens the comment screen to write a review. With 1, the click
                    // is bound to the label itself and opens the same screen to view the review.
                    if (0 == order.getIs_comment()) {
                        tv_selected.setVisibility(View.VISIBLE);
                        tv_selected.setText("评价晒单");
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commitShowOrder();
                            }
                        });
                    } else if (1 == order.getIs_comment()) {
                        tv_selected.setText("查看评价");
                        tv_selected.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commitShowOrder();
                            }
                        });
                    }
                    orderStatusLeft.setBackgroundColor(Color.parseColor("#747474"));
                    df = new DecimalFormat("0.00");
                    paidText = "实付款:  " + "￥" + df.format(order.getPaycost());
                    tvOrderStatusLeft.setText(paidText);
                    break;
                //取消
                case "cancelled"://已取消,不可操作
                    // A cancelled order has no action: the submit bar and the bottom status row
                    // are hidden, and the actual-payment row is shown instead.
                    llActualPayment.setVisibility(View.VISIBLE);
                    mListener.showCancel(false);
                    submit.setVisibility(View.GONE);
                    llBottomStatus.setVisibility(View.GONE);
                    break;
                //配送
                case "distribution"://配送中
                // "distribution" falls through to "take", so both states offer confirm receipt on
                // submit. Both also turn the left status area into a cancel or refund button,
                // chosen by online_paid as in the paid case.
                case "take":
                    mListener.showCancel(true);
                    submit.setVisibility(View.VISIBLE);
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText("确认收货");
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comfirmReceiveGoods();
                        }
                    });
                    if (0 == order.getOnline_paid()) {
                        tvOrderStatusLeft.setText("取消订单");
                        orderStatusLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder();
                            }
                        });
                    } else if (1 == order.getOnline_paid()) {
                        tvOrderStatusLeft.setText("申请退款");
                        orderStatusLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                applayForRefund();
                            }
                        });
                    }
                    break;
                case "refunding"://申请退款中
                    // Only the first refund record is consulted. When its refund state is set,
                    // submit agrees to the refund. Unless the second-audit flag is "1", the left
                    // area also becomes a customer-complaint button.
                    if (order.getRefundFlowings().size() > 0 && order.getRefundFlowings().get(0) != null) {
                        //商家是否同意了退款
                        if (order.getRefundFlowings().get(0).getRefundstate() != null) {
                            //判断商家是否两次审核了
                            if (order.getRefundFlowings().get(0).getIstwoaudit() != null && order.getRefundFlowings().get(0).getIstwoaudit().equals("1")) {
                                // 显示同意退款
                                llActualPayment.setVisibility(View.GONE);
                                submit.setVisibility(View.VISIBLE);
                                llActualPayment.setVisibility(View.GONE);
                                tv_selected.setVisibility(View.VISIBLE);
                                tv_selected.setText("同意处理");
                                // The reply goes to agreeRefulsedRefund, which finishes the host
                                // unless the result is "fail".
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //再次同意退款
                                        dataProxy.onAgreeRefulseRefund(orderID, comfirmReceive());
                                    }
                                });
                                orderStatusLeft.setBackgroundColor(Color.parseColor("#747474"));
                                DecimalFormat df2 = new DecimalFormat("0.00");
                                String paidText2 = "实付款:  " + "￥" + df2.format(order.getPaycost());
                                tvOrderStatusLeft.setText(paidText2);
                                // This break leaves the switch, so the listeners set after the
                                // inner if/else are not installed in this branch. The goods list
                                // after the switch still loads.
                                break;
                            } else {
                                submit.setVisibility(View.VISIBLE);
                                tvOrderStatusLeft.setText("申请客诉");
                                tv_selected.setVisibility(View.VISIBLE);
                                tv_selected.setText("同意处理");
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dataProxy.onAgreeRefulseRefund(orderID, comfirmReceive());
                                    }
                                });
                                orderStatusLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog();//申请客诉dialog
                                        //dialog点击我知道了，电话联系卖家，电话联系客服
                                        dataProxy.onApplyForCustomerComplain(orderID, comfirmReceive());
                                    }
                                });
                            }
                            // Reached only from the else branch, because the other branch breaks
                            // out. Since setOnClickListener replaces the previous listener, these
                            // are the handlers that remain on submit and on the left status area.
                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dataProxy.onAgreeRefulseRefund(orderID, comfirmReceive());
                                }
                            });
                            orderStatusLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog();//申请客诉dialog
                                    //dialog点击我知道了，电话联系卖家，电话联系客服
                                    dataProxy.onApplyForCustomerComplain(orderID, comfirmReceive());
                                }
                            });
                        } else {
                            //等待审核，底部空
                            llBottomStatus.setVisibility(View.GONE);
                        }
                    }


                    break;
                //退款成功
                case "refundsuccess"://退款成功
                    //已退款
                    llBottomStatus.setVisibility(View.GONE);
                    break;
                //待收货
                case "receive":  //待收货
                    mListener.showCancel(true);
                    llActualPayment.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    tv_selected.setVisibility(View.VISIBLE);
                    tv_selected.setText("确认收货");
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //确认收货
                            comfirmReceiveGoods();
                        }
                    });
                    orderStatusLeft.setBackgroundColor(Color.parseColor("#747474"));
                    df = new DecimalFormat("0.00");
                    paidText = "实付款:  " + "￥" + df.format(order.getPaycost());
                    tvOrderStatusLeft.setText(paidText);
                    break;
            }
            // Some orders carry their goods in ordergoods and others in ordergoodcompleteds. The
            // second list is used only when the first is null.
            productList = order.getOrdergoods();
            if (productList == null) {
                productList = order.getOrdergoodcompleteds();
            }
            //防止listView 刷新的时候出现空指针异常
            adapter = new OrderDetailsAdapter(context, productList);
            // The list reports no adapter only before its first setAdapter, so the header and
            // footer are attached exactly once. A refresh then swaps in a new adapter and keeps
            // them.
            if (listView.getAdapter() == null) {
                listView.addHeaderView(header);
                //添加这个footer
                listView.addFooterView(foot);
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * True when the first refund record exists and its refund state is still null, meaning a
     * refund was filed and not yet answered. For example, one record with refundstate null gives
     * true; a null or empty list gives false.
     */
    private boolean isWaitRefunding() {
        return order.getRefundFlowings() != null && order.getRefundFlowings().size() > 0 &&
                order.getRefundFlowings().get(0) != null && order.getRefundFlowings().get(0).getRefundstate() == null;
    }

    private void showWaitRefundingView() {
        //显示等待退款特有列表
        llNomal.setVisibility(View.GONE);
        llWaitingRefund.setVisibility(View.VISIBLE);
        //初始化头部和底部控件
        String stateSt = Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())];
        tvRefundStatus.setText(stateSt);

        tvRefundTime.setText(order.getCreated_at());
        tvRefundCount.setText(String.valueOf(order.getTotalquantity()));
        tvRefundOrderNum.setText(order.getOrderno());
        tvRefundOrderName.setText("");
        // Shows the paid amount as the refund amount, with the same two-decimal format as the
        // normal view.
        tvRefundPrice.setText("￥" + new DecimalFormat("0.00").format(order.getPaycost()));
        llBottomRefund.setVisibility(View.VISIBLE);
        //支付方式
        if (order.getPaymode() != 0) {
            switch (order.getPaymode()) {
                case 1:
                    tvRefundPaymode.setText("支付宝");
                    break;
                case 2:
                    tvRefundPaymode.setText("微信");
                    break;
            }
        }
        //初始化列表
        productList = order.getOrdergoods();
        if (productList == null) {
            productList = order.getOrdergoodcompleteds();
        }
        //拼接产品name
        String productName = getProductName(productList);
        tvRefundOrderName.setText(productName);
        // Same first-load rule as the normal list: the waiting-refund header is added once, and
        // every load sets an adapter holding the current goods.
        adapter = new OrderDetailsAdapter(context, productList);
        if (xlvWaitingRefund.getAdapter() == null) {
            xlvWaitingRefund.addHeaderView(headerWaitRefunding);
        }
        xlvWaitingRefund.setAdapter(adapter);
    }

    //生成产品名称
    private String getProductName(List<ProductInPrePay> productList) {
        StringBuilder sb = new StringBuilder();
        for (ProductInPrePay product : productList) {
            sb.append(product.getTitle());
            sb.append(",");
        }
        // trim() strips only whitespace, so the string still ends with the comma appended after
        // the last title. The substring below drops that comma, turning "Tea,Rice," into
        // "Tea,Rice".
        String trim = sb.toString().trim();
        //去除最后一个,
        trim = trim.substring(0, trim.length() - 1);
        return trim;
    }

    private void commitShowOrder() {

        // Both the write-review label and the view-review label open this screen with the same
        // order ID under "completeOrderId".
        Intent intent = new Intent(getContext(), OrderCommentActivity.class);
        intent.putExtra("completeOrderId", orderID);//直接传递过
        startActivity(intent);
    }

    private void comfirmReceiveGoods() {
        // The result returns to onConfirmReceive. On success it opens the finished-orders list and
        // closes the host.
        dataProxy.confirmReceive(orderID, order, this);
    }

    private void applayForRefund() {
        // Request 148 is the only code onActivityResult acts on. Returning from the refund screen
        // finishes the host whatever the result code.
        Intent intent1 = new Intent(context, RefundActivity.class);
        intent1.putExtra("refund_order_id", orderID);
        startActivityForResult(intent1, 148);
    }


    public void cancelOrder() {
        // The result returns to onOrderCancel, which either reloads this page or closes the host.
        dataProxy.cancelOrder(orderID, order, this);
    }

    @Override
    public void agreeRefulsedRefund(boolean isOk, String result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isOk) {
                // The request can succeed and still return the string "fail", which is shown as a
                // failed submit. Any other result closes the host.
                if (result.equals("fail")) {//接口不能处理
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                } else {//关闭页面
                    getActivity().finish();
                }
            } else {
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCustomerComplain(boolean isOk, String result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isOk) {
                if (result.equals("fail")) {//接口不能处理
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                } else {//刷新页面
                    // The reload is asynchronous, so setClickable(false) runs before the refreshed
                    // details arrive.
                    getDetailsFormNet();
                    orderStatusLeft.setClickable(false);//屏蔽申请客诉按钮
                }
            } else {
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs one second after the pull. The host is checked again when the delay
        // ends, because the screen may have closed in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getDetailsFormNet();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Both lists are stopped, since either one can start a refresh and only one is visible at a
     * time.
     */
    public void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(ActivityUtil.getTimeStr());
        xlvWaitingRefund.stopRefresh();
        xlvWaitingRefund.setRefreshTime(ActivityUtil.getTimeStr());
    }

    /**
     * Sends an order reminder for the given ID as a GET request with the parameter "orderid", and
     * shows a blocking dialog until the reply. Both success and failure dismiss the dialog and
     * make submit clickable again.
     */
    public void remindOrder(String id) {
        final Dialog dialog = DialogManager.getDialog(context);
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("orderid", id);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get("https://shop.example/api/v1/order/reminder", params, new AsyncHttpResponseHandler() {
            //设置他的回调函数
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                submit.setClickable(true);
                // On Android the default charset used here is UTF-8.
                String response = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "msg" value is read and discarded. Whenever the body parses as JSON, the
                    // same fixed toast appears; a body that is not JSON is only logged and shows
                    // no toast.
                    jsonObject.optString("msg");
                    Toast.makeText(context, "订单已处理", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                submit.setClickable(true);
            }
        });
    }

    /**
     * Returns the fragment itself, so anonymous click listeners can pass it as the DataProxy
     * callback, where their own this would be the listener.
     */
    private OrderDetailsFragment comfirmReceive() {
        return this;
    }

    private void showDialog() {
        // Built on the first call and reused afterwards, so the layout and button bindings are set
        // up once. Later calls only show the dialog again.
        if (dialog == null) {//dialog 仅创建一次
            dialog = new AlertDialog.Builder(context).create();
            Window window = dialog.getWindow();
            // show() runs before setContentView and the size change, so the custom layout and
            // attributes apply to the window the dialog has just set up. The findViewById calls
            // below look up views in that layout.
            dialog.show();
            dialog.setContentView(R.layout.dialog_apply_for_complain);
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // The dialog is sized as a fraction of the screen: on a 1080×1920 display, width is
            // 756 and height is 480.
            p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕*0.7
            p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕*0.25
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
            window.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape);
            TextView tv_i_see = (TextView) dialog.findViewById(R.id.tv_i_see);
            tv_i_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final TextView tvTel = (TextView) dialog.findViewById(R.id.tv_phone_seller);
            tvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number is read from the text the layout shows. A fresh confirm
                    // dialog and confirm_call view are built on each tap and handed to
                    // CallDialogUtil.
                    String tel = tvTel.getText().toString().trim();
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    View view = View.inflate(context, R.layout.confirm_call, null);
                    CallDialogUtil.detilCall(context, view, tel, alertDialog);
                }
            });
            final TextView tvTelCustomerService = (TextView) dialog.findViewById(R.id.tv_phone_customer_server);
            tvTelCustomerService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = tvTelCustomerService.getText().toString().trim();
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    View view = View.inflate(context, R.layout.confirm_call, null);
                    CallDialogUtil.detilCall(context, view, tel, alertDialog);
                }
            });
        } else {
            dialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refund request (148) is handled. It closes the host so the order is viewed
        // again from its list.
        switch (requestCode) {
            case 148:
                getActivity().finish();
                break;
        }
    }

}
