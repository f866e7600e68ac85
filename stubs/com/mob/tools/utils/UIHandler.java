/*
 * Stand-in for MobTools' UIHandler, written from the app's calls; MobTools is not served by any
 * registry here. sendMessage hands the message to the callback on the main looper.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private UIHandler() {
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
        return true;
    }
}
