/*
 * Shows a static screen whose back view, through the binder, calls finish(View), which closes the
 * activity.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;

public class UserAttentionActivity extends BaseActivity {

    //点击back返回
    @OnClick(R.id.back)
    void finish(View view){
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_my_attention);
    }

    @Override
    public void init() {
    }
}
