/*
 * Tests the listing flow of the yellow pages for a logged-in customer. myRelease() goes from
 * MainActivity's Me tab to YellowManagerActivity. form() builds AddBusinessMsgActivity directly,
 * with a city and a single category parsed from JSON, so tests can skip that navigation. On the
 * form, history_tv submits the listing; on YellowManagerActivity, the same id opens the spending
 * log. The tests check the screens shown and the request lines the server logged (request, asked),
 * including a national listing whose cashier payment fails and which then stays pending.
 */
package com.h2y.android.shop.activity.yellowpages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.view.AddBusinessMsgActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.OrderLogDetailActivity;
import com.h2y.android.shop.activity.view.OrderlogActivity;
import com.h2y.android.shop.activity.view.YellowManagerActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing and managing my listing: a free local one, a paid national one that stays unpaid, the
 * renewal and the spending log.
 */
public class MyListingTest extends YellowPagesBase {

    /** Me → 我的发布, as the logged-in customer. */
    private YellowManagerActivity myRelease(MainActivity main) throws Exception {
        // The Me tab has to be selected first, so that the 我的发布 entry is the one clicked.
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.ll_my_release).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YellowManagerActivity.class.getName(), next.getComponent().getClassName());
        // A new YellowManagerActivity is launched on each call, so the second call in a test sees
        // the data as it is then.
        return launch(next);
    }

    /**
     * Wraps nextStarted() so that call sites here can read next(activity).
     */
    private static Intent next(final android.app.Activity activity) throws Exception {
        return nextStarted(activity);
    }

    /**
     * The form needs a city and a category list in its extras. The list holds one nature with
     * category_id ypc01, parsed with Gson into the model type.
     */
    private AddBusinessMsgActivity form() {
        ArrayList<CategoryList.NatureBean> natures = new ArrayList<>();
        natures.add(new com.google.gson.Gson().fromJson("{\"category_id\":\"ypc01\",\"name\":\"餐饮美食\"}",
                CategoryList.NatureBean.class));
        Bundle extras = new Bundle();
        extras.putString("city", "郑州");
        extras.putParcelableArrayList("categoryNatureList", natures);
        return Robolectric.buildActivity(AddBusinessMsgActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void withoutAListingMyReleaseLeadsToAFreeLocalOneThatIsThenShown() throws Exception {
        loggedIn("c1001", "13800138000");
        MainActivity main = launchMain();
        YellowManagerActivity manager = myRelease(main);
        // The customer has no listing yet, so the manager screen moves on to the add form by
        // itself.
        Intent add = next(manager);
        assertEquals(AddBusinessMsgActivity.class.getName(), add.getComponent().getClassName());
        final AddBusinessMsgActivity form = launch(add);
        ((EditText) form.findViewById(R.id.business_name)).setText("小明修鞋铺");
        ((EditText) form.findViewById(R.id.phone_edit)).setText("13800138000");
        // history_tv is the form's submit control.
        form.findViewById(R.id.history_tv).performClick();
        // The form finishes only after a successful submit, so the test waits for that before
        // reading the request log.
        until(new Condition() {
            @Override
            public boolean holds() {
                return form.isFinishing();
            }
        });
        assertTrue(request("add_phone_book").contains("name=小明修鞋铺"));

        // A fresh manager screen is opened, and the test waits until it shows the new listing's
        // name.
        final YellowManagerActivity mine = myRelease(main);
        until(new Condition() {
            @Override
            public boolean holds() {
                return "小明修鞋铺".equals(((TextView) mine.findViewById(R.id.name)).getText().toString());
            }
        });
        // A free local listing is labelled 本地 and 永久免费.
        assertEquals("本地", ((TextView) mine.findViewById(R.id.type)).getText().toString());
        assertEquals("永久免费", ((TextView) mine.findViewById(R.id.time2)).getText().toString());
    }

    @Test
    public void aListingNeedsANameAndANumber() throws Exception {
        loggedIn("c1001", "13800138000");
        AddBusinessMsgActivity form = form();
        ((EditText) form.findViewById(R.id.business_name)).setText("小明修鞋铺");
        // With a name but no phone, the submit sets an error on the phone field.
        form.findViewById(R.id.history_tv).performClick();
        assertEquals("至少有一个联系电话", ((EditText) form.findViewById(R.id.phone_edit)).getError().toString());
        ((EditText) form.findViewById(R.id.business_name)).setText("");
        ((EditText) form.findViewById(R.id.phone_edit)).setText("13800138000");
        form.findViewById(R.id.history_tv).performClick();
        // With a phone but an empty name, the error moves to the name field.
        assertEquals("请输入商家名称", ((EditText) form.findViewById(R.id.business_name)).getError().toString());
        assertFalse(form.isFinishing());
        // Failed checks neither close the form nor send add_phone_book.
        assertEquals(0, asked("add_phone_book"));
    }

    @Test
    public void aNationalListingGoesToTheCashierAndUnpaidIsNotPublished() throws Exception {
        loggedIn("c1001", "13800138000");
        final AddBusinessMsgActivity form = form();
        ((EditText) form.findViewById(R.id.business_name)).setText("全国搬家公司");
        ((EditText) form.findViewById(R.id.phone_edit)).setText("4008001234");
        ((Spinner) form.findViewById(R.id.Range)).setSelection(1);
        // The spinner's selection callback is posted to the main looper, so it is run here before
        // the submit reads the plan.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.history_tv).performClick();
        // A national plan opens a payment dialog instead of finishing the form. Choosing Alipay
        // and confirming starts the cashier.
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(R.id.alipay_lay).performClick();
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent cashier = next(form);
        assertEquals(WXPayEntryActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier is told this payment is for the yellow pages (huangye), and that payMode is
        // 1 after Alipay is chosen.
        assertTrue(cashier.getBooleanExtra("huangye", false));
        assertEquals(1, cashier.getIntExtra("payMode", 0));
        // The listing is sent with phone_book_plan=1 before any payment is made.
        assertTrue(request("add_phone_book").contains("phone_book_plan=1"));

        // the cashier's Alipay gives no payment here; the listing waits and is not found by others
        final WXPayEntryActivity desk = launch(cashier);
        // The test waits for the cashier's 支付失败 toast, and the cashier screen stays open
        // afterwards.
        until(new Condition() {
            @Override
            public boolean holds() {
                return "支付失败".equals(toast());
            }
        });
        assertFalse(desk.isFinishing());
        // A new manager screen reads the listing back as national and pending (待支付).
        final YellowManagerActivity mine = Robolectric.buildActivity(YellowManagerActivity.class).setup().get();
        until(new Condition() {
            @Override
            public boolean holds() {
                return "全国搬家公司".equals(((TextView) mine.findViewById(R.id.name)).getText().toString());
            }
        });
        assertEquals("全国", ((TextView) mine.findViewById(R.id.type)).getText().toString());
        assertEquals("待支付", ((TextView) mine.findViewById(R.id.time)).getText().toString());
        // An empty rowsText means the search adapter has no rows, so the unpaid listing is not
        // found.
        assertEquals(0, rowsText(searchFor("搬家")).length());
    }

    /**
     * Opens the search screen directly, types the key and returns its list once the search has
     * answered.
     */
    private ListView searchFor(String key) throws Exception {
        final com.h2y.android.shop.activity.view.SearchListActivity search =
                Robolectric.buildActivity(com.h2y.android.shop.activity.view.SearchListActivity.class).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.listView);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Typing starts only after the adapter exists, so the screen has already loaded.
                return list.getAdapter() != null;
            }
        });
        ((EditText) search.findViewById(R.id.icet_city)).setText(key);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Any logged request with key_name= counts, not only one for this key. The enabled
                // cancel button is taken as the end of the search.
                return asked("key_name=") > 0 && search.findViewById(R.id.cancel).isEnabled();
            }
        });
        return list;
    }

    @Test
    public void aNationalListingIsRenewedAtTheCashierAndItsSpendingIsLogged() throws Exception {
        // Customer c1002 is expected to have a national listing named 好酒坊 that still has time left
        // (剩余...).
        loggedIn("c1002", "13900139000");
        final YellowManagerActivity mine = myRelease(launchMain());
        until(new Condition() {
            @Override
            public boolean holds() {
                return "好酒坊".equals(((TextView) mine.findViewById(R.id.name)).getText().toString());
            }
        });
        assertEquals("全国", ((TextView) mine.findViewById(R.id.type)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.time)).getText().toString().startsWith("剩余"));

        // R.id.two starts the renewal through the same payment dialog used for a new national
        // listing.
        mine.findViewById(R.id.two).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(R.id.alipay_lay).performClick();
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent cashier = next(mine);
        assertEquals(WXPayEntryActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier receives payCost 2, and the renewal request asks for renew_year=2.
        assertEquals(2, cashier.getIntExtra("payCost", 0));
        assertTrue(request("renew_phone_book").contains("renew_year=2"));

        final YellowManagerActivity again = Robolectric.buildActivity(YellowManagerActivity.class).setup().get();
        // On the manager screen, history_tv opens OrderlogActivity, the spending log.
        again.findViewById(R.id.history_tv).performClick();
        final OrderlogActivity log = launch(next(again));
        final ListView rows = (ListView) log.findViewById(R.id.listView);
        until(new Condition() {
            @Override
            public boolean holds() {
                return rowsText(rows).contains("待支付");
            }
        });
        String shown = rowsText(rows);
        // The pending order has to appear in the log text before the paid one.
        assertTrue(shown, shown.indexOf("待支付") < shown.indexOf("已支付"));
        // Position 2 counts any header rows as well.
        clickRow(rows, 2);
        final OrderLogDetailActivity detail = launch(next(log));
        until(new Condition() {
            @Override
            public boolean holds() {
                // The detail screen is read once its cost shows 2.0, the amount of the renewal.
                return ((TextView) detail.findViewById(R.id.cost)).getText().toString().equals("2.0");
            }
        });
        assertEquals("黄页续费2年", ((TextView) detail.findViewById(R.id.type)).getText().toString());
        assertEquals("支付宝支付", ((TextView) detail.findViewById(R.id.payMode)).getText().toString());
    }
}
