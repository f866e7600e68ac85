/*
 * Opens RefundActivity for a seeded order and waits for the server to return its refund reasons.
 * It ticks reasons, writes a note and applies, then checks the `cancel_order` request and the
 * order's new `workflow_state`. The three tests cover a granted refund, a reason list that fails
 * and is retried, and a refusal for an order paid on delivery.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.RefundActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asking for the refund of an order paid online. */
public class RefundTest extends OrderFlow {

    /**
     * Blocks until the reason grid holds exactly five entries from the seeded server, because
     * `apply` clicks positions 0 and 3 and the first test expects ids 1 and 4.
     */
    private RefundActivity refundOf(String orderId) throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        Intent intent = new Intent(app, RefundActivity.class).putExtra("refund_order_id", orderId);
        final RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        until(new Condition() {
            @Override
            public boolean holds() {
                GridView reasons = (GridView) refund.findViewById(R.id.gv_refund_reason);
                return reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5;
            }
        });
        return refund;
    }

    /** Ticks the first and fourth reasons, writes a note and applies. */
    private void apply(RefundActivity refund) {
        GridView reasons = (GridView) refund.findViewById(R.id.gv_refund_reason);
        // `getView` with a null convertView builds a new, unattached row on each call, so the tick
        // state must live outside the row view; the unticking in the first test relies on this.
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.ll_reason).performClick();
        // Positions 0 and 3 are sent as reason ids 1 and 4 in `msgidlist`.
        reasons.getAdapter().getView(3, null, reasons).findViewById(R.id.ll_reason).performClick();
        ((EditText) refund.findViewById(R.id.et_reason)).setText("买多了");
        refund.findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void aRefundIsAskedWithTheChosenReasons() throws Exception {
        final RefundActivity refund = refundOf("seed-distribution");
        // the form's scroll view takes the screen below the title
        View form = (View) refund.findViewById(R.id.et_reason).getParent().getParent();
        // A positive height shows that the form got its layout space under the title after
        // `setup()`.
        assertTrue(form.getHeight() > 0);
        // a reason ticked, then unticked on its redrawn row, is not sent
        GridView reasons = (GridView) refund.findViewById(R.id.gv_refund_reason);
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_reason).performClick();
        // A second click at position 1, on a newly built row, unticks the reason, so id 2 is left
        // out of `msgidlist`.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.ll_reason).performClick();
        apply(refund);
        untilToast("已申请");
        assertTrue(refund.isFinishing());
        String cancel = requestWith("cancel_order");
        // The ticked reasons are sent comma-joined in grid order, "1,4"; the request is passed as
        // the assertion message so a failure shows what was actually sent.
        assertTrue(cancel, cancel.contains("orderid=seed-distribution") && cancel.contains("msgidlist=1,4") && cancel.contains("msg=买多了"));
        assertEquals("refunding", orderJson("seed-distribution").get("workflow_state").getAsString());
    }

    @Test
    public void aFailedReasonListOffersARetry() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        // A one-element array lets the anonymous client read a flag the test flips later; a
        // captured local boolean could not be changed.
        final boolean[] down = {true};
        Intent intent = new Intent(app, RefundActivity.class).putExtra("refund_order_id", "seed-distribution");
        ActivityController<RefundActivity> controller = Robolectric.buildActivity(RefundActivity.class, intent);
        // The client is replaced through reflection on the instance before `setup()`, so the
        // requests made while the activity is created already go through it.
        Field client = RefundActivity.class.getDeclaredField("client");
        client.setAccessible(true);
        // the order is found, while the reason list's address answers 404 until the retry
        client.set(controller.get(), new AsyncHttpClient() {
            @Override
            public RequestHandle get(String url, ResponseHandlerInterface handler) {
                // Only URLs containing `refund_flowing_msg` are rewritten, and only while the flag
                // is set; every other GET goes out unchanged, so the order itself still loads.
                return super.get(down[0] ? url.replace("refund_flowing_msg", "refund_flowing_msg_down") : url, handler);
            }
        });
        final RefundActivity refund = controller.setup().get();
        until(new Condition() {
            @Override
            public boolean holds() {
                return refund.findViewById(R.id.ll_no_net).getVisibility() == View.VISIBLE;
            }
        });
        // While the reason list is missing, the form is hidden and only the no-network panel
        // shows.
        assertEquals(View.GONE, refund.findViewById(R.id.refund_content).getVisibility());
        down[0] = false;
        // With the flag cleared, `again` reloads the list; the wait needs both the five reasons
        // and the panel gone.
        refund.findViewById(R.id.again).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                GridView reasons = (GridView) refund.findViewById(R.id.gv_refund_reason);
                return reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5
                        && refund.findViewById(R.id.ll_no_net).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aRefusedRequestIsShownAsFailed() throws Exception {
        // an order paid on delivery has nothing to refund: the server refuses (422), not 201
        RefundActivity refund = refundOf("seed-receive");
        apply(refund);
        untilToast("申请失败");
        // On refusal the screen stays open rather than finishing, and the order keeps its
        // "receive" state.
        assertFalse(refund.isFinishing());
        assertEquals("receive", orderJson("seed-receive").get("workflow_state").getAsString());
    }
}
