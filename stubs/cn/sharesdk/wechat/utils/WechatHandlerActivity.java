/*
 * Stand-in for ShareSDK's WechatHandlerActivity, written from the app's calls; ShareSDK is not served
 * by any registry here. A plain stand-in: with no WeChat client nothing forwards requests, so the
 * activity finishes as soon as it is created. Subclasses override the two hooks that take a message
 * from WeChat.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
