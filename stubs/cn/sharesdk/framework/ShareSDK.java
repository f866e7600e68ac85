/*
 * Stand-in for ShareSDK's ShareSDK entry point, written from the app's calls; ShareSDK is not served by
 * any registry here. A plain stand-in: initSDK has nothing to set up; getPlatform returns a new
 * platform object for a known platform NAME (only WechatMoments here) and null for any other.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }
}
