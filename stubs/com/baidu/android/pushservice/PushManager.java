/*
 * Stand-in for the Baidu push SDK's PushManager, written from the app's call; the SDK is not served by
 * any registry here, and there is no push service. startWork binds the app at once, as the service does
 * once it has registered it: it sends the app's PushMessageReceiver the bind broadcast ("method_bind")
 * with a channel id made on this install's first start and kept in the stand-in's own preferences, so
 * that every later start binds with the same id.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.security.SecureRandom;

public class PushManager {

    private static final String PREFERENCES = "baidu_push_stand_in";
    private static final String CHANNEL_ID = "channel_id";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String channelId = preferences.getString(CHANNEL_ID, null);
        if (channelId == null) {
            channelId = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
            preferences.edit().putString(CHANNEL_ID, channelId).apply();
        }
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("content", "{\"response_params\":{\"appid\":" + JSONObject.quote(apiKey)
                + ",\"channel_id\":\"" + channelId + "\"}}");
        context.sendBroadcast(bind);
    }
}
