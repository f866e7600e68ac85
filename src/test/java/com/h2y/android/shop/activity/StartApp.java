package com.h2y.android.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start, for a person to look at (README: "Start the app"): the server replacement runs, SplashActivity
 * is launched and followed to MainActivity, and the main screen is saved as target/main-screen.png. It is left out
 * of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        SPUtils.setFirst(app, false);
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivity main = launch(next);
        // let the home page load from the server
        until(new Condition() {
            @Override
            public boolean holds() {
                return server().requests().toString().contains("/api/v2/home_page/index_for_new");
            }
        });
        for (int i = 0; i < 20; i++) {
            until(new Condition() {
                @Override
                public boolean holds() {
                    return true;
                }
            });
        }
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }
}
