package com.h2y.android.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 界面基类: setContent() 设置布局, 绑定控件, 然后 init() 和 iniView() (RefundActivity's iniView loads with what init
 * read from the intent)
 */
public abstract class BasesActivity extends Activity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        ButterKnife.bind(this);
        context = this;
        init();
        iniView();
    }

    /**
     * 设置布局
     */
    public abstract void setContent();

    /**
     * 初始化控件
     */
    public abstract void iniView();

    /**
     * 初始化数据
     */
    public abstract void init();
}
