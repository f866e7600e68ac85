/*
 * A CountDownTimer that keeps the button and text view unclickable while counting, shows the whole
 * seconds left on the button, and restores both views when time runs out. The owner starts it with
 * start().
 */
package com.h2y.android.shop.activity.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

/**
 * 计时器，倒计时
 */
public class TimeCountUtil extends CountDownTimer {

    private Button btn;
    private TextView tv;

    public TimeCountUtil(long millisInFuture, long countDownInterval, Button btn, TextView tv) {
        // 参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.tv = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 计时过程显示
        btn.setClickable(false);
        tv.setClickable(false);
        // Integer division truncates, so 59500 ms left shows "59".
        btn.setText(millisUntilFinished / 1000 + "");
        btn.setBackgroundResource(R.drawable.gray_solid_rectangle_3corners);
        btn.setTextColor(Color.BLACK);

    }
    @Override
    public void onFinish() {
        // On finish, the button text, colours and background are reset and both views accept
        // clicks again.
        btn.setText("验证码");
        btn.setClickable(true);
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(R.drawable.selector_orange_btn);
        tv.setClickable(true);
    }

}
