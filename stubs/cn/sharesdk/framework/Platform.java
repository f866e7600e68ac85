/*
 * Stand-in for ShareSDK's Platform, written from the app's calls; ShareSDK is not served by any
 * registry here. A plain stand-in for a sharing service: share() never reaches a service. It tells the
 * listener, later on the main looper, onError(this, ACTION_SHARE, reason) with the reason the
 * platform gives (no client app installed here); it never reports a success.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Why a share cannot be done here. */
    protected abstract Throwable shareFailure();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final Throwable failure = shareFailure();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE, failure);
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {

        private String title;
        private String url;
        private String imageUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
