/*
 * Password-manager page whose change-password entry posts the current user's id and the store id
 * to the spirit-room product list endpoint. The response decides the next page. A JSON flag of 2
 * opens WineLibraryActivity and closes this page, while any other flag, or a body without the text
 * "flag", opens ChangeJiukuPwdActivity. hashMap and okHttpData are made in init and reused by each
 * changePwd call, which the generated binder triggers from a click.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordManagerActivity extends BaseActivity {

    /**
     * Reused across calls; each changePwd overwrites the same two keys.
     */
    HashMap<String,String> hashMap;
    private OkHttpData okHttpData;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_pwd_manager);
    }

    @Override
    public void init() {
        hashMap = new HashMap<>();
        okHttpData = new OkHttpData();
    }


    void onBack(){
        finish();
    }

    //修改酒库密码
    StringRequestListener jiukuProductListCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {

            if (isFinishing()) return;

            // A plain substring test on the raw body. A response lacking the text goes straight to
            // the password-change page.
            if (response.contains("flag")){
                JSONObject jsonObject = null;
                try {
                    // If parsing fails, jsonObject stays null and no page is opened.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null){
                    try {
                        // optString returns an empty string when "msg" is absent.
                        jsonObject.optString("msg");
                        // getInt throws when "flag" is missing or not numeric; the catch below
                        // then leaves the user on this page.
                        int flag = jsonObject.getInt("flag");
                        // Flag 2 replaces this page with the wine library. Any other value opens
                        // the password change with this page kept beneath it.
                        if (flag == 2){
                            Intent intent = new Intent(PasswordManagerActivity.this,WineLibraryActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(PasswordManagerActivity.this,ChangeJiukuPwdActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                Intent intent = new Intent(PasswordManagerActivity.this,ChangeJiukuPwdActivity.class);
                startActivity(intent);
            }
        }


        @Override
        public void onError(ANError anError) {
            // A failed request shows nothing and navigates nowhere.
            if (isFinishing()) return;

        }
    };

    void changePwd(){
        // The user id comes from the saved current user, and the store id is sent as userinfo_id.
        hashMap.put("customer_id", SPUtils.getCurrentUser(this).getId());
        hashMap.put("userinfo_id", GlobalParams.STORE_ID);
        okHttpData.post(jiukuProductListCallback, "https://www.shop.example/api/v1/spiritRoom/product_list", hashMap);

    }

}
