/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver, written from the app's calls; the SDK is not
 * served by any registry here. A plain stand-in: there is no push service; PushManager.startWork sends
 * the bind intent, and no other intent arrives unless one is sent to the receiver. onReceive reads these
 * intents and extras:
 * - action com.baidu.android.pushservice.action.RECEIVE, extra "method" = "method_bind":
 *   "error_msg" (int), "content" (String, JSON {"response_params":{"appid","user_id","channel_id"}}),
 *   "request_id" (String) -> onBind(context, errorCode, appid, userId, channelId, requestId);
 * - action com.baidu.android.pushservice.action.notification.CLICK: "title", "description",
 *   "extra_extra_custom_content" -> onNotificationClicked;
 * - action com.baidu.android.pushservice.action.MESSAGE: "message_string",
 *   "extra_extra_custom_content" -> onMessage.
 * Other intents are ignored.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if ("method_bind".equals(intent.getStringExtra("method"))) {
                int errorCode = intent.getIntExtra("error_msg", 0);
                String appid = null;
                String userId = null;
                String channelId = null;
                String content = intent.getStringExtra("content");
                if (content != null) {
                    try {
                        JSONObject params = new JSONObject(content).getJSONObject("response_params");
                        appid = params.optString("appid");
                        userId = params.optString("user_id");
                        channelId = params.optString("channel_id");
                    } catch (JSONException e) {
                        // left null: the content is not the bind answer
                    }
                }
                onBind(context, errorCode, appid, userId, channelId, intent.getStringExtra("request_id"));
            }
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"),
                    intent.getStringExtra("extra_extra_custom_content"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"),
                    intent.getStringExtra("extra_extra_custom_content"));
        }
    }
}
