/*
 * Opens an order's detail from its row in the order list, then its tracking, then the feedback
 * form. Each step waits for a sign that the screen loaded before it checks the request sent for
 * that order. The feedback form is filled with one reason and a text, and the submitted form must
 * carry the customer's mobile, the text, the order and the store.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.FeedBackActivity;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's detail, its tracking, and feedback on it. */
public class OrderDetailTest extends OrderFlow {

    @Test
    public void detailTrackingAndFeedbackOfAnOrder() throws Exception {
        MyOrdersActivity orders = myOrders(5);
        // Tapping the row opens the detail screen, which is launched by hand.
        row(orders, "seed-receive").performClick();
        Intent next = nextStarted(orders);
        assertEquals(OrderDetailsActivity2.class.getName(), next.getComponent().getClassName());
        final OrderDetailsActivity2 detail = launch(next);
        // The states button turning clickable is the sign that the detail has loaded.
        until(new Condition() {
            @Override
            public boolean holds() {
                return detail.findViewById(R.id.tv_states).isClickable();
            }
        });
        // The "?" keeps this from matching the list's search_orders_all request.
        assertTrue(requestWith("search_order?").contains("orderid=seed-receive"));

        detail.findViewById(R.id.tv_states).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                // The track list may be absent or have no adapter yet. It counts as filled only
                // once it holds rows beyond its headers and footers.
                ListView track = (ListView) detail.findViewById(R.id.lv_order_states);
                return track != null && track.getAdapter() != null && track.getAdapter().getCount() > track.getHeaderViewsCount() + track.getFooterViewsCount();
            }
        });
        assertTrue(requestWith("order_track").contains("orderid=seed-receive"));

        // The title bar's right button opens feedback on this order.
        detail.findViewById(R.id.right).performClick();
        Intent feedback = nextStarted(detail);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        final FeedBackActivity form = launch(feedback);
        GridView reasons = (GridView) form.findViewById(R.id.gridview);
        // The first reason's view is built by the grid's own adapter and passed with the click, as
        // a real tap would pass it.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        ((EditText) form.findViewById(R.id.et_content)).setText("送货太慢了");
        form.findViewById(R.id.submit).performClick();
        untilToast("收到您的建议，客服会及时跟您进行沟通解决");
        String complaint = requestWith("feedback/issue");
        // The feedback form carries the mobile, the text, the order and the store id.
        assertTrue(complaint, complaint.contains("mobile=" + MOBILE) && complaint.contains("content=送货太慢了") && complaint.contains("order_id=seed-receive")
                && complaint.contains("shop_id=" + STORE));
    }
}
