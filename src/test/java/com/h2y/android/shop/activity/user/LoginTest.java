/*
 * Tests the phone login screen against the mock server: requesting an SMS code, having the screen
 * read it back from a delivered SMS, logging in, and what the login then does to stored data and
 * later requests. It also covers the checks on the number and the code, and a voice code that
 * registers a new number. Each test opens the login screen from the Me tab, grants SMS reading and
 * launches the screen by hand. deliverSms builds a raw SMS-DELIVER PDU and broadcasts it, so the
 * screen's own SMS handling can take the code from it.
 */
package com.h2y.android.shop.activity.user;

import android.Manifest;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCart;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with the phone number and the SMS code, and the rules of the login screen.
 */
public class LoginTest extends UserFlow {

    /**
     * Kept from openLogin so that the first test can later tap the home tab of the same main
     * screen.
     */
    private MainActivity main;

    private LoginActivity openLogin() throws Exception {
        main = startOnMe();
        click(main.findViewById(R.id.iv_user_login));
        Intent intent = nextStarted(main);
        assertStarted(LoginActivity.class, intent);
        // READ_SMS is granted before the login screen is created, so the permission is already
        // held when the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        return launch(intent);
    }

    private static EditText field(LoginActivity login, int id) {
        return (EditText) login.findViewById(id);
    }

    /** The SMS as the phone's radio hands it over: an SMS-DELIVER PDU in UCS-2, in an SMS_RECEIVED broadcast. */
    private void deliverSms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);            // no SMSC
        pdu.write(0x04);            // SMS-DELIVER, no more messages
        String from = "1069000000";
        // The address length counts digits, 10 here, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            // Packs the digits two to a byte, low nibble first, as GSM addresses are packed: "10"
            // becomes 0x01 and "69" becomes 0x96; the loop needs an even number of digits, which
            // this number has.
            pdu.write(((from.charAt(i + 1) - '0') << 4) | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);            // protocol id
        pdu.write(0x08);            // UCS-2
        pdu.write(new byte[]{0x71, 0x21, 0x71, 0x21, 0x31, 0x41, 0x23});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user data length of UCS-2 text counts octets, two per character here, so a
        // 20-character message gives 40.
        pdu.write(body.length);
        pdu.write(body);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Telephony.Sms.Intents.getMessagesFromIntent reads the PDU array from the pdus extra and
        // its encoding from format, which is 3gpp for GSM.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
    }

    @Test
    public void theSmsCodeLogsTheCustomerInAndTheGuestRowsMoveToIt() throws Exception {
        LoginActivity login = openLogin();
        // a guest's cart row and footmark in the current store
        ShoppingCart row = new ShoppingCart();
        // Customer id "0" marks these rows as a guest's; after the login they must belong to
        // CUSTOMER.
        row.setCustomId("0");
        row.setStoreId(STORE);
        row.setProductId("p1001");
        row.setCount(2);
        new ShoppingCartSQLOperateImpl(app).add(row);
        FootMark mark = new FootMark();
        mark.setCustomId("0");
        mark.setStoreId(STORE);
        mark.setProductId("p1002");
        mark.setTime(System.currentTimeMillis());
        new FootMarkDao(app).add(app, mark);

        field(login, R.id.mobile).setText(MOBILE);
        // The field groups the digits 3-4-4 with spaces as they are typed.
        assertEquals("138 0013 8000", field(login, R.id.mobile).getText().toString());
        click(login.findViewById(R.id.get_verifyCode));
        until(new Condition() {
            @Override
            public boolean holds() {
                // The mock server keeps every SMS sent to a number, so exactly one means the code
                // request went out once.
                return server().smsTo(MOBILE).size() == 1;
            }
        });
        untilToast("验证码已发送");
        String sms = server().smsTo(MOBILE).get(0);
        // Delivering the server's own SMS lets the screen fill in the code field; the wait then
        // looks for four characters in it.
        deliverSms(sms);
        until(new Condition() {
            @Override
            public boolean holds() {
                return field(login, R.id.verifycode).getText().length() == 4;
            }
        });
        // The filled-in code is the last four characters of the SMS.
        assertTrue(sms.endsWith(field(login, R.id.verifycode).getText().toString()));

        click(login.findViewById(R.id.ok));
        until(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        // After the login, the stored current user is the existing customer for this number.
        assertEquals(CUSTOMER, SPUtils.getCurrentUser(app).getId());
        assertEquals(MOBILE, SPUtils.getCurrentUser(app).getMobile());
        // the channel id that the push service bound at the app's start goes with the login and the home alert
        String channel = SPUtils.getChannelId(app);
        assertFalse(channel.isEmpty());
        assertTrue(requestWith("customer/registration").contains("channel_id=" + channel));
        // Switching to the home tab sends the alert request, which carries the channel id as
        // token_id.
        click(main.findViewById(R.id.tab_home));
        assertTrue(untilRequest("alert_for_index").contains("token_id=" + channel));
        assertTrue(untilRequest("customer_login_callback").contains("customer_id=" + CUSTOMER));
        // The guest rows are moved rather than copied: still one cart row and one footmark, both
        // now under CUSTOMER.
        List<ShoppingCart> cart = new ShoppingCartSQLOperateImpl(app).find();
        assertEquals(1, cart.size());
        assertEquals(CUSTOMER, cart.get(0).getCustomId());
        List<FootMark> marks = new FootMarkDao(app).find();
        assertEquals(1, marks.size());
        assertEquals(CUSTOMER, marks.get(0).getCustomId());
    }

    @Test
    public void aRefusedNumberOrAWrongCodeSendsNothing() throws Exception {
        LoginActivity login = openLogin();
        field(login, R.id.mobile).setText("");
        click(login.findViewById(R.id.get_verifyCode));
        untilToast("手机号码不能为空");
        // One number is a digit short and the other starts with 12; both are refused before any
        // request.
        for (String refused : new String[]{"1380013800", "12800138000"}) {
            field(login, R.id.mobile).setText(refused);
            // Clearing the toasts shown so far makes the wait match this tap's toast, not the same
            // text from the previous pass.
            ShadowToast.reset();
            click(login.findViewById(R.id.get_verifyCode));
            untilToast("手机号不符合规范");
        }
        assertNull(requestWith("get_jyd_verify_code"));

        field(login, R.id.mobile).setText(MOBILE);
        click(login.findViewById(R.id.get_verifyCode));
        untilToast("验证码已发送");
        String code = server().smsTo(MOBILE).get(0);
        code = code.substring(code.length() - 4);
        // a code that does not match the one sent, and an empty one, stay on the device
        field(login, R.id.verifycode).setText(code.equals("1234") ? "4321" : "1234");
        click(login.findViewById(R.id.ok));
        untilToast("验证码错误");
        // A code of only spaces counts as empty and gets the fill-in toast instead of the
        // wrong-code one.
        field(login, R.id.verifycode).setText("   ");
        click(login.findViewById(R.id.ok));
        untilToast("请填写验证码");
        // Neither bad code reached the registration call, the customer is not logged in and the
        // screen stays open.
        assertNull(requestWith("customer/registration"));
        assertFalse(SPUtils.isLogin(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aVoiceCodeIsCalledOutAndANewNumberRegistersANewCustomer() throws Exception {
        LoginActivity login = openLogin();
        String mobile = "13600136000";
        field(login, R.id.mobile).setText(mobile);
        click(login.findViewById(R.id.voice));
        untilToast("语音验证码已发送，请注意接听来电");
        // The voice code is requested with type=voice, and no SMS is stored for the number.
        assertTrue(requestWith("get_jyd_verify_code").contains("type=voice"));
        assertTrue(server().smsTo(mobile).isEmpty());
        // the code the app made is the one the call reads out
        String sent = requestWith("get_jyd_verify_code");
        // Takes the four characters after "code=" in the request, so "code=5821&" gives 5821; this
        // holds only for a four-character code.
        String code = sent.substring(sent.indexOf("code=") + 5, sent.indexOf("code=") + 9);
        field(login, R.id.verifycode).setText(code);
        click(login.findViewById(R.id.ok));
        until(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        String id = SPUtils.getCurrentUser(app).getId();
        // A number the server does not know gets a new customer id, different from CUSTOMER, with
        // that number as its mobile.
        assertNotEquals(CUSTOMER, id);
        assertEquals(mobile, SPUtils.getCurrentUser(app).getMobile());
    }
}
