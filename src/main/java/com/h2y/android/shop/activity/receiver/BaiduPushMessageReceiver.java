/*
 * Handles the push service's callbacks: a successful bind stores the channel id in SPUtils, and a
 * tapped notification has its JSON payload parsed and, depending on notice_type, opens the order
 * detail, coupon, account or main screen. The other callbacks, and the bind, only build a summary
 * string for updateContent. Every screen is started from the application context in a new task.
 */
package com.h2y.android.shop.activity.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.CouponActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.OrderDetailsActivity2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId="
                + userId + " channelId=" + channelId + " requestId=" + requestId;
        // An errorCode of 0 means binding succeeded; the channelId is stored only then, so a
        // failed bind leaves any previously stored value in place.
        if (errorCode == 0) {// 服务端返回绑定成功

            // 在这里保存 channelId
            SPUtils.setChannelId(context, channelId);
        }
        // The summary is passed on whether binding succeeded or not.
        updateContent(context, responseString);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
        updateContent(context, messageString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        try {
            // Malformed custom content throws JSONException, caught below, so nothing opens. Any
            // other failure lands in the generic catch.
            JSONObject jsonObject = new JSONObject(customContentString);
            // optString gives "" and optInt gives 0 for absent keys. A payload without skip_flag
            // therefore reads as 0 and never matches the lost_coupon branch.
            String notice_type = jsonObject.optString("notice_type");
            String order_id = jsonObject.optString("order_id");
            String coupon_value = jsonObject.optString("coupon_value");
            String coupon_content_first_line = jsonObject.optString("coupon_content_first_line");
            String coupon_content_second_line = jsonObject.optString("coupon_content_second_line");
            int skip_flag = jsonObject.optInt("skip_flag");
            String jydCouponId = jsonObject.optString("jyd_coupon_id");
            // Branches are tried in order and at most one runs; an unknown or empty notice_type
            // opens nothing.
            if ("take_order".equals(notice_type)) {
                // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK,
                // because there is no calling activity task to join.
                Intent detailIntent = new Intent(context.getApplicationContext(), OrderDetailsActivity2.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // order_id is forwarded even when it is "" because the key was missing.
                detailIntent.putExtra("orderId", order_id);
                context.getApplicationContext().startActivity(detailIntent);
            } else if ("get_new_coupon".equals(notice_type)) {
                // 已登录且优惠券信息完整时打开优惠券页面
                if (SPUtils.getCurrentUser(context) != null && !TextUtils.isEmpty(coupon_value) && !TextUtils.isEmpty(coupon_content_first_line) && !TextUtils.isEmpty(coupon_content_second_line)) {
                    // Only the value and the two text lines are checked for emptiness;
                    // jyd_coupon_id and skip_flag are forwarded as read, possibly "" and 0.
                    Intent couponIntent = new Intent(context.getApplicationContext(), CouponActivity.class);
                    couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    couponIntent.putExtra("skip_flag", skip_flag);
                    couponIntent.putExtra("jyd_coupon_id",jydCouponId);
                    couponIntent.putExtra("coupon_value", coupon_value);
                    couponIntent.putExtra("coupon_content_first_line", coupon_content_first_line);
                    couponIntent.putExtra("coupon_content_second_line", coupon_content_second_line);
                    context.getApplicationContext().startActivity(couponIntent);
                }
            } else if (skip_flag == 2 && "lost_coupon".equals(notice_type)) {
                // 自动跳转到账户页面
                Intent detailIntent = new Intent(context.getApplicationContext(), MyAccountActivity.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(detailIntent);
            } else if ("activity_info_push".equals(notice_type)) {
                // 自动跳转到首页
                Intent detailIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.putExtra("changeTohome", "changeTohome");
                context.getApplicationContext().startActivity(detailIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            L.e(e.getMessage());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString;
        updateContent(context, notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        updateContent(context, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        updateContent(context, responseString);
    }


    private void updateContent(Context context, String content) {
    }
}
