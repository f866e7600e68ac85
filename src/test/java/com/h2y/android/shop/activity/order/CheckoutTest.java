/*
 * Drives checkout from the cart to the order request: cash on delivery, the preview refusals met
 * at submit, the rule that coupon and points exclude each other, and an address picked from a
 * list. Each test saves a cart, logs in and waits through OrderFlow's helpers. Screens opened for
 * a result are launched by hand, and what they finished with is fed back to the checkout screen
 * with returnTo. Rare server answers come from editing the served data, and a finally block
 * restores it so later steps and tests see the seed data. Private views are reached by reflection
 * where no id is exposed.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.PaySucessActivity;
import com.h2y.android.shop.activity.view.PrePaymentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;

import com.h2y.android.shop.activity.model.Coupon.CouponBean;
import com.h2y.android.shop.activity.view.ListAddressActivity;
import com.h2y.android.shop.activity.view.UserAccountActivity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart. */
public class CheckoutTest extends OrderFlow {

    @Test
    public void cartCheckoutWithCashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        // One p3001 and one p4001, the cart both checkout tests below also start from.
        savedCart("p3001", 1, "p4001", 1);
        PrePaymentActivity checkout = checkoutFromCart(startLoggedIn("p3001", "p4001"));
        checkout.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(checkout);
        assertEquals(PaySucessActivity.class.getName(), next.getComponent().getClassName());
        // Pay mode 0 is what the order request must carry too, and the total reaches the success
        // screen as a float extra.
        assertEquals(0, next.getIntExtra("paymode", -1));
        assertEquals(586f, next.getFloatExtra("totalPrice", 0), 0.001);
        // Read before the success screen is launched, since that screen must show the same address
        // once trimmed.
        String located = text(checkout, R.id.receiver_address);
        PaySucessActivity paid = launch(next);
        assertEquals(located, ((TextView) paid.findViewById(R.id.address)).getText().toString().trim());
        String order = requestWith("make_sure_to_buy");
        // The order travels as JSON inside the logged form body, so its keys and values are
        // matched with their quotes.
        assertTrue(order, order.contains("\"paymode\":0") && order.contains("\"telephone\":\"" + MOBILE + "\""));
        // Both the in-memory cart and the database rows must be gone, or the cart would come back
        // on the next start.
        assertTrue(GlobalParams.shoppingProduct.isEmpty());
        assertTrue(new ShoppingCartSQLOperateImpl(app).find().isEmpty());
    }

    private static void untilEnabled(final View view) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return view.isEnabled();
            }
        });
    }

    /** Back to the cart tab, which loads the cart again. */
    private static void reshowCart(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.tab_cart).performClick();
        untilEnabled(main.findViewById(R.id.submit));
    }

    /**
     * Returns the live product object inside the data being edited, so properties set on it change
     * what the server will serve. An unknown id throws with that id as its message.
     */
    private static JsonObject product(JsonObject d, String id) {
        for (JsonElement e : d.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }

    @Test
    public void thePreviewAnswers601604And605AreHandledInTheCart() throws Exception {
        // p1003 is waited for as well because the 605 step adds it to the cart later.
        savedCart("p3001", 1, "p4001", 1);
        MainActivity main = startLoggedIn("p3001", "p4001", "p1003");
        main.findViewById(R.id.tab_cart).performClick();
        View submit = main.findViewById(R.id.submit);
        untilEnabled(submit);
        // The finally block restores the seed data even when an assertion fails, and the 605 step
        // depends on that.
        try {
            // 604: the store is closed now: a dialog, and no checkout
            editedData(new DataEdit() {
                @Override
                public void edit(JsonObject d) {
                    // With work_24 off and hours from 00:00 to 00:00 the first store has no open
                    // window, and the dialog's message is matched on those same hours.
                    JsonObject store = d.getAsJsonArray("stores").get(0).getAsJsonObject();
                    store.addProperty("work_24", "0");
                    store.addProperty("start_business", "00:00");
                    store.addProperty("end_business", "00:00");
                }
            });
            // The data changed after the cart loaded, so only the check made at submit can see it.
            submit.performClick();
            until(new Condition() {
                @Override
                public boolean holds() {
                    // The dialog may not exist yet, or may not yet hold its message view, so each
                    // step is null-checked before the text is read.
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                    return message != null && message.getText().toString().startsWith("本店营业时间为00:00-00:00");
                }
            });
            // No activity started means checkout did not open.
            assertNull(shadowOf(main).getNextStartedActivity());

            // 601: p4001 sold out since the cart was loaded: the message, and the cart reloads with it flagged
            reshowCart(main);
            editedData(new DataEdit() {
                @Override
                public void edit(JsonObject d) {
                    product(d, "p4001").addProperty("stock", 0);
                }
            });
            submit.performClick();
            untilToast("有1件商品已失效");
            // A disabled submit afterwards shows that the reloaded cart flagged the sold-out line.
            untilRequest("get_shopping_car_products");
            assertFalse(submit.isEnabled());
        } finally {
            normalData();
        }
        // 605: three of a seckill product limited to two per customer
        ShoppingCartUtil.addToShoppingCart("p1003");
        ShoppingCartUtil.addToShoppingCart("p1003");
        ShoppingCartUtil.addToShoppingCart("p1003");
        reshowCart(main);
        submit.performClick();
        untilToast("洋河蓝色经典 海之蓝 42度 为秒杀商品，每人限购2件");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The result a screen opened for a result finished with, handed back to the checkout screen. */
    private static void returnTo(PrePaymentActivity checkout, Intent request, Activity done) {
        // The finished screen's result code and intent are delivered through the checkout's
        // onActivityResult, matched to its request by the original intent.
        shadowOf(checkout).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** A tap on the points row of the checkout screen. */
    private static void tapPoints(PrePaymentActivity checkout) throws Exception {
        // ll_use_integral is private, so the row is fetched by reflection.
        java.lang.reflect.Field f = PrePaymentActivity.class.getDeclaredField("ll_use_integral");
        f.setAccessible(true);
        View row = (View) f.get(checkout);
        // A down and an up at the same point and instant make a complete tap through the row's
        // touch handling, which performClick would bypass.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(PrePaymentActivity checkout, int id) {
        return ((TextView) checkout.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponAndThePointsAreNeverSentTogether() throws Exception {
        savedCart("p3001", 1, "p4001", 1);
        PrePaymentActivity checkout = checkoutFromCart(startLoggedIn("p3001", "p4001"));
        // the coupon list (UserAccountActivity, 103), its first coupon tapped: result 124
        checkout.findViewById(R.id.use_coupons).performClick();
        Intent pick = nextStarted(checkout);
        assertEquals(UserAccountActivity.class.getName(), pick.getComponent().getClassName());
        UserAccountActivity coupons = launch(pick);
        ListView list = (ListView) coupons.findViewById(R.id.listview);
        list.performItemClick(null, 2, 2);
        // The chosen coupon is kept so its customer coupon id can be looked for in the order
        // request later.
        CouponBean coupon = (CouponBean) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon");
        returnTo(checkout, pick, coupons);
        // The coupon is worth 10, shown as a negative amount.
        assertEquals("-￥10.00", text(checkout, R.id.coupon_pay));

        // the points switched on as well: a warning, the coupon no longer counted, and no order
        tapPoints(checkout);
        assertTrue(ShadowToast.showedToast("优惠券和积分不能同时使用"));
        assertEquals("-￥0.00", text(checkout, R.id.coupon_pay));
        assertEquals("-￥5.00", text(checkout, R.id.point_pay));
        // The toast record is cleared so the next check proves the pay tap itself raised the
        // warning.
        ShadowToast.reset();
        checkout.findViewById(R.id.pay).performClick();
        assertTrue(ShadowToast.showedToast("优惠券和积分不能同时使用"));
        // The pay button stays usable and no order request reaches the server.
        assertTrue(checkout.findViewById(R.id.pay).isEnabled());
        assertNull(requestWith("make_sure_to_buy"));

        // the points off again: the order request carries the chosen coupon and no points
        ShadowLooper.idleMainLooper(); // butterknife takes one click per frame
        // A second tap turns the points off and the coupon counts again.
        tapPoints(checkout);
        assertEquals("-￥0.00", text(checkout, R.id.point_pay));
        assertEquals("-￥10.00", text(checkout, R.id.coupon_pay));
        checkout.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(checkout);
        assertEquals(PaySucessActivity.class.getName(), next.getComponent().getClassName());
        String order = requestWith("make_sure_to_buy");
        // useintegral 0 with the coupon's id shows the order sent only the coupon.
        assertTrue(order, order.contains("\"useintegral\":0")
                && order.contains("\"jyd_coupon_customer_id\":\"" + coupon.getJyd_coupon_customer_id() + "\""));

        // the server refuses both at once with 607
        String both = order.substring(order.indexOf("order=") + 6).replace("\"useintegral\":0", "\"useintegral\":500");
        // A one-element array lets the anonymous listener hand its answer out, since a captured
        // local must stay final.
        final String[] answer = new String[1];
        Map<String, String> form = new HashMap<>();
        form.put("order", both);
        // The order is posted directly, skipping the screen's own check, so the server's rule is
        // tested on its own.
        new com.h2y.android.shop.activity.utils.OkHttpData().post(new com.androidnetworking.interfaces.StringRequestListener() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                // A failed request still ends the wait, and the assertion below then prints
                // "error".
                answer[0] = "error";
            }
        }, "https://api.shop.example/api/v2/order/make_sure_to_buy", form);
        until(new Condition() {
            @Override
            public boolean holds() {
                return answer[0] != null;
            }
        });
        assertTrue(answer[0], answer[0].contains("\"state\":607"));
    }

    @Test
    public void theAddressChosenFromTheListIsShownAndSent() throws Exception {
        savedCart("p3001", 1);
        PrePaymentActivity checkout = checkoutFromCart(startLoggedIn("p3001"));
        checkout.findViewById(R.id.ll_location_address).performClick();
        Intent pick = nextStarted(checkout);
        assertEquals(ListAddressActivity.class.getName(), pick.getComponent().getClassName());
        final ListAddressActivity addresses = launch(pick);
        final ListView list = (ListView) addresses.findViewById(R.id.listview);
        // Both saved addresses must be listed before one is tapped.
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The second address is picked, so its name, phone and street are expected on the checkout
        // screen and in the order.
        list.performItemClick(null, 1, 1);
        // The list screen sets its result as it finishes, so returnTo waits until it is finishing.
        until(new Condition() {
            @Override
            public boolean holds() {
                return addresses.isFinishing();
            }
        });
        returnTo(checkout, pick, addresses);
        assertEquals("小红", text(checkout, R.id.receiver_name));
        assertEquals("13700137000", text(checkout, R.id.receiver_phone));
        assertTrue(text(checkout, R.id.receiver_address).startsWith("深圳市南山区海岸城"));
        checkout.findViewById(R.id.pay).performClick();
        // after payment: the address's details, then its house number
        PaySucessActivity paid = launch(nextStarted(checkout));
        // The success screen joins the address's details and its house number with one space.
        assertEquals("深圳市南山区海岸城 B座502", ((TextView) paid.findViewById(R.id.address)).getText().toString());
        String order = requestWith("make_sure_to_buy");
        // The order carries the picked address's latitude as well, not just its text.
        assertTrue(order, order.contains("\"consignee\":\"小红\"") && order.contains("\"telephone\":\"13700137000\"")
                && order.contains("\"address\":\"深圳市南山区海岸城") && order.contains("\"lat\":22.5172"));
    }
}
