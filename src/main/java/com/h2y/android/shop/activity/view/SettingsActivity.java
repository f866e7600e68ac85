/*
 * Settings screen that shows the app version and image cache size, and offers password management,
 * about, feedback, help, cache clearing and logout. Views come from SettingsActivity$$ViewBinder,
 * which also routes clicks to the methods here; init then fills the texts and hides the login-only
 * controls for signed-out users. Logout posts to the server through OkHttpData, and
 * loginOutCallBack signs out locally whatever the reply. Cache clearing runs the Glide disk wipe
 * on a worker thread and reports back through handler, which recycle empties and drops.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.GetSizeTask;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    /**
     * Created in init; onLogout uses it, so a logout click assumes init has already run.
     */
    private OkHttpData data;
    Button btn_logout;
    TextView titleTxt;
    TextView rightTxt;

    TextView cache_size;

    TextView about_us_version;
    LinearLayout ll_pwd_manager;

    void onBack(){
        finish();
    }

    void onAbout_us(){
        startActivityForResult(new Intent(context,AboutUsActivity.class),115);
    }

    void pwdManager() {
        startActivity(new Intent(this, PasswordManagerActivity.class));
    }

    void onLogout(){
        HashMap<String, String> params = new HashMap<>();

        // A missing user or user id sends an empty customer_id rather than omitting the key, so
        // the request always carries all three parameters.
        if (null != SPUtils.getCurrentUser(context) && null != SPUtils.getCurrentUser(context).getId()) {
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
        } else {
            params.put("customer_id", "");
        }

        params.put("channel_type", "ANDROID");

        if (null != SPUtils.getChannelId(context)) {
            params.put("channel_id", SPUtils.getChannelId(context));
        } else {
            params.put("channel_id", "");
        }

        // The reply goes to loginOutCallBack, which ends the local session on a parsed reply, an
        // unparseable body or a request error alike.
        data.post(loginOutCallBack, "https://customer.shop.example/api/v1/customer/logout", params);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the screen has started closing; this check skips the
            // toast and the size task then.
            if (isFinishing()) return;
            if (msg.what == 1) {
                Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
                // Measures the same directory init measured, so the label reflects the wiped
                // cache.
                new GetSizeTask(cache_size).execute(new File(context.getCacheDir(), "image_manager_disk_cache"));
            }
        }
    };

    void onClean_cache(){
        new AlertDialog.Builder(context).setMessage("是否清除缓存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Glide requires the disk cache to be cleared off the main thread,
                                // hence the worker; the memory cache below is cleared on the UI
                                // thread, where Glide requires that call.
                                Glide.get(getApplicationContext()).clearDiskCache();
                                // the handler is cleared in recycle() once the activity is gone
                                Handler currentHandler = handler;
                                if (currentHandler != null) {
                                    Message msg = currentHandler.obtainMessage();
                                    msg.what = 1;
                                    currentHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                        // Runs right after starting the thread, without waiting for the disk wipe
                        // to finish.
                        Glide.get(getApplicationContext()).clearMemory();

                    }
                }).setNegativeButton("取消", null).show();
    }

    void onAdvice(){
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        startActivityForResult(intent, 116);
    }

    void helpCenter(){
        Intent intent = new Intent();
        intent.setClass(context, EmptyHtmlActivity.class);
        intent.putExtra("url","https://www.shop.example/help.html");
        intent.putExtra("title","帮助中心");
        startActivityForResult(intent,117);
    }


    @Override
    public void setContent() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void init() {
        // The logout button is looked up here rather than bound, while titleTxt, about_us_version,
        // cache_size and ll_pwd_manager must already be set by the binder or these calls throw a
        // NullPointerException.
        btn_logout = (Button) findViewById(R.id.logout);
        titleTxt.setText("设置");
        data = new OkHttpData();
        about_us_version.setText(ActivityUtil.getVersionName(context));
        new GetSizeTask(cache_size).execute(new File(context.getCacheDir(), "image_manager_disk_cache"));
        //判断是否登陆了
        if (!SPUtils.isLogin(context)) {
            // Signed-out users see neither logout nor password management; the views still exist
            // and keep their click listeners.
            btn_logout.setVisibility(View.GONE);
            ll_pwd_manager.setVisibility(View.GONE);
        }
    }

    /**
     * 退出登录
     */
    void logout() {
        // Reached from every path of loginOutCallBack: clears the stored session and the cart,
        // then returns result code 997 to the caller and closes the screen.
        Toast.makeText(context,"退出登录",Toast.LENGTH_SHORT).show();
        SPUtils.signOut(context);
        ShoppingCartUtil.cleanShoppingCart();
        setResult(997);
        finish();
    }

    private StringRequestListener loginOutCallBack = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if (isFinishing()) return;
            try {
                JSONObject json = new JSONObject(response);
                // A body that is not JSON, or lacks "success", throws here; the user is then still
                // signed out locally, as on a failed request.
                String success = json.getString("success");
                logout();
            } catch (JSONException e) {
                e.printStackTrace();
                logout();
            }
        }

        @Override
        public void onError(ANError error) {
            if (isFinishing()) return;
            logout();
        }
    };

    @Override
    public void recycle() {
        // Besides removing queued messages, nulling the field makes the cache worker's null check
        // skip sending once the activity is recycled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
