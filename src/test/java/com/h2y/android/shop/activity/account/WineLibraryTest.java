/*
 * Tests for the wine library, plus static helpers that GiftTest also uses. products waits for the
 * list and unwraps its adapter; add and stock find a product's row by id. typePassword and
 * dialogWith wait for dialogs. smsCode reads a code from the server's SMS log, and mention and
 * submit open the take-out form directly. The tests take wine out, recover from a wrong password
 * by an SMS reset, open a library, and change or reset the password. Several tests depend on the
 * server data per customer: c1001 has a library with stock and a waiting gift, while c1002 has no
 * library.
 */
package com.h2y.android.shop.activity.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.gridpasswordview.GridPasswordView;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.view.ChangeJiukuPwdActivity;
import com.h2y.android.shop.activity.view.ForgetPwdResetActivity;
import com.h2y.android.shop.activity.view.MentionWineActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;
import com.h2y.android.shop.activity.view.PasswordManagerActivity;
import com.h2y.android.shop.activity.view.ResetPwActivity;
import com.h2y.android.shop.activity.view.SettingsActivity;
import com.h2y.android.shop.activity.view.WineLibraryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wine library: the list with the count of waiting gifts, taking wine out, opening a library, and the password:
 * change and reset by SMS code.
 */
public class WineLibraryTest extends AccountTest {

    /** Waits for the library's list and returns its adapter. */
    static ListAdapter products(final WineLibraryActivity library) throws Exception {
        // The list has no adapter until the library data arrives, so this waits before reading it.
        final ListView list = (ListView) library.findViewById(R.id.list_product);
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null;
            }
        });
        ListAdapter a = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter. The
        // inner adapter is returned so that positions and getItem match the products.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps "+" on the row of the product. */
    static void add(ListAdapter products, String id, int times) {
        // getView(i, null, null) builds the row anew; it is not the row on screen. A click on its
        // "+" still goes through the adapter, which keeps the chosen count. If no row has the id,
        // an AssertionError is thrown.
        for (int i = 0; i < products.getCount(); i++) {
            if (id.equals(((WineLibraryProduct) products.getItem(i)).getId())) {
                View row = products.getView(i, null, null);
                for (int n = 0; n < times; n++) {
                    row.findViewById(R.id.add).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Returns the stored count of the first row with the id, or 0 when no row has it.
     */
    static int stock(ListAdapter products, String id) {
        for (int i = 0; i < products.getCount(); i++) {
            WineLibraryProduct p = (WineLibraryProduct) products.getItem(i);
            if (id.equals(p.getId())) {
                return p.getStore_count();
            }
        }
        return 0;
    }

    /** Waits for the password grid and types the password. */
    static Dialog typePassword(String password) throws Exception {
        // The array lets the anonymous Condition store the dialog it found. The test waits for a
        // dialog that is showing and has the grid, because other dialogs may be the latest one
        // shortly before.
        final Dialog[] d = new Dialog[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                d[0] = ShadowDialog.getLatestDialog();
                return d[0] != null && d[0].isShowing() && d[0].findViewById(R.id.gv) != null;
            }
        });
        ((GridPasswordView) d[0].findViewById(R.id.gv)).setPassword(password);
        return d[0];
    }

    /** Waits until a dialog showing the text is on screen. */
    static AlertDialog dialogWith(final String text) throws Exception {
        // The dialog is captured only when it shows exactly this message. Once captured, it is
        // returned even if a later poll sees another dialog.
        final AlertDialog[] d = new AlertDialog[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                Dialog last = ShadowDialog.getLatestDialog();
                if (last instanceof AlertDialog && last.isShowing()
                        && text.equals(String.valueOf(shadowOf((AlertDialog) last).getMessage()))) {
                    d[0] = (AlertDialog) last;
                }
                return d[0] != null;
            }
        });
        return d[0];
    }

    /** The last text the server sent to this mobile ends with the code. */
    static String smsCode(String mobile) {
        // At least one SMS must have gone to the mobile, or get(-1) throws. The code is taken as
        // the last six characters of the newest text.
        List<String> texts = server().smsTo(mobile);
        String sms = texts.get(texts.size() - 1);
        return sms.substring(sms.length() - 6);
    }

    static MentionWineActivity mention(String id, int count) throws Exception {
        // Opens the take-out form with one product and count, as the library would pass them under
        // "mention", without going through the library screen.
        ArrayList<WineLibraryProduct> list = new ArrayList<WineLibraryProduct>();
        list.add(new WineLibraryProduct(id, count));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MentionWineActivity.class);
        intent.putExtra("mention", list);
        return launch(intent);
    }

    /**
     * Fills the receiver name and phone that the form requires before it submits.
     */
    static void submit(MentionWineActivity take) {
        ((EditText) take.findViewById(R.id.receiver_name)).setText("小明");
        ((EditText) take.findViewById(R.id.receiver_phone)).setText("13912345678");
        take.findViewById(R.id.submit).performClick();
    }

    @Test
    public void wineIsTakenOutAsADeliveryOrder() throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        WineLibraryActivity library = launch(tapOnMe(R.id.wineLibrary_lay, WineLibraryActivity.class));
        ListAdapter products = products(library);
        // c1001 starts with 3 of p1001. The title list has 2 entries, and tips is VISIBLE because
        // a gift waits.
        assertEquals(3, stock(products, "p1001"));
        assertEquals(2, ((ListView) library.findViewById(R.id.list_title)).getAdapter().getCount());
        assertEquals(View.VISIBLE, library.findViewById(R.id.tips).getVisibility()); // a gift waits
        add(products, "p1001", 1);
        // a pull to refresh keeps the choice, and the next + counts on from it
        final ListAdapter shown = products;
        // A refresh replaces the item objects, so the test waits until the object at position 0 is
        // a different one. Only then does it tap "+" again, checking that the count of 1 carries
        // over to 2.
        final Object before = products.getItem(0);
        library.onRefresh();
        until(new Condition() {
            @Override
            public boolean holds() {
                return shown.getItem(0) != before;
            }
        });
        add(products, "p1001", 1);
        library.findViewById(R.id.MentionWine_tv).performClick();
        MentionWineActivity take = launch(started(library, MentionWineActivity.class));
        // The form totals the chosen counts: 1 before the refresh plus 1 after gives 2, which is
        // also the count in product_list.
        assertEquals("2", ((TextView) take.findViewById(R.id.total_count)).getText().toString());
        ((EditText) take.findViewById(R.id.remark)).setText("放门卫室");
        submit(take);
        typePassword("123456");
        String taken = request("/api/v1/spiritRoom/take_product");
        assertTrue(taken.contains("product_list={\"p1001\":2}"));
        // the typed receiver phone and remark, not the account's mobile
        assertTrue(taken.contains("mobile=13912345678") && taken.contains("remarks=放门卫室"));
        final Dialog[] done = new Dialog[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                done[0] = ShadowDialog.getLatestDialog();
                // The success dialog is recognised by its "see" button, which opens the order
                // details with the new orderId.
                return done[0].findViewById(R.id.see) != null;
            }
        });
        done[0].findViewById(R.id.see).performClick();
        Intent order = started(take, OrderDetailsActivity2.class);
        assertNotNull(order.getStringExtra("orderId"));

        WineLibraryActivity again = launch(new Intent(app, WineLibraryActivity.class));
        // After taking out 2 of the 3 bottles, the reopened library must show 1.
        assertEquals(1, stock(products(again), "p1001"));
    }

    @Test
    public void aWrongPasswordLeadsToTheResetAndTheNewPasswordTakes() throws Exception {
        loggedIn("c1001", "13800138000");
        MentionWineActivity take = mention("p1002", 1);
        submit(take);
        // The grid dialog is kept so that the same dialog can be typed into again after the reset.
        Dialog grid = typePassword("654321");
        AlertDialog wrong = dialogWith("密码错误");
        // The alert's positive button leads from the wrong password to the reset screen.
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ResetPwActivity reset = launch(started(take, ResetPwActivity.class));
        reset.findViewById(R.id.get_verifyCode).performClick();
        // The code request must be logged before smsCode reads the SMS that it triggers.
        request("/api/v1/spiritRoom/get_reset_pwd_verifycode");
        ((EditText) reset.findViewById(R.id.verifycode)).setText(smsCode("13800138000"));
        ((EditText) reset.findViewById(R.id.et_newPw)).setText("654321");
        reset.findViewById(R.id.ok).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return reset.isFinishing();
            }
        });
        // A successful reset finishes with result code 137.
        assertEquals(137, shadowOf(reset).getResultCode());

        ((GridPasswordView) grid.findViewById(R.id.gv)).setPassword("654321");
        until(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.see) != null;
            }
        });
        assertFalse(grid.isShowing());
    }

    @Test
    public void aCustomerWithoutALibraryOpensOneWithAPassword() throws Exception {
        // c1002 has no library, so the screen shows the opening form instead of the list.
        loggedIn("c1002", "13900139000");
        WineLibraryActivity library = launch(new Intent(app, WineLibraryActivity.class));
        final View form = library.findViewById(R.id.first_lay);
        until(new Condition() {
            @Override
            public boolean holds() {
                return form.getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) library.findViewById(R.id.psw1Et)).setText("111111");
        ((EditText) library.findViewById(R.id.psw2Et)).setText("222222");
        library.findViewById(R.id.sureBtn).performClick();
        toast("两次输入的密码不一致");
        // When the two entries differ, only the toast appears and no create request is sent.
        assertEquals(0, count("/api/v1/spiritRoom/create"));

        ((EditText) library.findViewById(R.id.psw2Et)).setText("111111");
        library.findViewById(R.id.sureBtn).performClick();
        toast("酒库开通成功");
        // A successful opening starts a new library screen, which shows the empty layout because
        // the new library holds no wine.
        WineLibraryActivity opened = launch(started(library, WineLibraryActivity.class));
        final View empty = opened.findViewById(R.id.wineEmpty_lay);
        until(new Condition() {
            @Override
            public boolean holds() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void thePasswordIsChangedWithTheOldOneOrResetByCode() throws Exception {
        loggedIn("c1001", "13800138000");
        SettingsActivity settings = launch(new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.pwd_manager).performClick();
        PasswordManagerActivity manager = launch(started(settings, PasswordManagerActivity.class));
        manager.findViewById(R.id.ll_change_pwd).performClick();
        final ChangeJiukuPwdActivity change = launch(started(manager, ChangeJiukuPwdActivity.class));

        EditText old = (EditText) change.findViewById(R.id.input_old_pwd);
        EditText new1 = (EditText) change.findViewById(R.id.first_input_new_pwd);
        EditText new2 = (EditText) change.findViewById(R.id.second_input_new_pwd);
        // The new password is filled in twice, so that the wrong old password is the only reason
        // for the failure.
        new1.setText("222222");
        new2.setText("222222");
        old.setText("000000");
        change.findViewById(R.id.ok).performClick();
        toast("原密码错误");
        assertTrue(request("/api/v1/spiritRoom/update_pwd").contains("old_password=000000"));
        // With the old password rejected, the screen stays open, and the same fields are reused
        // after the reset below.
        assertFalse(change.isFinishing());

        change.findViewById(R.id.ll_forget_pwd).performClick();
        final ForgetPwdResetActivity forget = launch(started(change, ForgetPwdResetActivity.class));
        forget.findViewById(R.id.get_verifyCode).performClick();
        request("/api/v1/spiritRoom/get_reset_pwd_verifycode");
        // the answer starts the resend countdown
        until(new Condition() {
            @Override
            public boolean holds() {
                // The code button stops being clickable when the countdown starts, which happens
                // only after the server answers. The SMS is therefore in the log before it is
                // read.
                return !forget.findViewById(R.id.get_verifyCode).isClickable();
            }
        });
        ((EditText) forget.findViewById(R.id.et_sms_verifycode)).setText("000000".equals(smsCode("13800138000")) ? "111111" : "000000");
        ((EditText) forget.findViewById(R.id.first_input_new_pwd)).setText("333333");
        ((EditText) forget.findViewById(R.id.second_input_new_pwd)).setText("333333");
        forget.findViewById(R.id.ok).performClick();
        toast("验证码错误");
        ((EditText) forget.findViewById(R.id.et_sms_verifycode)).setText(smsCode("13800138000"));
        // Called before each repeat tap on a button that was already tapped in this test.
        clicksEnabled();
        forget.findViewById(R.id.ok).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return forget.isFinishing();
            }
        });
        // A reset by code finishes with result code 100, and the password is now 333333.
        assertEquals(100, shadowOf(forget).getResultCode());

        // Back on the change screen, 333333 is now the right old password, and the second new
        // entry is cleared and typed again as 222222.
        old.setText("333333");
        new2.setText("");
        new2.setText("222222");
        clicksEnabled();
        change.findViewById(R.id.ok).performClick();
        toast("酒库密码修改成功");
        // This time the change succeeds, the screen finishes, and the logged request carries
        // old_password=333333.
        assertTrue(change.isFinishing());
        assertTrue(request("/api/v1/spiritRoom/update_pwd").contains("old_password=333333"));
    }
}
