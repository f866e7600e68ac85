/*
 * Wraps the customer login and verification-code HTTP calls and reports their outcome through two
 * listener interfaces. A caller builds it with a Context, registers listeners with
 * setOnLoginListener and setVerifyCodeListener, then calls login or verifyCode. Responses arrive
 * asynchronously through AndroidNetworking callbacks. A successful login stores the returned
 * customer id and mobile through SPUtils, notifies the login listener, then calls
 * afterLoginSuccess as a follow-up request whose result is ignored.
 */
package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.model.User;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

public class UserProxy {

    public static final String TAG = "UserProxy";

    /**
     * Receives login results. The login callbacks call it without a null check, so it must be set
     * before login is called.
     */
    private ILoginListener loginListener;

    /**
     * Receives verification results. Every use is null-checked, so leaving it unset silently drops
     * the outcome.
     */
    private IVerifyCodeListener verifyCodeListener;

    /**
     * Serializes the User sent as the "customer" body parameter.
     */
    private Gson gson;

    /**
     * Needed by SPUtils to persist the logged-in user.
     */
    private Context mContext;

    AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);

    public UserProxy(Context context) {
        gson = new Gson();
        this.mContext = context;
    }

    /**
     * Sends the mobile number as a JSON-serialized User, together with the channel id, the fixed
     * channel type, the store id, the city and the location. The city falls back to an empty
     * string when its name is null.
     */
    public void login(final String mobile, String channelId) {

        User user = new User();
        user.setMobile(mobile);
        String json = gson.toJson(user);

        L.d("json:" + json);

        AndroidNetworking.post("https://customer.shop.example/api/v1/customer/registration")
                .addBodyParameter("customer", json)
                .addBodyParameter("channel_id", channelId)
                .addBodyParameter("channel_type", "ANDROID")
                .addBodyParameter("userinfo_id", GlobalParams.STORE_ID)
                .addBodyParameter("city", GlobalParams.currentCity.getCity() != null ? GlobalParams.currentCity.getCity() : "")
                .addBodyParameter("latitude", String.valueOf(GlobalParams.latitude))
                .addBodyParameter("longitude", String.valueOf(GlobalParams.longitude))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Success is decided by the text "success" appearing anywhere in the raw
                        // body. A null or empty body goes straight to the failure branch. The body
                        // must also hold a top-level "id" string; otherwise getString throws and
                        // the listener gets the generic failure.
                        if (!TextUtils.isEmpty(response) && response.contains("success")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String id = object.getString("id");
                                L.d("login:id:" + id);

                                //登录成功后，返回customer数据 保存进数据文件中
                                User user = new User();
                                // The stored user holds only the mobile and the server id, and it
                                // replaces any previously saved current user.
                                user.setMobile(mobile);
                                user.setId(id);
                                SPUtils.setCurrentUser(mContext, user);

                                // The listener receives the raw response body, not the parsed id.
                                // The login-callback request is sent after it.
                                loginListener.onLoginSuccess(response);
                                afterLoginSuccess(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginListener.onLoginFailure("登录失败");
                            }
                        } else {
                            loginListener.onLoginFailure("登录失败");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // HTTP 401 maps to the credentials message. Every other error code gets
                        // the generic login-failure text.
                        if (anError.getErrorCode() == 401) {
                            loginListener.onLoginFailure("手机号或密码错误，请重试");
                        } else {
                            loginListener.onLoginFailure("登录失败");
                        }
                    }
                });
    }

    /**
     * 登录之后的回调接口
     */
    public void afterLoginSuccess(String customer_id) {
        // Reports the login to the server with the customer id and store id. Both the response and
        // any error are ignored, so a failure here never changes the login result already
        // delivered.
        AndroidNetworking.get("https://www.shop.example/api/v1/common/customer_login_callback")
                .addQueryParameter("customer_id", customer_id)
                .addQueryParameter("userinfo_id", GlobalParams.STORE_ID)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * 验证码验证接口
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public void verifyCode(String mobile, String code, String resetSign) {

        // resetSign is sent as the "type" field. The OkHttp-response variant is used so the HTTP
        // status code can be checked alongside the body.
        AndroidNetworking.post("https://www.shop.example/api/v1/user/get_jyd_verify_code")
                .addBodyParameter("mobile", mobile)
                .addBodyParameter("code", code)
                .addBodyParameter("type", resetSign)
                .build()
                .getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {
                    @Override
                    public void onResponse(Response okHttpResponse, String response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (verifyCodeListener != null) {
                                // Status 202 reaches onResponse but counts as a rejected code. Any
                                // other status counts as success. Both branches pass on the
                                // server's "message" field.
                                if (okHttpResponse.code() == 202)
                                    verifyCodeListener.onVerifyCodeFailure(object.getString("message"));
                                else
                                    verifyCodeListener.onVerifyCodeSuccess(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object or lacks "message"; the
                            // listener then gets the generic network-error text.
                            e.printStackTrace();
                            if (verifyCodeListener != null)
                                verifyCodeListener.onVerifyCodeFailure("网络错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (verifyCodeListener != null) {
                            // A 202 delivered as an error passes the library's error detail. Any
                            // other code gets the generic network-error text.
                            if (anError.getErrorCode() == 202) {
                                verifyCodeListener.onVerifyCodeFailure(anError.getErrorDetail());
                            } else
                                verifyCodeListener.onVerifyCodeFailure("网络错误，请稍后再试");
                        }
                    }
                });
    }

    public void setOnLoginListener(ILoginListener l) {
        this.loginListener = l;
    }

    public void setVerifyCodeListener(IVerifyCodeListener v) {
        this.verifyCodeListener = v;
    }

    /**
     * Implemented by callers. onLoginFailure always receives a message ready to show to the user.
     */
    public interface ILoginListener {
        void onLoginSuccess(String result);

        void onLoginFailure(String message);
    }

    public interface IVerifyCodeListener {
        void onVerifyCodeSuccess(String message);

        void onVerifyCodeFailure(String errorDescription);
    }
}
