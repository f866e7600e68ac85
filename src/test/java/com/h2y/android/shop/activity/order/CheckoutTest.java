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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: checkout from the cart. */
public class CheckoutTest extends OrderFlow {

    @Test
    public void cartCheckoutWithCashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        savedCart("p3001", 1, "p4001", 1);
        PrePaymentActivity checkout = checkoutFromCart(startMain("p3001", "p4001"));
        checkout.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(checkout);
        assertEquals(PaySucessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("paymode", -1));
        assertEquals(586f, next.getFloatExtra("totalPrice", 0), 0.001);
        String c3 = requestWith("make_sure_to_buy");
        assertTrue(c3, c3.contains("\"paymode\":0") && c3.contains("\"telephone\":\"" + MOBILE + "\""));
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

    /** Back to the cart tab, which loads the cart again (C1). */
    private static void reshowCart(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.tab_cart).performClick();
        untilEnabled(main.findViewById(R.id.submit));
    }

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
        savedCart("p3001", 1, "p4001", 1);
        MainActivity main = startMain("p3001", "p4001", "p1003");
        main.findViewById(R.id.tab_cart).performClick();
        View submit = main.findViewById(R.id.submit);
        untilEnabled(submit);
        try {
            // 604: the store is closed now: a dialog, and no checkout
            editedData(new DataEdit() {
                @Override
                public void edit(JsonObject d) {
                    JsonObject store = d.getAsJsonArray("stores").get(0).getAsJsonObject();
                    store.addProperty("work_24", "0");
                    store.addProperty("start_business", "00:00");
                    store.addProperty("end_business", "00:00");
                }
            });
            submit.performClick();
            until(new Condition() {
                @Override
                public boolean holds() {
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                    return message != null && message.getText().toString().startsWith("本店营业时间为00:00-00:00");
                }
            });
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
}
