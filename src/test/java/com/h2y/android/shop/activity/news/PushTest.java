/*
 * Feeds PushMessageReceiver broadcasts shaped like the push service's and checks what the app does
 * with them. Each helper sends its broadcast through the application and idles the main looper, so
 * the receiver has run before the test checks the stored channel id or the next started activity.
 */
package com.h2y.android.shop.activity.news;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.CouponActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receiver, fed the broadcasts the push service sends: the bind keeps the channel id the app
 * sends later, and a tapped notification opens the screen its notice_type names.
 */
public class PushTest extends NewsJobTest {

    /**
     * Only channel_id from this content is checked later, once through SPUtils and once in the
     * login request.
     */
    private void bind(String channel) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("content", "{\"response_params\":{\"appid\":\"8888\",\"user_id\":\"u1\",\"channel_id\":\"" + channel + "\"}}");
        intent.putExtra("request_id", "r1");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a notification with the custom content; returns the activity it started, or null. */
    private Intent click(String customContent) {
        // This overload takes a string, so calls with a View still reach the inherited click. The
        // notice JSON travels in extra_extra_custom_content, where the receiver finds notice_type.
        Intent intent = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK);
        intent.putExtra("title", "通知");
        intent.putExtra("description", "内容");
        intent.putExtra("extra_extra_custom_content", customContent);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Started screens are recorded on the application's shadow, and null means the notice
        // opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theBoundChannelIsSentWithTheLogin() throws Exception {
        bind("3456789012345678901");
        // The bind is stored before any screen starts.
        assertEquals("3456789012345678901", SPUtils.getChannelId(app));
        MainActivity main = startMain();
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.iv_user_login));
        final LoginActivity login = launch(nextStarted(main));
        ((EditText) login.findViewById(R.id.mobile)).setText("13800138000");
        click(login.findViewById(R.id.get_verifyCode));
        until(new Condition() {
            @Override
            public boolean holds() {
                return server().smsTo("13800138000").size() == 1;
            }
        });
        // The code typed in is the last four characters of the text message sent to the number.
        String sms = server().smsTo("13800138000").get(0);
        ((EditText) login.findViewById(R.id.verifycode)).setText(sms.substring(sms.length() - 4));
        click(login.findViewById(R.id.ok));
        // The login request made after OK must carry the channel id from the bind.
        called("channel_id=3456789012345678901");
    }

    @Test
    public void eachNoticeTypeOpensItsScreen() throws Exception {
        Intent order = click("{\"notice_type\":\"take_order\",\"order_id\":\"o1001\"}");
        assertEquals(OrderDetailsActivity2.class.getName(), order.getComponent().getClassName());
        assertEquals("o1001", order.getStringExtra("orderId"));

        String coupon = "{\"notice_type\":\"get_new_coupon\",\"coupon_value\":\"10\",\"coupon_content_first_line\":\"满50减10\","
                + "\"coupon_content_second_line\":\"全场通用\",\"skip_flag\":1,\"jyd_coupon_id\":\"k1\"}";
        // A guest's coupon notice opens nothing, while after loggedIn the same notice opens
        // CouponActivity with its fields.
        assertNull(click(coupon));
        loggedIn("c1001", "13800138000");
        Intent couponScreen = click(coupon);
        assertEquals(CouponActivity.class.getName(), couponScreen.getComponent().getClassName());
        assertEquals("k1", couponScreen.getStringExtra("jyd_coupon_id"));
        assertEquals(1, couponScreen.getIntExtra("skip_flag", 0));
        assertEquals("满50减10", couponScreen.getStringExtra("coupon_content_first_line"));

        // For lost_coupon, skip_flag picks the outcome: 1 opens nothing, 2 opens
        // MyAccountActivity.
        assertNull(click("{\"notice_type\":\"lost_coupon\",\"skip_flag\":1}"));
        assertEquals(MyAccountActivity.class.getName(),
                click("{\"notice_type\":\"lost_coupon\",\"skip_flag\":2}").getComponent().getClassName());

        // An activity notice returns to MainActivity with the changeTohome extra set.
        Intent home = click("{\"notice_type\":\"activity_info_push\"}");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("changeTohome", home.getStringExtra("changeTohome"));
    }
}
