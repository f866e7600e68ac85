/*
 * Resets the password of the currently stored user. Pressing get_verifyCode posts the customer id
 * to request a code, and when the reply's flag is non-zero, starts a countdown on that button. The
 * code is typed in or filled from an SMS through onReceived. The OK button stays disabled until
 * the new-password field holds exactly six characters; pressing it posts the customer id, the code
 * and the new password. On a non-zero flag the new password is saved to the stored user, result
 * 137 is set and the screen closes.
 */
package com.h2y.android.shop.activity.view;

import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.receiver.SMSBroadcastReceiver;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.TimeCountUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwActivity extends BaseActivity implements View.OnClickListener, SMSBroadcastReceiver.MessageListener {
    TextView middleTv;
    TextView rightTv;
    private Button btn_get;
    private Button btn_ok;
    private EditText et_ver;
    private EditText et_pw;
    private SMSBroadcastReceiver receiver;
    String code;
    @Override
    public void setContent() {
        setContentView(R.layout.dialog_password);
    }

    @Override
    public void init() {
        // Binding has to come before the next two lines, because middleTv and rightTv are null
        // until it runs.
        ButterKnife.bind(this);
        middleTv.setText("重置密码");
        rightTv.setVisibility(View.INVISIBLE);
        btn_get = (Button) findViewById(R.id.get_verifyCode);
        btn_get.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.ok);
        btn_ok.setOnClickListener(this);
        // The OK button starts disabled with the muted background. Clickable is set to false after
        // setOnClickListener because registering a listener makes a view clickable.
        btn_ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
        btn_ok.setClickable(false);
        et_ver = (EditText) findViewById(R.id.verifycode);
        et_pw = (EditText) findViewById(R.id.et_newPw);
        et_ver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence == null || charSequence.length() == 0) {
                    return;
                } else {
                    // Once six characters are in the code field, focus jumps to the new-password
                    // field; shorter input leaves focus where it is.
                    if (charSequence.length() == 6) {

                        et_pw.requestFocus();

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // OK is enabled only at exactly six characters. For example, five or seven
                // characters keep it disabled with the muted background, and six switches it to
                // selector_orange_btn.
                if (charSequence == null || charSequence.length() == 0) {
                    btn_ok.setClickable(false);
                    btn_ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                } else {
                    if (charSequence.length() == 6) {
                        btn_ok.setClickable(true);
                        btn_ok.setBackgroundResource(R.drawable.selector_orange_btn);
                    } else {
                        btn_ok.setClickable(false);
                        btn_ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void onBack(){
        finish();
    }
    private void registerReceiver() {
        //注册广播
        receiver = new SMSBroadcastReceiver();
        receiver.setOnReceivedMessageListener(this);//设置监听器
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; get_verifyCode and ok are the two views registered
        // with this listener.
        switch (view.getId()) {
            case R.id.get_verifyCode:

                getVerifyCodeFromNet("sms");
                et_ver.requestFocus();

                break;
            case R.id.ok:

                upLoadNewPw();
                break;
        }
    }

    private void upLoadNewPw() {
        String verifyCode = et_ver.getText().toString().trim();
        String newPw = et_pw.getText().toString().trim();
        // Only an empty code is rejected here; the password length is gated by the OK button's
        // clickable state instead.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.shop.example/api/v1/spiritRoom/reset_pwd";
        RequestParams params = new RequestParams();
        // A stored current user must exist, because its id is read without a null check.
        params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
        params.put("verifycode", verifyCode);
        params.put("new_password", newPw);


        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart runs before the request is sent and opens the progress dialog, which
                // both result handlers close.
                if (isFinishing()){
                    return;
                }
                PromptManager.showProgressDialog(ResetPwActivity.this, "加载中", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()){
                    return;
                }
                PromptManager.closeProgressDialog();
                String json = new String(responseBody);
                JSONObject jsonObject = null;
                try {
                    // A body that is not a JSON object leaves jsonObject null, which leads to the
                    // generic failure toast below.
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    try {
                        String msg = jsonObject.getString("msg");
                        int flag = jsonObject.getInt("flag");
                        // A non-zero flag means success. The stored user is rewritten with the new
                        // password so later reads of the current user see it, and result code 137
                        // goes back to the starting activity.
                        if (flag != 0) {
                            User user = SPUtils.getCurrentUser(getApplicationContext());
                            user.setPassword(newPw);
                            SPUtils.setCurrentUser(getApplicationContext(), user);
                            setResult(137);


                            // The toast is shown through the application context, which outlives
                            // this activity as it finishes on the next line.
                            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ResetPwActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing msg or flag key ends up here, so neither toast appears.
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(ResetPwActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()){
                    return;
                }
                PromptManager.closeProgressDialog();
                Toast.makeText(ResetPwActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getVerifyCodeFromNet(String type) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.shop.example/api/v1/spiritRoom/get_reset_pwd_verifycode";
        RequestParams params = new RequestParams();
        params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());


        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()){
                    return;
                }
                String json = new String(responseBody);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    try {
                        String msg = jsonObject.getString("msg");
                        int flag = jsonObject.getInt("flag");
                        if (flag != 0) {
                            Toast.makeText(ResetPwActivity.this, msg, Toast.LENGTH_SHORT).show();

                            // The countdown gets a 60,000 ms span (1000 * 60), 1,000 ms steps, the
                            // request button, and a new TextView that is not attached to any
                            // layout.
                            TimeCountUtil timeCount = new TimeCountUtil(1000 * 60, 1000, btn_get, new TextView(ResetPwActivity.this));

                            timeCount.start();

                        } else {
                            Toast.makeText(ResetPwActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(ResetPwActivity.this, "请求失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed code request shows nothing to the user.
                if (isFinishing()){
                    return;
                }
            }
        });


    }

    @Override
    public void onReceived(String message) {
        if (isFinishing()){
            return;
        }
        // Fills the code field from the message. A text with no six-digit ending sets it to empty
        // and clears anything already typed.
        et_ver.setText(getVerifyCode(message));

    }

    // The verification code is the last six characters of the SMS text
    private String getVerifyCode(String message) {
        // Trimming comes first, so "code 123456 " still yields 123456. "code 12345a" ends in a
        // non-digit and yields an empty string, and so does any text shorter than six characters.
        String condition = message.trim();
        int length = condition.length();
        if (length < 6) {
            return "";
        }
        String verifyCode = condition.substring(length - 6, length);
        boolean onlyDigits = TextUtils.isDigitsOnly(verifyCode);
        if (onlyDigits) {
            return verifyCode;
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops the receiver from calling onReceived after the screen is
        // gone.
        unRegisterReceiver();
    }

    private void unRegisterReceiver() {
        // Does nothing when no receiver is set, and nulls the field so a second call does nothing
        // either.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
