/*
 * Each test builds a two-product cart, checks out to PrePaymentActivity and presses pay, then
 * follows the started intents into the cashier, the payment-success screen, the coupon offer and
 * the order details. The assertions check the screens that open, the requests the app sent
 * (`requestWith`) and the order's `workflow_state` held by the test server (`orderJson`). The
 * Alipay test fails to pay and then switches the same order to cash on delivery. The WeChat test
 * stops at checkout. The third test uses the default pay mode and goes straight to the success
 * screen.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.CouponActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;
import com.h2y.android.shop.activity.view.PaySucessActivity;
import com.h2y.android.shop.activity.view.PrePaymentActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier, and the screen after payment. */
public class PaymentTest extends OrderFlow {

    /**
     * Saves one each of p3001 and p4001, starts logged in with those products and moves from the
     * cart to checkout, so every test begins with a fresh two-line cart.
     */
    private PrePaymentActivity checkout() throws Exception {
        savedCart("p3001", 1, "p4001", 1);
        return checkoutFromCart(startLoggedIn("p3001", "p4001"));
    }

    @Test
    public void alipayEndsUnpaidAndTheCashierSwitchesToCashOnDelivery() throws Exception {
        PrePaymentActivity checkout = checkout();
        choosePayMode(checkout, "支付宝");
        checkout.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(checkout);
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        // The cashier gets the order id under "orderID", while the success screen in the third
        // test reads it from "orderId"; each key must match what its screen reads.
        String orderId = next.getStringExtra("orderID");
        // The order already exists in state "generation" before the cashier opens, so pressing pay
        // places the order first and pays second.
        assertEquals("generation", orderJson(orderId).get("workflow_state").getAsString());

        final WXPayEntryActivity cashier = launch(next);
        // Alipay cannot complete here, so the cashier shows its failure toast; only `unifiedorder`
        // was sent, `check_order` never was, and the order stays unpaid.
        untilToast("支付失败");
        assertTrue(requestWith("unifiedorder").contains("id=" + orderId));
        assertNull(requestWith("check_order"));
        assertEquals("generation", orderJson(orderId).get("workflow_state").getAsString());

        // the only way to the pay-mode popup says what it does
        assertEquals("去支付", ((TextView) cashier.findViewById(R.id.pay_again)).getText().toString());
        cashier.findViewById(R.id.pay_again).performClick();
        // The pay-mode popup is reached through the private field `mPopupWindow`, so renaming that
        // field breaks this test.
        Field popup = WXPayEntryActivity.class.getDeclaredField("mPopupWindow");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(cashier)).getContentView().findViewById(R.id.pay_delivery).performClick();
        Intent done = nextStarted(cashier);
        assertEquals(PaySucessActivity.class.getName(), done.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from 0, the pay mode the `pay_delivery`
        // choice sends.
        assertEquals(0, done.getIntExtra("paymode", -1));
        assertTrue(requestWith("modify_paymode").contains("orderid=" + orderId) && requestWith("modify_paymode").contains("paymode=0"));
        // After `modify_paymode` with paymode 0, the server counts a cash-on-delivery order as
        // "paid".
        assertEquals("paid", orderJson(orderId).get("workflow_state").getAsString());
    }

    @Test
    public void weChatWithoutTheAppKeepsTheOrderAtCheckout() throws Exception {
        PrePaymentActivity checkout = checkout();
        choosePayMode(checkout, "微信支付");
        checkout.findViewById(R.id.pay).performClick();
        // With no WeChat app the cashier is never started; the toast is the only result on screen.
        untilToast("您的微信版本过低，请升级微信！");
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // `make_sure_to_buy` was still sent with paymode 2, so the order was placed even though no
        // payment page opened.
        assertTrue(requestWith("make_sure_to_buy").contains("\"paymode\":2"));
        // the order was placed; the cart stays, since no cashier was opened
        assertEquals(2, GlobalParams.shoppingProduct.size());
    }

    @Test
    public void afterPaymentTheShareCouponIsOfferedAndTheOrderCanBeViewed() throws Exception {
        PrePaymentActivity checkout = checkout();
        // No pay mode is chosen, and the default leads directly to a PaySucessActivity, which the
        // launch below receives.
        checkout.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(checkout);
        String orderId = next.getStringExtra("orderId");
        PaySucessActivity paid = launch(next);
        // The success screen starts CouponActivity by itself, after asking `share_jyd_coupon_desc`
        // about this order; the "20" in `coupon_values` comes from that reply.
        Intent offer = nextStarted(paid);
        assertEquals(CouponActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(requestWith("share_jyd_coupon_desc").contains("order_id=" + orderId));
        assertEquals("20", offer.getStringExtra("coupon_values"));

        CouponActivity coupon = launch(offer);
        coupon.findViewById(R.id.share_btn).performClick();
        untilToast("分享失败");
        // A failed share must not claim the coupon, so `get_share_jyd_coupon` is never requested.
        assertNull(requestWith("get_share_jyd_coupon"));

        paid.findViewById(R.id.checkOrder).performClick();
        Intent details = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderDetailsActivity2.class.getName(), details.getComponent().getClassName());
        assertEquals(orderId, details.getStringExtra("orderId"));
    }
}
