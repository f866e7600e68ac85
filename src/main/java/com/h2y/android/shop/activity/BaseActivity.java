/*
 * Base activity that fixes one start-up order for every screen and wraps a one-permission runtime
 * request. onCreate stores the context and calls setContent so the layout exists. It then binds
 * views with ButterKnife and calls setListener and init, so subclasses can use bound views in
 * both. requestPermission calls execute at once when the permission is already held; otherwise it
 * asks the system, and onRequestPermissionsResult calls execute only if the first result is
 * granted. onDestroy runs recycle before the superclass teardown.
 */
package com.h2y.android.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

/**
 * 所有界面的基类: setContent() 设置布局, 绑定控件, 然后 setListener() 和 init()
 */
public abstract class BaseActivity extends Activity {
    /**
     * Holds the simple name of the runtime subclass, because getClass() runs on the subclass
     * instance; a subclass named HomeActivity gets "HomeActivity".
     */
    protected String TAG = getClass().getSimpleName();
    protected Context context;

    private static final int REQUEST_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContent();
        // Binding must follow setContent, because the views it looks up only exist once the layout
        // is set.
        ButterKnife.bind(this);
        setListener();
        init();
    }

    /**
     * 设置布局
     */
    public abstract void setContent();

    /**
     * 初始化数据
     */
    public abstract void init();

    /**
     * 设置监听
     */
    public void setListener() {
    }

    /**
     * 释放资源, onDestroy 时调用
     */
    public void recycle() {
    }

    /**
     * 运行时请求权限, 获得后调用 execute(permission)
     */
    protected void requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            execute(permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    /**
     * 权限获得后执行
     */
    protected void execute(String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or one with another request code, never reaches execute. Only the
        // first entry is checked because requestPermission asks for one permission at a time.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            execute(permissions[0]);
        }
    }

    @Override
    protected void onDestroy() {
        recycle();
        super.onDestroy();
    }
}
