/*
 * Stand-in for ShareSDK's WechatMoments platform, written from the app's calls; ShareSDK is not served
 * by any registry here. A plain stand-in: no WeChat client is installed here, so a share ends in
 * onError with "WeChat client is not installed" (see Platform).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable shareFailure() {
        return new Throwable("WeChat client is not installed");
    }

    /** What to share to WeChat Moments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
