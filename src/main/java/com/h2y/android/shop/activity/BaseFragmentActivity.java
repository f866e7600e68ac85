package com.h2y.android.shop.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 含有 Fragment 的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
