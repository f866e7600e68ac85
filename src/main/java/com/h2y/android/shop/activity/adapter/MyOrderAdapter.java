/*
 * Binds a list of orders to rows in MyOrdersActivity. Each row shows the creation time, a
 * payment-mode label, the status text, product thumbnails, the total, and up to two action buttons
 * chosen by the order's workflow state. Button taps either open another screen (pay, refund,
 * comment, details) or call DataProxy or OkHttpData. DataProxy reports back through the listener
 * methods this class implements. Those methods show a toast and then either pass the state change
 * to OrderAdapterListener or ask the activity to reload with getDataFromNet. Every click handler
 * writes into the shared orderId field through getOrderId before it uses the field.
 */
package com.h2y.android.shop.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.OrderCommentActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;
import com.h2y.android.shop.activity.view.RefundActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the DataProxy callback interfaces so that results of confirm, pay, cancel, refund and
 * complaint requests come back to this adapter, which then toasts and notifies the activity.
 */
public class MyOrderAdapter extends BaseAdapter implements DataProxy.ConfirmReceiveListener, DataProxy.PaySucessListener, DataProxy.CancelOrderListener , DataProxy.AgreeRefulseRefundListener , DataProxy.ApplyForCustomerComplain {

  /**
   * Complaint dialog, built on the first showDialog call and reused by every later call.
   */
  private AlertDialog dialog;
    private   MyOrdersActivity context;
    private List<Order> lists;
    /**
     * Not used for display; passed unchanged to OrderAdapterListener.onOrderChanged so the
     * receiver knows which list the change came from.
     */
    private String listState;
    /**
     * One field shared by all rows; each click handler overwrites it through getOrderId right
     * before using it, so it only holds the id of the most recent click.
     */
    private String orderId;
    /**
     * Stays 0 until the first getView call computes it; after that it is never recomputed.
     */
    private int maxImgCount;
    /**
     * Optional; every callback checks it for null before use.
     */
    private OrderAdapterListener listener;
    private  DataProxy dataProxy;
    /**
     * The context must be a MyOrdersActivity, because the cast throws ClassCastException for any
     * other Activity. That activity's getDataFromNet and startActivityForResult are used later.
     */
    public MyOrderAdapter(Activity context, List<Order> lists,String listState) {
        super();
        this.lists = lists;
        this.context =(MyOrdersActivity) context;
        this.listState = listState;
        dataProxy = new DataProxy(context);
        data = new OkHttpData();
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refresh calls.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Any view a switch case below does not set keeps
        // whatever an earlier order left in it.
        View view =convertView;
       if(convertView ==null){
           view = View.inflate(context, R.layout.item_myorder,null);
       }

        //得到每一组的对象
        final Order order = lists.get(position);
        //得到每一组里面的图片
        List<ProductInPrePay> products = order.getOrdergoodcompleteds();
        // Uses the completed-goods list when present and falls back to ordergoods only when it is
        // null; an empty list is kept as is.
        if(products==null){
            products = order.getOrdergoods();
        }
        L.d("MyOrderAdapter:products:"+products);
        TextView  mCreateTimeView = BaseViewHolder.get(view, R.id.create_time);
        TextView mStatusView = BaseViewHolder.get(view, R.id.status);
        LinearLayout mImageGroup =  BaseViewHolder.get(view, R.id.image_group);
        LinearLayout mMore = BaseViewHolder.get(view, R.id.more);
        TextView mPayMoneyView = BaseViewHolder.get(view, R.id.pay_money);
        ImageView mCompleteStatusView =BaseViewHolder.get(view, R.id.complete_status);
        Button mButton =BaseViewHolder.get(view, R.id.button);
        Button mCancelButton = BaseViewHolder.get(view, R.id.cancel_button);
        TextView mPayMsgView = BaseViewHolder.get(view,R.id.pay_msg);
        mCreateTimeView.setText(order.getCreated_at());

        // A paymode of 0 labels the order cash on delivery; any other value labels it online
        // payment.
        if(order.getPaymode()==0){
            mPayMsgView.setText("(货到付款)");
        }else{
            mPayMsgView.setText("(在线支付)");
        }


        // Picks the status text and both buttons' visibility, text, colour and click action from
        // the workflow state. A state that matches no case leaves the recycled row's previous
        // settings.
        switch (order.getWorkflow_state()) {
            case "generation":
                mStatusView.setVisibility(View.VISIBLE);
                // The status text comes from the index of the state in Order.STATUS, read from
                // STATUS_DESC at the same index. The state must be listed in STATUS, otherwise
                // indexOf returns -1 and the array read throws.
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText("去付款");
                setNomalColor(mButton);
                // Payment is retried in WXPayEntryActivity with the rePay flag, the id and the
                // whole order; request code 123 lets the activity react when it returns.
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderId = getOrderId(orderId, order);
                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                        intent.putExtra("rePay", true);
                        intent.putExtra("orderID",orderId);
                        intent.putExtra("order",order);
                        context.startActivityForResult(intent,123);
                    }
                });
                // INVISIBLE, not GONE, keeps the second button's space so the first button stays
                // in the same place.
                mCancelButton.setVisibility(View.INVISIBLE);
                setNomalColor(mCancelButton);
                break;

            case "paid":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                setNomalColor(mButton);
                // online_paid 0 makes the button cancel the order and 1 makes it open the refund
                // screen; any other value sets neither text nor listener.
                if(order.getOnline_paid()==0){
                    mButton.setText("取消订单");
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(order);
                        }
                    });
                }else if(order.getOnline_paid()==1){
                    mButton.setText("申请退款");
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent= new Intent(context, RefundActivity.class);
                            orderId = getOrderId(orderId, order);
                            intent.putExtra("refund_order_id",orderId);
                            context.startActivity(intent);
                        }
                    });
                }
                mCancelButton.setVisibility(View.INVISIBLE);
                break;

            // Both states share one layout: a red confirm-receipt button, plus a second button
            // that cancels or requests a refund depending on online_paid.
            case "distribution":
            case "take":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText("确认收货");
                setRedColor(mButton);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderId = getOrderId(orderId, order);
                        // The outcome arrives later in onConfirmReceive, which reports the move to
                        // "completed".
                        dataProxy.confirmReceive(orderId,order, MyOrderAdapter.this);
                    }
                });
                mCancelButton.setVisibility(View.VISIBLE);
                setNomalColor(mCancelButton);
                if(order.getOnline_paid()==0){
                    mCancelButton.setText("取消订单");
                    mCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(order);
                        }
                    });
                }else if(order.getOnline_paid()==1){
                    mCancelButton.setText("申请退款");
                    mCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderId = getOrderId(orderId, order);
                            Intent intent =new Intent(context, RefundActivity.class);
                            intent.putExtra("refund_order_id",orderId);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case "completed":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
                setNomalColor(mButton);
                // is_comment 0 shows the write-review text and 1 shows the view-review text; both
                // open OrderCommentActivity with the same id.
                if(order.getIs_comment()==0){
                    mButton.setText("去评价");
                }else if(1 == order.getIs_comment()){
                    mButton.setText("查看评价");
                }
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderId = getOrderId(orderId, order);
                        Intent intent = new Intent(context, OrderCommentActivity.class);
                        intent.putExtra("completeOrderId", orderId);
                        context.startActivity(intent);
                    }
                });
                mCancelButton.setVisibility(View.INVISIBLE);
                break;
            case "cancelled":
                mCompleteStatusView.setVisibility(View.GONE);
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mButton.setVisibility(View.INVISIBLE);
                mCancelButton.setVisibility(View.INVISIBLE);
                break;
            // Only the first refund flow entry is checked. A null refundstate hides both buttons.
            // An istwoaudit value of "1" shows only the agree button. Anything else shows agree
            // plus a complaint button.
            case "refunding":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                if(order.getRefundFlowings().get(0)!=null){
                    if(order.getRefundFlowings().get(0).getRefundstate()==null){
                        mButton.setVisibility(View.GONE);
                        mCancelButton.setVisibility(View.GONE);
                    }else{
                        if(order.getRefundFlowings().get(0).getIstwoaudit() != null && order.getRefundFlowings().get(0).getIstwoaudit().equals("1")){
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText("同意处理");
                            setRedColor(mButton);
                            mButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderId = getOrderId(orderId, order);
                                    HashMap<String ,String> params =new HashMap<>();
                                    PromptManager.showProgressDialog(context);
                                    params.put("orderid",orderId);
                                    // The response goes to the agreeRefulsedRefund field listener,
                                    // which closes the progress dialog opened two lines above.
                                    data.post(agreeRefulsedRefund,"https://www.shop.example/api/v1/order/agree_order_not_refund",params);
                                }
                            });
                            mCancelButton.setVisibility(View.INVISIBLE);
                        }else{
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText("同意处理");
                            setRedColor(mButton);
                            mButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderId = getOrderId(orderId, order);
                                    HashMap<String ,String> params =new HashMap<>();
                                    PromptManager.showProgressDialog(context);
                                    params.put("orderid",orderId);
                                    data.post(agreeRefulsedRefund,"https://www.shop.example/api/v1/order/agree_order_not_refund",params);
                                }
                            });
                            // Second button switches to a black complaint button only in the
                            // non-second-audit refund branch.
                            mCancelButton.setVisibility(View.VISIBLE);
                            mCancelButton.setText("申请客诉");
                            setBlackColor(mCancelButton);
                            mCancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderId = getOrderId(orderId, order);
                                    // Shows the contact dialog first, then files the complaint;
                                    // the result comes back in onCustomerComplain.
                                    showDialog();
                                    dataProxy.onApplyForCustomerComplain(orderId,MyOrderAdapter.this);
                                }
                            });
                        }
                    }
                }
                break;
            case "refundsuccess":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                mButton.setVisibility(View.INVISIBLE);
                mCancelButton.setVisibility(View.INVISIBLE);
                break;
            case "receive":
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(Order.STATUS_DESC[Arrays.asList(Order.STATUS).indexOf(order.getWorkflow_state())]);
                mCompleteStatusView.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
                mButton.setText("确认收货");
                setNomalColor(mButton);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderId = getOrderId(orderId, order);
                        dataProxy.confirmReceive(orderId,order, MyOrderAdapter.this);
                    }
                });
                mCancelButton.setVisibility(View.INVISIBLE);
                break;

        }
        // Applied after the switch, so every state, matched or not, gets the same status colour.
        mStatusView.setTextColor(Color.parseColor("#ff6261"));
        //N多图片
        if (maxImgCount == 0) {
              // Number of 60dp thumbnails that fit in the screen width minus the more view and a
              // 15dp margin. For example, on a 1080px screen at density 3 with mMore not yet laid
              // out (width 0): (1080 − 0 − 45) / 180 = 5 after integer division.
              maxImgCount = (ActivityUtil.getScreenSize()[0]-mMore.getWidth()-ActivityUtil.dip2px(context, 15))/ActivityUtil.dip2px(context, 60);
        }
        // Clears a recycled row's thumbnails before adding this order's; without it images would
        // pile up on each rebind.
        mImageGroup.removeAllViews();
        if(products!=null){
            int size = products.size();
            for (int i=0;i<size;i++ ){
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon_default_square);
                // The placeholder set above shows until ImageUtils loads the URL. Concatenating
                // with "" turns a null url into the text "null" rather than passing null.
                ImageUtils.disPlay(context, imageView, "" + products.get(i).getAvatar_url());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(ActivityUtil.dip2px(context, 5), 0, 0, 0);
                imageView.setLayoutParams(params);
                imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_transparent_boder_shape));
               // Setting the width to the strip's layout height makes each thumbnail square.
               imageView.getLayoutParams().width = mImageGroup.getLayoutParams().height;
                mImageGroup.addView(imageView);
            }
        }

        // The pay cost is formatted by UtilTools.toString and prefixed with the yen sign.
        mPayMoneyView.setText("￥"+ UtilTools.toString(order.getPaycost()));

        // Both the whole row and the image strip open the detail screen. The strip needs its own
        // listener because a clickable child keeps the tap from reaching the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToDetail(order);
            }
        });
        mImageGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               intentToDetail(order);
            }
        });
        return view;
    }

    /**
     * The result comes back in onOrderCancel, which reports the move to "cancelled".
     */
    private void cancelOrder(Order order) {
        orderId = getOrderId(orderId, order);
        dataProxy.cancelOrder(orderId,order, MyOrderAdapter.this);
    }

    /**
     * Returns the order's id when it is non-empty. Otherwise it returns the value passed in, which
     * callers give as the shared field, so an order with an empty id reuses the last resolved id.
     */
    private String getOrderId(String orderId, Order order) {
        if(!TextUtils.isEmpty(order.getId())){
            orderId = order.getId();
        }
        return orderId;
    }

    /**
     * The first call builds, shows and sizes the dialog, then wires its buttons. show() runs
     * before setContentView and the size change, so both act on the dialog's created window. Later
     * calls only show the same dialog again.
     */
    private void showDialog() {
       if(dialog == null){
           dialog = new AlertDialog.Builder(context).create();
           Window window = dialog.getWindow();
           dialog.show();
           dialog.setContentView(R.layout.dialog_apply_for_complain);
           WindowManager manager = window.getWindowManager();
           Display d = manager.getDefaultDisplay();
           android.view.WindowManager.LayoutParams p = window.getAttributes();
           // 70% of the display width and 25% of its height; a 1080×1920 display gives 756×480.
           p.width = (int) (d.getWidth() * 0.7);
           p.height = (int)(d.getHeight() *0.25);
           p.gravity = Gravity.CENTER;
           window.setAttributes(p);
           window.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape);
           TextView i_see = (TextView)dialog.findViewById(R.id.tv_i_see);
           i_see.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dialog.dismiss();
               }
           });
           // Each phone entry reads the number shown in its own text view and passes it, with a
           // fresh dialog and a confirm_call view, to CallDialogUtil.
           final TextView tvPhoneSeller = (TextView)this.dialog.findViewById(R.id.tv_phone_seller);
           tvPhoneSeller.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   final String phone = tvPhoneSeller.getText().toString().trim();
                   AlertDialog dialog2 = new AlertDialog.Builder(context).create();
                   View view = View.inflate(context, R.layout.confirm_call, null);
                   CallDialogUtil.detilCall(context, view, phone, dialog2);
               }
           });
           final TextView tvPhoneServer = (TextView)this.dialog.findViewById(R.id.tv_phone_customer_server);
           tvPhoneServer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   final String phone = tvPhoneServer.getText().toString().trim();
                   AlertDialog dialog2 = new AlertDialog.Builder(context).create();
                   View view = View.inflate(context, R.layout.confirm_call, null);
                   CallDialogUtil.detilCall(context, view, phone, dialog2);
               }
           });
       }else{
           dialog.show();
       }
    }

    /**
     * White text on a black shape; used only for the complaint button.
     */
    private void setBlackColor(Button mCancelButton) {
        mCancelButton.setBackgroundResource(R.drawable.black_background_rect_shape);
        mCancelButton.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * White text on a red shape; used for confirm-receipt and agree buttons.
     */
    private void setRedColor(Button mButton) {
        mButton.setBackgroundResource(R.drawable.red_background_rect_shape);
        mButton.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Default look: the main-colour shape with main-colour text.
     */
    private void setNomalColor(Button mButton) {
        mButton.setBackgroundResource(R.drawable.main_color_rect_shape);
        mButton.setTextColor(context.getResources().getColor(R.color.main_color));
    }

    /**
     * Request code 110 lets the activity react when the detail screen closes.
     */
    private void intentToDetail(Order order) {
        orderId = getOrderId(orderId, order);
        Intent intent = new Intent(context, OrderDetailsActivity2.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, 110);
    }

    /**
     * Adds up getQuantity over all products; an empty list gives 0. A null list throws.
     */
    private int getTotalCount(List<ProductInPrePay> prducts) {
        int count = 0;
        for (ProductInPrePay productInOrder : prducts) {
            count = count + productInOrder.getQuantity();
        }
        return count;
    }



    /**
     * Replaces the list reference, then redraws every visible row.
     */
    public void refresh(List<Order> lists) {
        this.setLists(lists);
        this.notifyDataSetChanged();
    }

    public List<Order> getLists() {
        return lists;
    }

    public void setLists(List<Order> lists) {
        this.lists = lists;
    }

    @Override
    public void onConfirmReceive(Order order, boolean state) {
        if (state) {
            Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onOrderChanged(order.getWorkflow_state(), "completed", order, listState);
            }
        } else {
            Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaySucess(Order order, boolean state) {
        if (state) {
            Toast.makeText(context, "确认付款成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onOrderChanged(order.getWorkflow_state(), "paid", order, listState);
            }
        } else {
            Toast.makeText(context, "确认付款失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOrderCancel(Order order, boolean state) {
        if (state) {
            Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onOrderChanged(order.getWorkflow_state(), "cancelled", order, listState);
            }
        } else {
            Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the order's state before the change, the target state, the order itself, and the
     * listState given to the constructor.
     */
    public interface OrderAdapterListener{
        public void onOrderChanged(final String currentState, final String state, final Order order, final String listState);
    }

    public void setListener(OrderAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void agreeRefulsedRefund(boolean b, String result) {
        if(b){
            if(result.equals("fail")){
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }else{
                context.getDataFromNet();
            }
        }else{
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onCustomerComplain(boolean success, String data) {
        if(success){
            if(data.equals("fail")){
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "请查看联系方式", Toast.LENGTH_SHORT).show();
                context.getDataFromNet();
            }
        }else{
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles the agree request posted from the refunding rows. It closes the progress dialog
     * first, on both paths, so the dialog never stays open. A "result" of "fail" shows a toast and
     * anything else reloads the list. A response that isn't valid JSON or has no "result" is only
     * logged.
     */
    private StringRequestListener agreeRefulsedRefund = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            PromptManager.closeProgressDialog();
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if(result.equals("fail")){
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                }else{
                   context.getDataFromNet();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ANError anError) {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created in the constructor; used only to post the agree request.
     */
    private OkHttpData data;
}
