/*
 * Shows the downloaded splash image with a skip label that counts down once per second. It opens
 * MainActivity after the configured seconds, or at once when the label is tapped. A weakly held
 * Handler carries both the countdown runnable and navigation message 1, and recycle clears them
 * along with the image bitmap.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.SplashScreen;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class SplashScreenActivity extends BaseActivity{

    ImageView splash;
    TextView tvTime;

    /**
     * Seconds shown on the skip label. It starts from the splash entry's seconds, defaults to 3,
     * and stops decreasing at 0.
     */
    private int time;//倒数计数器

    @Override
    public void setContent() {
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    public void init() {
        // The handler must exist before anything is posted. With no saved splash entry, message 1
        // is sent at once.
        handler=new MyHandler(SplashScreenActivity.this);
        SplashScreen splashScreen=SPUtils.getDownloadSplashImage(context);
        if(splashScreen!=null){
            String absolute=context.getFilesDir().getPath();
            // The image file lives under filesDir/splash and is named by the img path with every
            // slash removed; an img of a/b.jpg maps to splash/ab.jpg.
            String fileName=absolute+"/splash"+File.separator+splashScreen.getImg().replace("/","");
            Glide.with(this).load(new File(fileName)).into(splash);
            time=TextUtils.isEmpty(splashScreen.getSeconds())?3:Integer.parseInt(splashScreen.getSeconds());
            tvTime.setText("跳过 "+time);
            runnable=new Runnable() {
                @Override
                public void run() {
                    // Reschedules itself before decrementing, so ticking continues at 0 until the
                    // callbacks are removed.
                    handler.postDelayed(this,1000);
                    if(time>0){
                        --time;
                    }
                    tvTime.setText("跳过 " +time);
                }
            };
            handler.postDelayed(runnable,1000);
            // With seconds 5, the label reads 5 and ticks down to 0, and message 1 fires at 5000
            // ms.
            handler.sendEmptyMessageDelayed(1,time*1000);
        }else {
            handler.sendEmptyMessage(1);
        }
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip stops the countdown and navigates at once. The delayed message 1 is not
                // removed here.
                handler.removeCallbacks(runnable);
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void recycle() {
        super.recycle();
        // Removing all callbacks and messages first stops both the countdown and any pending
        // navigation before the views are dropped.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        runnable=null;
        tvTime=null;
        splash.destroyDrawingCache();
        Drawable drawable= splash.getDrawable();
        if(drawable !=null && drawable instanceof BitmapDrawable){
            Bitmap bitmap=((BitmapDrawable) drawable).getBitmap();
            // Recycles the bitmap behind a BitmapDrawable before the ImageView is emptied.
            bitmap.recycle();
        }
        splash.setImageBitmap(null);
        if(drawable !=null ){
            drawable.setCallback(null);
            splash=null;
        }
        splash=null;
    }

    private Handler handler;
    private Runnable runnable;
    static class MyHandler extends Handler {
        //        弱引用
        private WeakReference<SplashScreenActivity> mOuter;

        public MyHandler(SplashScreenActivity mOuter) {
            this.mOuter = new WeakReference<SplashScreenActivity>(mOuter);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashScreenActivity activity = mOuter.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        activity.startActivity(new Intent(activity,
                                MainActivity.class));
                        activity.finish();
                        break;
                }
            }
        }
    }
}
