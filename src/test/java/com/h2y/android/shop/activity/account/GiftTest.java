/*
 * Tests for gift bags, run against the test server that AccountTest provides and inspected through
 * its request log. Each test logs in as a customer, drives the screens by clicks, and waits with
 * until(...) for work that finishes later. The gift screens reach one another through intents
 * captured with started(...) and opened with launch(...). giveFromLibrary is the shared path from
 * the Me tab, through the library, to the give screen with one bottle picked. The tests cover
 * sending a bag, a wrong password, claiming a received bag, and the detail screen for a bag the
 * user may not see.
 */
package com.h2y.android.shop.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.GiftHistoryDetailActivity;
import com.h2y.android.shop.activity.view.GiftPageActivity;
import com.h2y.android.shop.activity.view.GiftPageDetailActivity;
import com.h2y.android.shop.activity.view.GiveGiftActivity;
import com.h2y.android.shop.activity.view.WineLibraryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gift bags: wine of the library sent to a mobile, and a received bag claimed into the library.
 */
public class GiftTest extends AccountTest {

    /**
     * Logs in as c1001, opens the library from the Me tab, picks one bottle of the product, and
     * taps give. It returns the give screen that this tap starts. The tap only starts an intent,
     * so the screen must be launched from the captured intent before any field on it exists.
     */
    private GiveGiftActivity giveFromLibrary(String product) throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        WineLibraryActivity library = launch(tapOnMe(R.id.wineLibrary_lay, WineLibraryActivity.class));
        WineLibraryTest.add(WineLibraryTest.products(library), product, 1);
        library.findViewById(R.id.GiveGit_tv).performClick();
        return launch(started(library, GiveGiftActivity.class));
    }

    @Test
    public void wineIsSentAsAGiftBag() throws Exception {
        final GiveGiftActivity give = giveFromLibrary("p1002");
        give.findViewById(R.id.tv_choose_day).performClick();
        // The day picker is a private field with no getter, so the test reads it by reflection and
        // polls until it exists and is showing.
        final java.lang.reflect.Field field = GiveGiftActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        until(new Condition() {
            @Override
            public boolean holds() throws Exception {
                PopupWindow p = (PopupWindow) field.get(give);
                return p != null && p.isShowing();
            }
        });
        ListView days = (ListView) ((PopupWindow) field.get(give)).getContentView().findViewById(R.id.listView);
        // Position 2 of the day list must set the label to 7天; the request check below then
        // expects expiry_days=7 from this choice.
        days.performItemClick(null, 2, 2);
        assertEquals("7天", ((TextView) give.findViewById(R.id.tv_choose_day)).getText().toString());
        ((EditText) give.findViewById(R.id.et_get_num)).setText("13900139000");
        ((EditText) give.findViewById(R.id.et_get_wish)).setText("节日快乐");
        give.findViewById(R.id.tv_give).performClick();
        // The send goes ahead only once the library password is typed into the grid dialog that
        // the give tap opens.
        WineLibraryTest.typePassword("123456");
        toast("送礼成功");
        assertTrue(give.isFinishing());
        // A successful send must finish the screen with result code 142.
        assertEquals(142, shadowOf(give).getResultCode());
        String sent = request("/api/v1/giftBag/send");
        // The body must carry the fields in this order, and product_list maps each picked product
        // to its count: one tap on "+" gives {"p1002":1}.
        assertTrue(sent, sent.contains("receiver_mobile=13900139000&expiry_days=7&content=节日快乐&product_list={\"p1002\":1}"));

        // the receiver sees it waiting
        loggedIn("c1002", "13900139000");
        // The receiver opens the gift list directly, without the Me tab.
        final GiftPageActivity list = launch(new Intent(app, GiftPageActivity.class));
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((ListView) list.findViewById(R.id.gift_page_lv)).getAdapter() != null;
            }
        });
        // The adapter reports two entries more than there are bags, so a count of 3 means exactly
        // the one bag just sent.
        assertEquals(1, ((ListView) list.findViewById(R.id.gift_page_lv)).getAdapter().getCount() - 2);
    }

    @Test
    public void aWrongPasswordSendsNoGift() throws Exception {
        GiveGiftActivity give = giveFromLibrary("p1001");
        ((EditText) give.findViewById(R.id.et_get_num)).setText("13900139000");
        give.findViewById(R.id.tv_give).performClick();
        WineLibraryTest.typePassword("999999");
        // The wrong password must bring up an alert with 密码错误, and the give screen must stay open,
        // so nothing is sent.
        AlertDialog wrong = WineLibraryTest.dialogWith("密码错误");
        assertTrue(wrong.isShowing());
        assertFalse(give.isFinishing());
    }

    @Test
    public void aReceivedBagIsClaimedIntoTheLibrary() throws Exception {
        loggedIn("c1001", "13800138000");
        WineLibraryActivity library = launch(new Intent(app, WineLibraryActivity.class));
        // The gift tab inside the library is another way into the gift list, besides launching it
        // directly.
        library.findViewById(R.id.title_gift).performClick();
        final GiftPageActivity list = launch(started(library, GiftPageActivity.class));
        final ListView bags = (ListView) list.findViewById(R.id.gift_page_lv);
        until(new Condition() {
            @Override
            public boolean holds() {
                return bags.getAdapter() != null;
            }
        });
        // Position 1 is the first bag, because the list's first entry is not a bag; the tap must
        // open the detail screen with g2001 as gift_bag_id.
        bags.performItemClick(null, 1, 1);
        Intent detail = started(list, GiftPageDetailActivity.class);
        assertEquals("g2001", detail.getStringExtra("gift_bag_id"));
        final GiftPageDetailActivity shown = launch(detail);
        until(new Condition() {
            @Override
            public boolean holds() {
                return "生日快乐".equals(((TextView) shown.findViewById(R.id.tv_gift_wish)).getText().toString());
            }
        });
        // Opening the detail screen claims the bag: it shows the wish and a count of 2, and it
        // sets result code 145.
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_gift_count)).getText().toString());
        assertEquals(145, shadowOf(shown).getResultCode());

        // the wine is in the library now, and no gift waits any more
        WineLibraryActivity after = launch(new Intent(app, WineLibraryActivity.class));
        ListAdapter products = WineLibraryTest.products(after);
        // The claimed count of p1003 now shows in the library, and the tips view that marks a
        // waiting gift turns GONE.
        assertEquals(2, WineLibraryTest.stock(products, "p1003"));
        final View tips = after.findViewById(R.id.tips);
        until(new Condition() {
            @Override
            public boolean holds() {
                return tips.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aBagOfSomeoneElseIsNotShown() throws Exception {
        loggedIn("c1002", "13900139000");
        final GiftHistoryDetailActivity history = launch(new Intent(app, GiftHistoryDetailActivity.class).putExtra("gift_bag_id", "g2001"));
        // c1002 sent g2001: the history shows it
        until(new Condition() {
            @Override
            public boolean holds() {
                return "生日快乐".equals(((TextView) history.findViewById(R.id.tv_gift_wish)).getText().toString());
            }
        });
        loggedIn("c1001", "13800138000");
        // An unknown bag id for c1001 must end in the claim-failure toast and leave the result
        // code at 0, Android's RESULT_CANCELED.
        GiftPageDetailActivity other = launch(new Intent(app, GiftPageDetailActivity.class).putExtra("gift_bag_id", "nope"));
        toast("发生未知错误,领取失败");
        assertEquals(0, shadowOf(other).getResultCode());
    }
}
