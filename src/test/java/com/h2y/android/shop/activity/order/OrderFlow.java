/*
 * Shared steps for the order tests, built on ShopTest. They start the program logged in, save a
 * cart, reach checkout or the order list, and read private lists by reflection. They also read the
 * server's request log, and serve edited data until it is restored. Most steps end in an until()
 * wait on a visible sign of loading, such as an enabled button, a filled container or an adapter
 * count. Later reads depend on those waits. editedData must always be paired with normalData,
 * since the edit stays in force through a system property.
 */
package com.h2y.android.shop.activity.order;

import android.content.Intent;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.MyOrderAdapter;
import com.h2y.android.shop.activity.model.Order;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.PrePaymentActivity;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCart;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shared steps of the order jobs' tests: the customer c1001 logged in, the program started from SplashActivity to
 * MainActivity, and the server's request log.
 */
public abstract class OrderFlow extends ShopTest {

    /**
     * The logged-in customer, also written into saved cart rows and looked for in requests.
     */
    protected static final String CUSTOMER = "c1001";
    protected static final String MOBILE = "13800138000";

    /** From the launcher to MainActivity, logged in, once the home page has filled the product cache. */
    protected MainActivity startLoggedIn(final String... products) throws Exception {
        // Logging in comes before the launch, so the program starts as this customer.
        loggedIn(CUSTOMER, MOBILE);
        MainActivity main = launchMain();
        // With no ids given the condition holds at once. Otherwise every id must be in the product
        // cache, because later steps read prices and names from it.
        until(new Condition() {
            @Override
            public boolean holds() {
                for (String id : products) {
                    if (!GlobalParams.productMap.containsKey(id)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return main;
    }

    /**
     * The store of every saved cart row, and the shop_id expected in feedback.
     */
    protected static final String STORE = "5535b320e2d173aa428b4561";

    /** A cart the customer left in an earlier session: product id, count, ... as SHOPPING_CART rows. */
    protected void savedCart(Object... idsAndCounts) {
        ShoppingCartSQLOperateImpl rows = new ShoppingCartSQLOperateImpl(app);
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            ShoppingCart row = new ShoppingCart();
            row.setCustomId(CUSTOMER);
            row.setStoreId(STORE);
            row.setProductId((String) idsAndCounts[i]);
            row.setCount((Integer) idsAndCounts[i + 1]);
            rows.add(row);
        }
    }

    /** Cart tab, submit, and the checkout screen it opens, loaded once the location is taken. */
    protected PrePaymentActivity checkoutFromCart(final MainActivity main) throws Exception {
        // Submit turns enabled only once the cart has loaded, so the click is made after the wait.
        main.findViewById(R.id.tab_cart).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return main.findViewById(R.id.submit).isEnabled();
            }
        });
        main.findViewById(R.id.submit).performClick();
        Intent next = nextStarted(main);
        assertEquals(PrePaymentActivity.class.getName(), next.getComponent().getClassName());
        final PrePaymentActivity checkout = launch(next);
        // Pay mode rows are added after the location is taken, so a filled container means the
        // screen is ready.
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((LinearLayout) checkout.findViewById(R.id.ll_paymode_container)).getChildCount() > 0;
            }
        });
        return checkout;
    }

    /** Taps the pay mode row of the checkout screen showing this text. */
    protected void choosePayMode(PrePaymentActivity checkout, String text) {
        // The first row whose label equals the text exactly is tapped. If no row matches, an
        // AssertionError names the text.
        LinearLayout modes = (LinearLayout) checkout.findViewById(R.id.ll_paymode_container);
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView label = (TextView) modes.getChildAt(i).findViewById(R.id.tv_paymode);
            if (label.getText().toString().equals(text)) {
                modes.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no pay mode " + text);
    }

    /** The order as the server's order detail request answers it now. */
    protected static JsonObject orderJson(String id) throws Exception {
        // A one-element array lets the callback hand the body out of the anonymous listener.
        final String[] body = new String[1];
        new OkHttpData().get(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                body[0] = response;
            }

            @Override
            public void onError(ANError anError) {
                // On error the body becomes an empty object, so callers reading a field from it
                // get null.
                body[0] = "{}";
            }
        }, "https://www.shop.example/api/v1/order/search_order?orderid=" + id);
        // The wait ends once either callback has filled the body.
        until(new Condition() {
            @Override
            public boolean holds() {
                return body[0] != null;
            }
        });
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    /** Me tab, "all orders", the list loaded. */
    protected MyOrdersActivity myOrders(int rows) throws Exception {
        // No products are waited for, since the order list does not need the product cache.
        MainActivity main = startLoggedIn();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.ll_order_all).performClick();
        Intent next = nextStarted(main);
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        final MyOrdersActivity orders = launch(next);
        final int wanted = rows;
        // The list counts as loaded only when exactly the wanted number of orders is shown.
        until(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return all(orders) != null && all(orders).getCount() == wanted;
            }
        });
        return orders;
    }

    protected static MyOrderAdapter all(MyOrdersActivity orders) throws Exception {
        // xAll is the private list of all orders. Its adapter is read by reflection and unwrapped
        // from the header wrapper the list puts around it, or null before it is set.
        Field f = MyOrdersActivity.class.getDeclaredField("xAll");
        f.setAccessible(true);
        ListAdapter a = ((ListView) f.get(orders)).getAdapter();
        return a == null ? null : (MyOrderAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    /** The row of the order with this id, as the list draws it. */
    protected static View row(MyOrdersActivity orders, String id) throws Exception {
        // getView with no recycled view and no parent draws a fresh row for the order, so its
        // buttons carry the adapter's listeners for that order.
        MyOrderAdapter a = all(orders);
        for (int i = 0; i < a.getCount(); i++) {
            if (((Order) a.getItem(i)).getId().equals(id)) {
                return a.getView(i, null, null);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Waits until the server has seen a request whose log line contains the text. */
    protected void untilRequest(final String text) throws Exception {
        // The log is scanned afresh on each poll until a matching line appears.
        until(new Condition() {
            @Override
            public boolean holds() {
                return requestWith(text) != null;
            }
        });
    }

    /** The last logged request containing the text, or null. */
    protected String requestWith(String text) {
        // Each matching line overwrites the last one, so the latest match wins. null means nothing
        // matched.
        String found = null;
        for (String line : server().requests()) {
            if (line.contains(text)) {
                found = line;
            }
        }
        return found;
    }

    protected void untilToast(final String text) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                // showedToast reports any toast with this text shown since the last reset, not
                // only the newest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** An edit of the seed data. */
    protected interface DataEdit {
        void edit(JsonObject data);
    }

    /** Serves a copy of data.json changed by the edit, from now until {@link #normalData()}. */
    protected static void editedData(DataEdit edit) throws Exception {
        // The seed file is read relative to the working directory, and each call starts again from
        // the seed data, not from a previous edit.
        File data = new File("stubs/server/data.json");
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.edit(d);
        // The temp file is deleted when the JVM exits.
        File copy = File.createTempFile("data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), d.toString().getBytes(StandardCharsets.UTF_8));
        // The server is reset after the property is set, so it serves the edited copy.
        System.setProperty("shop.server.data", copy.getPath());
        server().reset();
    }

    protected static void normalData() {
        // Clearing the property and resetting returns the server to the seed data. Call this in a
        // finally block after editedData.
        System.clearProperty("shop.server.data");
        server().reset();
    }

    /** The seed order with this id. */
    protected static JsonObject seedOrder(JsonObject data, String id) {
        // Returns the live order object inside the data, so callers that need a new order copy it
        // with deepCopy. An unknown id throws with that id as its message.
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }
}
