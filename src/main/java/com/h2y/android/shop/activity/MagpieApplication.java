/*
 * Application subclass that records itself in a static field for global access and starts the push
 * service at launch. It also owns a SQLHelper that is opened on first use and shared by every
 * caller of getSQLHelper.
 */
package com.h2y.android.shop.activity;

import android.app.Application;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.h2y.android.shop.activity.db.SQLHelper;

/**
 * 应用
 */
public class MagpieApplication extends Application {
    private static MagpieApplication instance;
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate so getApp and getInstance return it from then on;
        // before onCreate both return null.
        instance = this;
        // 启动百度推送，绑定后 BaiduPushMessageReceiver.onBind 保存 channelId
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getString(R.string.baidu_push_api_key));
    }

    public static MagpieApplication getApp() {
        return instance;
    }

    public static MagpieApplication getInstance() {
        return instance;
    }

    /**
     * The news channel database, opened on first use and shared by the whole app.
     */
    public SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(getApplicationContext());
        }
        return sqlHelper;
    }
}
