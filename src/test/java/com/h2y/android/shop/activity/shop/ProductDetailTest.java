/*
 * Tests of the product detail screen, reached through openHomeProduct. They check that opening a
 * product records a footmark, that cart adds update the count and badge, that the favourite toggle
 * writes to and removes from CollectionDao, the reviews link, and the buy-now path, which asks for
 * a login and then sends the product to checkout. A second test follows the share popup to its
 * failure toast. Stored state is read back through the DAOs with the test's app context.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.PrePaymentActivity;
import com.h2y.android.shop.activity.view.ProductCommentListActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product's detail page, opened from a home product card.
 */
public class ProductDetailTest extends ShopJobTest {

    @Test
    public void detailAddsToCartKeepsFavouriteAndFootmarkAndBuysNow() throws Exception {
        ProductDetailsActivity detail = openHomeProduct("p1001");
        String id = detail.getIntent().getStringExtra("product");
        assertEquals("p1001", id);
        // The name view must show the stub product's name.
        assertEquals("五粮液 52度 浓香型白酒", ((TextView) detail.findViewById(R.id.name_product)).getText().toString());
        // opening a product from the page records a footmark
        assertEquals(id, new FootMarkDao(app).findCurrentData(app).get(0).getProductId());

        // Each add is followed by settle so its work finishes first. Two adds give a productMap
        // count of 2 and a badge reading "2".
        detail.findViewById(R.id.add_to_shoppingcart).performClick();
        settle();
        detail.findViewById(R.id.add_to_shoppingcart).performClick();
        settle();
        assertEquals(2, GlobalParams.productMap.get(id).getCount());
        assertEquals("2", ((TextView) detail.findViewById(R.id.total_count)).getText().toString());

        // the bar's star and the label beside it show the favourite
        ImageView star = (ImageView) detail.findViewById(R.id.img_favorite);
        TextView label = (TextView) detail.findViewById(R.id.tv_sort);
        // The star and its label must share one parent.
        assertEquals(star.getParent(), label.getParent());
        // The current drawable is taken before the toggle so it can be compared with the one shown
        // afterwards.
        Drawable off = star.getDrawable().getCurrent();
        detail.findViewById(R.id.ll_favorite).performClick();
        settle();
        assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
        // The first tap shows the added toast, stores the product in CollectionDao as the first
        // entry, changes the star's drawable and changes the label text.
        assertEquals(id, new CollectionDao(app).findCurrentData(app).get(0).getProductId());
        assertNotEquals(off, star.getDrawable().getCurrent());
        assertEquals("取消收藏", label.getText().toString());
        // A second tap removes the favourite, so the collection store ends up empty.
        detail.findViewById(R.id.ll_favorite).performClick();
        settle();
        assertTrue(new CollectionDao(app).findCurrentData(app).isEmpty());

        // the reviews link
        detail.findViewById(R.id.ll_comment).performClick();
        settle();
        // The reviews screen receives the id under "productId", not under the "product" key used
        // for the detail screen.
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductCommentListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(id, reviews.getStringExtra("productId"));

        // buy now needs a login, then hands the single product to checkout
        detail.findViewById(R.id.btn_buy_now).performClick();
        settle();
        // Without a login, buy now starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        loggedIn("c1001", "13800138000");
        detail.findViewById(R.id.btn_buy_now).performClick();
        Intent checkout = nextStarted(detail);
        assertEquals(PrePaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // After login, the checkout intent carries a serialized "responseBodyObj", and the request
        // log holds a JSON product_id field, e.g. "product_id":"p1001".
        assertNotNull(checkout.getSerializableExtra("responseBodyObj"));
        assertTrue(server().requests().toString().contains("\"product_id\":\"" + id + "\""));
    }

    @Test
    public void sharingTellsThatItWasNotShared() throws Exception {
        ProductDetailsActivity detail = openHomeProduct("p1001");
        detail.findViewById(R.id.right).performClick();
        // The popup is reached by reading the activity's private shares field through reflection.
        Field shares = ProductDetailsActivity.class.getDeclaredField("shares");
        shares.setAccessible(true);
        PopupWindow share = (PopupWindow) shares.get(detail);
        assertTrue(share.isShowing());
        // text is a base-class helper that is given the popup's content view and a label text.
        // Tapping that target must show the failure toast and close the popup.
        text(share.getContentView(), "朋友圈").performClick();
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
