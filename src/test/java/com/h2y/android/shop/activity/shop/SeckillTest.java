/*
 * Tests of the seckill screen opened from the home icon keyed "SEC_KILL". Each round is a
 * ViewPager page whose list holds a header row followed by product rows. The tests check the
 * rounds' state labels, the per-customer limit in the running round, and the reminder toggle,
 * which needs a login and must still be shown after a reload. A page's list is read through
 * instantiateItem and is null until the fragment's view exists, so openSeckill polls before any
 * test reads a row.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SecondKillActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seckill rounds, the per-customer limit and the reminder.
 */
public class SeckillTest extends ShopJobTest {

    /**
     * Returns once the pager has an adapter and round 2's list holds more than one row, that is,
     * its header plus at least one product.
     */
    private SecondKillActivity openSeckill() throws Exception {
        MainActivity main = startMain();
        Intent intent = tapHomeIcon(main, "SEC_KILL");
        final SecondKillActivity seckill = launch(intent);
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((ViewPager) seckill.findViewById(R.id.vp)).getAdapter() != null && pageList(seckill, 2) != null
                        && pageList(seckill, 2).getAdapter().getItemCount() > 1;
            }
        });
        return seckill;
    }

    /** The product list of a round's page. */
    private static RecyclerView pageList(SecondKillActivity seckill, int round) {
        // instantiateItem gives the fragment for the round. The method returns null while that
        // fragment has no view, which is what lets it be polled inside until.
        ViewPager vp = (ViewPager) seckill.findViewById(R.id.vp);
        Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, round);
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recycleview);
    }

    /** The row of a round's product (after the round's header row). */
    private static View product(SecondKillActivity seckill, int round, int index) throws Exception {
        ((ViewPager) seckill.findViewById(R.id.vp)).setCurrentItem(round);
        // The round is selected first, then index + 1 skips the header row. For example, round 1,
        // index 1 reads adapter position 2.
        return holderAt(pageList(seckill, round), index + 1).itemView;
    }

    @Test
    public void roundsShowAndTheRunningOneSellsUpToTheLimit() throws Exception {
        SecondKillActivity seckill = openSeckill();
        // The three round labels show the state texts, and the second round is the one that is
        // selling.
        assertEquals("明天开抢", ((TextView) seckill.findViewById(R.id.tv_desc_first)).getText().toString());
        assertEquals("抢购中", ((TextView) seckill.findViewById(R.id.tv_desc_second)).getText().toString());
        assertEquals("即将开始", ((TextView) seckill.findViewById(R.id.tv_desc_third)).getText().toString());

        // sk2 (p2001) allows one per customer
        View beer = product(seckill, 1, 1);
        // Round 1, product 1 is the stub product p2001.
        assertEquals("青岛啤酒 经典 整箱", ((TextView) beer.findViewById(R.id.tv_title)).getText().toString());
        // The first add sets the count to 1 and the badge to "1". A second add only shows the
        // limit toast, and the count stays 1.
        beer.findViewById(R.id.ll_add).performClick();
        assertEquals(1, GlobalParams.productMap.get("p2001").getCount());
        assertEquals("1", ((TextView) seckill.findViewById(R.id.shopping_cart_num)).getText().toString());
        beer.findViewById(R.id.ll_add).performClick();
        assertEquals("精品秒杀,每人限购数量为1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GlobalParams.productMap.get("p2001").getCount());
        assertTrue(GlobalParams.shoppingProduct.contains("p2001"));
    }

    @Test
    public void aReminderNeedsALoginAndIsKeptByTheServer() throws Exception {
        SecondKillActivity seckill = openSeckill();
        // The reminder of round 2's first product starts as the unset label. Tapping it without a
        // login starts LoginActivity.
        TextView remind = (TextView) product(seckill, 2, 0).findViewById(R.id.tv_notice);
        assertEquals("提醒我", remind.getText().toString());
        remind.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(seckill).getNextStartedActivity().getComponent().getClassName());

        loggedIn("c1001", "13800138000");
        remind.performClick();
        final TextView notice = remind;
        // After login, the tap must select the view, change its label and send
        // sec_kill_product_id=sk3 to the server.
        until(new Condition() {
            @Override
            public boolean holds() {
                return notice.isSelected();
            }
        });
        assertEquals("取消提醒", remind.getText().toString());
        assertTrue(server().requests().toString().contains("sec_kill_product_id=sk3"));
        // the next load shows it as set
        seckill.getDataFromNet();
        until(new Condition() {
            @Override
            public boolean holds() {
                // Two round-list requests mean the reload has run after the opening load. settle
                // lets the rows rebuild before the label is read again, and the label must still
                // show the reminder as set.
                return calls("sec_kill_round_list") == 2;
            }
        });
        settle();
        assertEquals("取消提醒", ((TextView) product(seckill, 2, 0).findViewById(R.id.tv_notice)).getText().toString());
    }
}
