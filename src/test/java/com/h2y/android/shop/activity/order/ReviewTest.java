/*
 * Reviews the seeded completed order in two ways. One way goes from OrderCommentActivity, which
 * rates the service and opens one product's review form. The other goes from the comment center
 * reached through the "me" tab. After each review is written, the test checks that the list's
 * label changes from writing a review to viewing it, by rebuilding the screen or by passing the
 * result back. Assertions check the screens opened and the parameters of `service_comment`, the
 * product comment post and `product_comment_show`.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.OrderCommentActivity;
import com.h2y.android.shop.activity.view.ProductCommentCenterActivity;
import com.h2y.android.shop.activity.view.ProductCommentActivity;
import com.h2y.android.shop.activity.view.ProductCommentDetailActivity;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a completed order and its products. */
public class ReviewTest extends OrderFlow {

    /**
     * Builds a new OrderCommentActivity each time it is called, so the second call shows labels
     * reloaded from the server after a review.
     */
    private OrderCommentActivity orderComment() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        // as MyOrderAdapter opens it for a completed order
        Intent intent = new Intent(app, OrderCommentActivity.class).putExtra("completeOrderId", "seed-completed");
        final OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        until(new Condition() {
            @Override
            public boolean holds() {
                ListView list = (ListView) comment.findViewById(R.id.listview);
                // The adapter's count includes footer views, so the footers are subtracted before
                // checking for the order's two products.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
            }
        });
        return comment;
    }

    @Test
    public void aCompletedOrderIsRatedAndAProductReviewedThenShown() throws Exception {
        OrderCommentActivity comment = orderComment();
        comment.findViewById(R.id.submit).performClick();
        untilRequest("service_comment");
        String serviceComment = requestWith("service_comment");
        // Only the presence of `service_star=` is checked; its value is whatever the screen
        // submits without any star being touched.
        assertTrue(serviceComment, serviceComment.contains("order_completed_id=seed-completed") && serviceComment.contains("customer_id=" + CUSTOMER)
                && serviceComment.contains("service_star="));
        untilToast("评价成功");

        ListView list = (ListView) comment.findViewById(R.id.listview);
        // the second product (p2001) has no review yet
        list.getAdapter().getView(1, null, list).findViewById(R.id.view_comment).performClick();
        Intent write = shadowOf(comment).getNextStartedActivity();
        assertEquals(ProductCommentActivity.class.getName(), write.getComponent().getClassName());
        final ProductCommentActivity product = launch(write);
        ((EditText) product.findViewById(R.id.comment_content)).setText("口感很好");
        product.findViewById(R.id.submit).performClick();
        untilRequest("productComment/comment|");
        assertTrue(requestWith("productComment/comment|").contains("content=口感很好"));
        // The product form finishes only after its post has been answered.
        until(new Condition() {
            @Override
            public boolean holds() {
                return product.isFinishing();
            }
        });

        comment = orderComment();
        list = (ListView) comment.findViewById(R.id.listview);
        TextView view = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.view_comment);
        // The rebuilt screen shows the view label for the product just reviewed.
        assertEquals("查看评价", view.getText().toString());
        view.performClick();
        Intent show = shadowOf(comment).getNextStartedActivity();
        assertEquals(ProductCommentDetailActivity.class.getName(), show.getComponent().getClassName());
        launch(show);
        untilRequest("product_comment_show");
        // The comment id the list passes to the detail screen is the one `product_comment_show`
        // asks for.
        assertTrue(requestWith("product_comment_show").contains("comment_id=" + show.getStringExtra("comment_id")));
    }

    /** The label of the comment center's row for this product. */
    private static TextView centerRow(ListView list, String title) {
        // Scans every position with a newly built row, skips rows without a `title` view, and
        // returns the `view_comment` label of the first row whose title matches, or null. This
        // lets it serve as a wait condition while the list is still loading.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.title) != null
                    && ((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return (TextView) row.findViewById(R.id.view_comment);
            }
        }
        return null;
    }

    @Test
    public void theCommentCenterListsTheProductsToReviewAndOpensOne() throws Exception {
        MainActivity main = startLoggedIn();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.ll_order_write).performClick();
        Intent next = nextStarted(main);
        assertEquals(ProductCommentCenterActivity.class.getName(), next.getComponent().getClassName());
        final ProductCommentCenterActivity center = launch(next);
        final ListView list = (ListView) center.findViewById(R.id.wait_comment_list);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Waits for the beer row itself, not just an adapter, because the adapter can be
                // set before the product rows arrive.
                return list.getAdapter() != null && centerRow(list, "青岛啤酒 经典 整箱") != null;
            }
        });
        assertTrue(requestWith("wait_comment_product_list").contains("customer_id=" + CUSTOMER));
        // The wine has already been reviewed and shows the view label; the beer has not and offers
        // a review.
        assertEquals("查看评价", centerRow(list, "张裕 解百纳 干红葡萄酒").getText().toString());
        TextView beer = centerRow(list, "青岛啤酒 经典 整箱");
        assertEquals("评价晒单", beer.getText().toString());

        beer.performClick();
        Intent write = nextStarted(center);
        assertEquals(ProductCommentActivity.class.getName(), write.getComponent().getClassName());
        // The center passes both the order and the product to the form, and they name the seeded
        // completed order and p2001.
        assertEquals("seed-completed", write.getStringExtra("completeOrderId"));
        assertEquals("p2001", write.getStringExtra("product_id"));
        final ProductCommentActivity product = launch(write);
        ((EditText) product.findViewById(R.id.comment_content)).setText("冰镇好喝");
        product.findViewById(R.id.submit).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return product.isFinishing();
            }
        });
        // the review written, the center reloads and shows the product reviewed
        shadowOf(center).receiveResult(write, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        until(new Condition() {
            @Override
            public boolean holds() {
                // Looks the row up again on each check, since the reload replaces the rows.
                return "查看评价".equals(centerRow(list, "青岛啤酒 经典 整箱").getText().toString());
            }
        });
    }
}
