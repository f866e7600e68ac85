/*
 * Tests the static cart operations of ShoppingCartUtil against the shared in-memory state
 * (`GlobalParams.productMap`, `shoppingProduct`, `STORE_ID`) and the SHOPPING_CART rows read back
 * through ShoppingCartSQLOperateImpl. Each test registers its products first, because the cart
 * works only on products present in `productMap`. The tests cover unit counts and totals within
 * stock, reloading rows for the current store after memory is cleared, and the seckill add with
 * its return codes for the customer limit and stock.
 */
package com.h2y.android.shop.activity.shop;

import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cart rules the shop jobs rest on (ShoppingCartUtil with the SHOPPING_CART table): counts, totals, stock,
 * the store a row belongs to, and the seckill limit.
 */
public class CartRulesTest extends ShopJobTest {

    /**
     * Registers the product in `GlobalParams.productMap`, where the cart looks products up; an id
     * never registered, such as "unknown", is refused. `limit` is the per-customer seckill cap.
     */
    private static Product product(String id, float price, int stock, int limit) {
        Product p = new Product();
        p.setId(id);
        p.setTitle(id);
        p.setPrice(price);
        p.setStock(stock);
        p.setCustomer_count_limit(limit);
        GlobalParams.productMap.put(id, p);
        return p;
    }

    @Test
    public void countsAndTotalsFollowAddsAndCutsWithinStock() throws Exception {
        GlobalParams.STORE_ID = "s1";
        product("a", 10.5f, 2, 0);
        product("b", 3f, 5, 0);
        TextView badge = new TextView(app);
        TextView count = new TextView(app);
        View cut = new View(app);
        // The overload that takes views also updates the cut buttons, count and badge; the same
        // `cut` view stands in for both button arguments.
        assertTrue(ShoppingCartUtil.addToShoppingCart("a", app, cut, cut, count, badge));
        assertTrue(ShoppingCartUtil.addToShoppingCart("a", app, cut, cut, count, badge));
        // A third unit of "a" is refused because its stock is 2.
        assertFalse(ShoppingCartUtil.addToShoppingCart("a", app, cut, cut, count, badge)); // stock 2 reached
        assertTrue(ShoppingCartUtil.addToShoppingCart("b"));
        assertFalse(ShoppingCartUtil.addToShoppingCart("unknown"));
        // Counts are units, not products: 2 of a plus 1 of b gives 3, and the total is 2 × 10.5 +
        // 3 = 24.0.
        assertEquals(3, ShoppingCartUtil.getShoppingCartCount());
        assertEquals(24.0f, ShoppingCartUtil.getShoppingCartTotalPrice(), 0.001);
        // This overload adds the given amount to the total and formats it to two decimals: 24 +
        // 1.5 gives "25.50".
        assertEquals("25.50", ShoppingCartUtil.getShoppingCartTotalPrice(1.5f));
        // The table holds one row per product, not per unit, so three units give two rows.
        assertEquals(2, new ShoppingCartSQLOperateImpl(app).find().size());

        // cutting the last one removes the product and its row; the badge hides when the cart is empty
        assertTrue(ShoppingCartUtil.cutFromShoppingCart("b"));
        // Once b is gone from the cart, a further cut is refused.
        assertFalse(ShoppingCartUtil.cutFromShoppingCart("b"));
        assertTrue(ShoppingCartUtil.cutFromShoppingCart("a", app, cut, cut, count, badge));
        assertTrue(ShoppingCartUtil.cutFromShoppingCart("a", app, cut, cut, count, badge));
        // An empty cart hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(GlobalParams.shoppingProduct.isEmpty());
        assertTrue(new ShoppingCartSQLOperateImpl(app).find().isEmpty());
    }

    @Test
    public void theCartTableIsReadBackForItsOwnStoreOnly() throws Exception {
        GlobalParams.STORE_ID = "s1";
        product("a", 1f, 9, 0);
        ShoppingCartUtil.addToShoppingCart("a");
        ShoppingCartUtil.addToShoppingCart("a");
        GlobalParams.STORE_ID = "s2";
        product("b", 1f, 9, 0);
        // The store is switched before b is added, so b's row belongs to s2 while a's single row
        // (count 2) belongs to s1.
        ShoppingCartUtil.addToShoppingCart("b");

        // a new start: nothing in memory, the rows stay
        GlobalParams.productMap.clear();
        GlobalParams.shoppingProduct.clear();
        GlobalParams.STORE_ID = "s1";
        // Only s1's row is read back, giving one product with its stored count of 2.
        ShoppingCartUtil.initShoppingProduct(app);
        assertEquals(1, GlobalParams.shoppingProduct.size());
        assertEquals(2, ShoppingCartUtil.getSingleProductCount("a"));
        TextView badge = new TextView(app);
        // `initCount` writes the unit total into the badge.
        ShoppingCartUtil.initCount(app, badge);
        assertEquals("2", badge.getText().toString());

        // leaving the store clears the in-memory cart; its rows go with deleteAllData
        ShoppingCartUtil.cleanShoppingCart();
        assertEquals(0, ShoppingCartUtil.getShoppingCartCount());
        assertEquals(2, new ShoppingCartSQLOperateImpl(app).find().size());
    }

    @Test
    public void aSeckillProductStopsAtTheCustomerLimitThenAtItsStock() throws Exception {
        GlobalParams.STORE_ID = "s1";
        product("limited", 29f, 5, 2);
        product("scarce", 29f, 1, 5);
        TextView count = new TextView(app);
        View cut = new View(app);
        TextView badge = new TextView(app);
        // The seckill add returns 0 when it succeeds. "limited" (stock 5, limit 2) returns 0, 0
        // and then 2 at its customer limit. "scarce" (stock 1, limit 5) returns 0 and then 1 at
        // its stock. An unregistered id also returns 1.
        assertEquals(0, ShoppingCartUtil.addSecondKillToShoppingCart("limited", app, cut, cut, count, badge));
        assertEquals(0, ShoppingCartUtil.addSecondKillToShoppingCart("limited", app, cut, cut, count, badge));
        assertEquals(2, ShoppingCartUtil.addSecondKillToShoppingCart("limited", app, cut, cut, count, badge));
        assertEquals(0, ShoppingCartUtil.addSecondKillToShoppingCart("scarce", app, cut, cut, count, badge));
        assertEquals(1, ShoppingCartUtil.addSecondKillToShoppingCart("scarce", app, cut, cut, count, badge));
        assertEquals(1, ShoppingCartUtil.addSecondKillToShoppingCart("unknown", app, cut, cut, count, badge));
        // Only accepted adds count: 2 of "limited" plus 1 of "scarce".
        assertEquals(3, ShoppingCartUtil.getShoppingCartCount());
        assertEquals("3", badge.getText().toString());
    }
}
