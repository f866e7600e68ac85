/*
 * Drives the phone top-up screen end to end under Robolectric. openCharge reaches it through the
 * main screen's find grid, and enterNumber and pay fill in a number and pick an option. The tests
 * then follow the started intents into the cashier and the history screen. Each step that depends
 * on a server answer waits with until on a Condition, and request checks go through called, so a
 * test passes only once the server has seen the expected call. The class has no fields, and all
 * three tests log in first.
 */
package com.h2y.android.shop.activity.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.ChargeActivity;
import com.h2y.android.shop.activity.view.ChargeDetailActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone top-up from the 发现 tab (options, carrier lookup, order, cashier, payment check) and its history.
 */
public class ChargeTest extends NewsJobTest {

    /**
     * Grid item 2 of the find tab is the top-up entry. The screen is returned only after its
     * option grid holds all six options, so the positions the tests tap (0 and 2) exist.
     */
    private ChargeActivity openCharge() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.tab_find));
        ((GridView) main.findViewById(R.id.find_grid)).performItemClick(null, 2, 2);
        final ChargeActivity charge = launch(nextStarted(main));
        final GridView options = (GridView) charge.findViewById(R.id.gride);
        until(new Condition() {
            @Override
            public boolean holds() {
                return options.getAdapter().getCount() == 6;
            }
        });
        return charge;
    }

    /** Types the number and, when the lookup is expected to answer, waits for the region it shows. */
    private void enterNumber(ChargeActivity charge, String number, final String region) throws Exception {
        ((EditText) charge.findViewById(R.id.tel)).setText(number);
        // The carrier lookup request carries the typed number, so waiting for it confirms the text
        // change reached the screen before the region is checked.
        called("mobile=" + number);
        final TextView address = (TextView) charge.findViewById(R.id.address);
        // With an empty region the condition holds as soon as the address text is empty, so
        // callers expecting no region follow with settle to let the answer arrive.
        until(new Condition() {
            @Override
            public boolean holds() {
                return region.equals(address.getText().toString());
            }
        });
    }

    /** Taps an option and the dialog's 去支付, with Alipay when asked; null when no dialog opened. */
    private AlertDialog pay(ChargeActivity charge, int option, boolean alipay) {
        // Clearing the shadow's record makes getLatestAlertDialog report only a dialog opened by
        // this tap, so a refused number yields null rather than an older dialog.
        ShadowAlertDialog.reset();
        ((GridView) charge.findViewById(R.id.gride)).performItemClick(null, option, option);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            if (alipay) {
                // Without this tap the dialog keeps its default choice, which the WeChat test
                // relies on by passing false.
                dialog.findViewById(R.id.alipay_lay).performClick();
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return dialog;
    }

    /** The history screen's rows as "title|state|cost" and month headers as "month|total". */
    private static String rows(ChargeDetailActivity history) {
        ListView list = (ListView) history.findViewById(R.id.charge_list);
        // The list has no adapter until the history answers arrive, so the empty string lets
        // openHistory keep polling.
        if (list.getAdapter() == null) {
            return "";
        }
        // The cast assumes the list carries header or footer views, so the month and order rows
        // live in the wrapped adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row whose ll_charge block is visible is a month header. Any other row is an order,
            // for example "100元话费充值-13800138000|充值成功|￥98".
            if (row.findViewById(R.id.ll_charge).getVisibility() == View.VISIBLE) {
                sb.append(text(row, R.id.tv_charge_date)).append('|').append(text(row, R.id.tv_charge_money)).append('\n');
            } else {
                sb.append(text(row, R.id.charge_title)).append('|').append(text(row, R.id.charge_state)).append('|')
                        .append(text(row, R.id.pay_cost)).append('\n');
            }
        }
        return sb.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ChargeDetailActivity openHistory(ChargeActivity charge) throws Exception {
        click(charge.findViewById(R.id.history_tv));
        final ChargeDetailActivity history = launch(nextStarted(charge));
        // Both the monthly summary and the order log must have been requested before the rows are
        // read, so a half-filled list is not taken as the result.
        called("order_mouth_summary");
        called("order_log");
        until(new Condition() {
            @Override
            public boolean holds() {
                // The test's own unpaid order is the row waited for, and settle then lets any
                // remaining answers land.
                return rows(history).contains("未付款");
            }
        });
        settle();
        return history;
    }

    @Test
    public void topUpFromTheFindTabEndsUnpaidAtTheCashierAndShowsInTheHistory() throws Exception {
        loggedIn("c1001", "13800138000");
        ChargeActivity charge = openCharge();
        enterNumber(charge, "13800138000", "广东移动");
        // Option position 2 is the 30 yuan choice, as the dialog message and the payCost extra of
        // 30 confirm. true selects Alipay.
        AlertDialog dialog = pay(charge, 2, true);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("30手机话费-13800138000"));
        // Pressing the dialog's pay button makes ChargeActivity start the cashier with the huangye
        // and phone flags both set.
        Intent pay = nextStarted(charge);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("huangye", false) && pay.getBooleanExtra("phone", false));
        assertEquals(30, pay.getIntExtra("payCost", 0));
        // The Alipay parameters carry the amount as a two-decimal string, so 30 becomes "30.00".
        assertTrue(pay.getStringExtra("payparams").contains("\"total_amount\":\"30.00\""));
        final WXPayEntryActivity cashier = launch(pay);
        assertEquals("￥30", ((TextView) cashier.findViewById(R.id.pay_cost)).getText().toString());
        // no Alipay app here: the payment ends unpaid and the cashier offers to pay again
        until(new Condition() {
            @Override
            public boolean holds() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.pay_again).getVisibility());
        String history = rows(openHistory(charge));
        // this month's total is what was paid, the unpaid order beside it adds nothing
        assertTrue(history, history.contains("|消费:￥98\n30元话费充值-13800138000|未付款|￥30\n100元话费充值-13800138000|充值成功|￥98\n"));
    }

    @Test
    public void aNumberTheCarrierLookupCannotPlaceGetsNoRegionAndNoOrder() throws Exception {
        loggedIn("c1001", "13800138000");
        ChargeActivity charge = openCharge();
        EditText tel = (EditText) charge.findViewById(R.id.tel);
        // The lookup cannot place this number, so the region stays empty. Tapping an option then
        // opens no dialog and sets an error on the number field instead.
        enterNumber(charge, "12345678901", "");
        settle();
        assertNull(pay(charge, 0, true));
        assertEquals("请输入正确的电话号码!", tel.getError().toString());

        // This number passes the field check, so the dialog opens and the order request goes out,
        // but the server answers with a refusal toast.
        enterNumber(charge, "17012345678", "");
        settle();
        pay(charge, 0, true);
        called("online_order_creat");
        until(new Condition() {
            @Override
            public boolean holds() {
                return "该号码暂不支持充值".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // null here proves the refused order started no cashier.
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    /** The cashier as ChargeActivity opens it for a WeChat top-up order. */
    private WXPayEntryActivity cashier(String orderId) throws Exception {
        // The extras mirror what the top-up screen puts on the cashier intent: both flags, an
        // amount, the order id, pay mode 2 and WeChat-style parameters as JSON.
        Intent intent = new Intent(app, WXPayEntryActivity.class);
        intent.putExtra("huangye", true);
        intent.putExtra("phone", true);
        intent.putExtra("payCost", 49);
        intent.putExtra("orderID", orderId);
        intent.putExtra("payMode", 2);
        intent.putExtra("payparams", "{\"appid\":\"wx\",\"partnerid\":\"1\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"S\"}");
        return launch(intent);
    }

    @Test
    public void weChatPayNeedsWeChatAndItsAnswerClosesTheCashierOnlyForAPaidTopUp() throws Exception {
        loggedIn("c1001", "13800138000");
        ChargeActivity charge = openCharge();
        enterNumber(charge, "13800138000", "广东移动");
        // Option 0 with false keeps the default method, and the request with paymode=2 is the
        // WeChat order.
        pay(charge, 0, false);
        called("paymode=2");
        until(new Condition() {
            @Override
            public boolean holds() {
                return "您的微信版本过低，请升级微信！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // WeChat cannot pay here, so only the version toast appears and no screen starts.
        assertNull(shadowOf(charge).getNextStartedActivity());

        // WeChat's answer "paid" makes the cashier ask the server whether the order is paid
        PayResp ok = new PayResp();
        ok.errCode = 0;
        WXPayEntryActivity unpaid = cashier("np2");
        // errCode 0 is WeChat's success answer. The cashier reacts by asking the server about the
        // order by its id.
        unpaid.onResp(ok);
        called("check_order?nineteen_pay_order_id=np2");
        settle();
        // The server reports np2 as unpaid, so the cashier stays open. settle gives the check's
        // answer time to arrive before this is asserted.
        assertFalse(unpaid.isFinishing());
        final WXPayEntryActivity paid = cashier("np1");
        paid.onResp(ok);
        // The server reports np1 as paid, and the cashier finishes itself once that answer
        // arrives.
        until(new Condition() {
            @Override
            public boolean holds() {
                return paid.isFinishing();
            }
        });
    }
}
