/*
 * Opens the customer's order list and taps the actions each row offers for its workflow_state. It
 * then checks what follows: the screen started, a toast or dialog, a request, or the order's state
 * as the server reports it afterwards. Rows are drawn fresh from the list's adapter by row(), so
 * each button's visibility and label are what the adapter gives that order. One test adds an order
 * without a workflow_state to the served data and restores the seed data in a finally block.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.MyOrderAdapter;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.OrderCommentActivity;
import com.h2y.android.shop.activity.view.RefundActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, and the row actions each workflow_state offers. */
public class MyOrdersTest extends OrderFlow {

    /**
     * Asserting visibility and label before returning makes a row in the wrong state fail here,
     * naming the expected label, rather than at a later click.
     */
    private static Button button(View row, int id, String text) {
        Button b = (Button) row.findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(text, b.getText().toString());
        return b;
    }

    /**
     * Asks the server, not the screen, so the state reflects what the action changed on the
     * server.
     */
    private static String stateOf(String orderId) throws Exception {
        return orderJson(orderId).get("workflow_state").getAsString();
    }

    @Test
    public void myOrdersListsTheCustomersOrdersAndCancelsOneNotPaidOnline() throws Exception {
        // The seed data lists five orders for the customer.
        MyOrdersActivity orders = myOrders(5);
        // The list asks for the first page of this customer's orders.
        assertTrue(requestWith("search_orders_all").contains("customer_id=" + CUSTOMER + "&page=1"));
        button(row(orders, "seed-group"), R.id.button, "取消订单").performClick();
        untilToast("取消订单成功");
        assertEquals("cancelled", stateOf("seed-group"));
    }

    @Test
    public void eachStateOffersItsOwnActions() throws Exception {
        editedData(new DataEdit() {
            @Override
            public void edit(JsonObject d) {
                // A deep copy of seed-receive with a new id, pay mode 1 and no workflow_state adds
                // a sixth order without touching the original.
                JsonObject unpaid = seedOrder(d, "seed-receive").deepCopy();
                unpaid.addProperty("id", "seed-unpaid");
                unpaid.addProperty("paymode", 1);
                unpaid.remove("workflow_state");
                d.getAsJsonArray("orders").add(unpaid);
            }
        });
        try {
            MyOrdersActivity orders = myOrders(6);
            // generation: pay again at the cashier
            button(row(orders, "seed-unpaid"), R.id.button, "去付款").performClick();
            // Paying again opens the WeChat pay entry screen with the rePay flag set.
            Intent pay = shadowOf(orders).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
            assertTrue(pay.getBooleanExtra("rePay", false));
            // distribution, paid online: confirm receipt, or ask for a refund
            View distribution = row(orders, "seed-distribution");
            button(distribution, R.id.cancel_button, "申请退款").performClick();
            // The refund screen receives the order's id under refund_order_id.
            assertEquals("seed-distribution", shadowOf(orders).getNextStartedActivity().getStringExtra("refund_order_id"));
            // Only the label is checked here. Confirming receipt is exercised on seed-receive
            // below.
            button(distribution, R.id.button, "确认收货");
            // completed: review
            button(row(orders, "seed-completed"), R.id.button, "去评价").performClick();
            Intent review = shadowOf(orders).getNextStartedActivity();
            assertEquals(OrderCommentActivity.class.getName(), review.getComponent().getClassName());
            assertEquals("seed-completed", review.getStringExtra("completeOrderId"));
            // receive: confirm receipt
            button(row(orders, "seed-receive"), R.id.button, "确认收货").performClick();
            untilToast("确认收货成功");
            // After confirmation the server reports the order completed.
            assertEquals("completed", stateOf("seed-receive"));
            // it leaves the list of its old state
            Field received = MyOrdersActivity.class.getDeclaredField("receivePayList");
            received.setAccessible(true);
            for (Object order : (List<?>) received.get(orders)) {
                assertFalse("seed-receive".equals(((Order) order).getId()));
            }
            // refunding, answered by the store: complain, or agree
            View refunding = row(orders, "seed-refunding");
            // A complaint answers with a toast and opens a dialog listing contact rows.
            button(refunding, R.id.cancel_button, "申请客诉").performClick();
            untilToast("请查看联系方式");
            // each contact row dials the number it shows
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_customer_server).performClick();
            assertEquals("确定拨打 " + app.getString(R.string.phone_customer_server) + " ?",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
            button(refunding, R.id.button, "同意处理").performClick();
            // The request reaching the log comes before the server's state is polled.
            untilRequest("agree_order_not_refund");
            // The state is polled rather than read once, so a slow update is waited for.
            until(new Condition() {
                @Override
                public boolean holds() throws Exception {
                    return "distribution".equals(stateOf("seed-refunding"));
                }
            });
        } finally {
            normalData();
        }
    }
}
