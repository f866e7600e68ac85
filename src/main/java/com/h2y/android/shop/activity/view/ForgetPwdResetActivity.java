/*
 * Lets the signed-in customer reset a six-character password using an SMS code. init installs
 * watchers on the code field and both password fields, plus the show/hide checkboxes and an SMS
 * receiver. Tapping get-code posts the customer id; a response starts a 60-second countdown on
 * that button. An incoming SMS stops the countdown and requests READ_SMS; execute then writes the
 * message's last six digits into the code field, which fires the same watcher as typing. The ok
 * button starts disabled; the watchers enable it once the code and two equal passwords are
 * complete. Confirming posts the reset, and on flag 1 the activity returns result code 100 and
 * closes. onDestroy unregisters the receiver and cancels the countdown.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.receiver.SMSBroadcastReceiver;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.TimeCountUtil;
import com.h2y.android.shop.activity.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdResetActivity extends BaseActivity implements SMSBroadcastReceiver.MessageListener{

    /**
     * Set to the activity itself in init, then used for the network-error toasts inside the
     * callbacks.
     */
    private Context context;
    private OkHttpData okHttpData;
    /**
     * Stays null until the first code response arrives, which is why onReceived and onDestroy
     * check it before use.
     */
    private TimeCountUtil timeCountUtil;

    /**
     * Parameters for the code request. The map is reused on every tap, so customer_id is simply
     * overwritten.
     */
    HashMap<String,String> hashMap;
    /**
     * Parameters for the reset request. Its three keys are overwritten on each confirm.
     */
    HashMap<String,String> resetPwdHashMap;

    @Bind(R.id.title_middle)
    TextView title_middle;
    @Bind(R.id.right)
    TextView right;

    @Bind(R.id.et_sms_verifycode)
    EditText verifycode;
    @Bind(R.id.get_verifyCode)
    Button get_verifyCode;


    @Bind(R.id.first_input_new_pwd)
    EditText first_input_new_pwd;
    @Bind(R.id.two_show_hide_pwd)
    CheckBox two_show_hide_pwd;
    @Bind(R.id.second_input_new_pwd)
    EditText second_input_new_pwd;
    @Bind(R.id.three_show_hide_pwd)
    CheckBox three_show_hide_pwd;

    @Bind(R.id.ok)
    Button ok;

    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired.
     */
    SMSBroadcastReceiver receiver;

    /**
     * message1 holds the latest SMS body from onReceived until execute reads it after the
     * permission request.
     */
    String code,message1;
    /**
     * Result code handed to setResult only after a successful reset (flag 1).
     */
    private int FORGETPWD_BACK_CODE = 100;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_forget_pwd_reset);
    }

    @Override
    public void init() {
        title_middle.setText("忘记酒库密码");
        right.setVisibility(View.INVISIBLE);
        context = this;
        okHttpData = new OkHttpData();
        hashMap = new HashMap<>();
        resetPwdHashMap=new HashMap<>();



        // The button starts disabled; the text watchers below are the only places that switch it
        // on or off.
        ok.setClickable(false);
        setEditTextListener();
        setCheckboxListener();

        // Registration comes last, after the watchers exist, so a code filled in from an SMS is
        // checked immediately.
        registerReceiver();

    }


    @OnClick(R.id.back)
    void onBack(){
        Utils.hideIputMethord(this);
        finish();
    }

    /**
     *监听EditText
     */
    private void setEditTextListener(){

        //验证码满6位时检测两次密码是否一致
        verifycode.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a code of exactly six characters is checked; any other length disables ok.
                // Example: code "123456" with passwords "111111"/"111111" enables ok; with
                // "111111"/"222222" focus returns to the first field with a mismatch toast.
                if (s.length() == 6) {

                    String new_pwd = first_input_new_pwd.getText().toString();
                    String new_pwd_two = second_input_new_pwd.getText().toString();

                    if (new_pwd.length() == 6 && new_pwd_two.length() == 6) {
                        if (new_pwd.equals(new_pwd_two)) {
                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        } else {
                            first_input_new_pwd.requestFocus();
                            Toast.makeText(ForgetPwdResetActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else if (new_pwd.length() == 6) {
                        second_input_new_pwd.requestFocus();
                    } else if (second_input_new_pwd.length() == 6) {
                        first_input_new_pwd.requestFocus();
                    } else {
                        first_input_new_pwd.requestFocus();
                    }
                } else {
                    // The disabled state is restored with the non-orange background along with
                    // clickability.
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });


        //第一次密码满6位时检测验证码和两次密码
        first_input_new_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // s is the first password here, so new_pwd is known to be six characters inside
                // this branch.
                if (s.length() == 6) {

                    String verifycodes = verifycode.getText().toString();
                    String new_pwd = first_input_new_pwd.getText().toString();
                    String new_pwd_two = second_input_new_pwd.getText().toString();


                    if (verifycodes.length() == 6 & new_pwd_two.length() == 6) {
                        if (new_pwd.equals(new_pwd_two)) {
                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        } else {
                            Toast.makeText(ForgetPwdResetActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else if (verifycodes.length() == 6) {
                        second_input_new_pwd.requestFocus();
                    } else if (new_pwd_two.length()==6){
                        if (new_pwd.equals(new_pwd_two)){
                            Toast.makeText(ForgetPwdResetActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                            verifycode.requestFocus();
                        }else {
                            Toast.makeText(ForgetPwdResetActivity.this, "请校对验证码和密码", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Neither the code nor the second password is complete, so focus moves to
                        // the second password.
                        second_input_new_pwd.requestFocus();
                    }
                } else {
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });


        //输完第二次密码时检测两次密码是否一致及验证码长度
        second_input_new_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // s is the second password. Equality with the first field below also implies the
                // first is six characters.
                if (s.length() == 6) {
                    String new_pwd = first_input_new_pwd.getText().toString();
                    String new_pwd_two = second_input_new_pwd.getText().toString();
                    if (new_pwd.equals(new_pwd_two)) {
                        String verifycodes = verifycode.getText().toString();
                        // Any code shorter than six gets a toast; six or more characters enables
                        // ok.
                        if (verifycodes.length()<6){
                            Toast.makeText(ForgetPwdResetActivity.this,"验证码不正确",Toast.LENGTH_SHORT).show();
                        }else {
                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        }

                    } else {
                        Toast.makeText(ForgetPwdResetActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });
    }

    /**
     * 监听CheckBox
     */
    private void setCheckboxListener(){
        // Checked shows the first password as plain text; unchecked masks it again. The second
        // checkbox does the same for the second field.
        two_show_hide_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    first_input_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    first_input_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        three_show_hide_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    second_input_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    second_input_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


    /**
     * 点击获取验证码
     */
    @OnClick(R.id.get_verifyCode)
    void onVerifyCode(){
        // The request is only sent here; focus moves to the code field at once, without waiting
        // for the response.
        getVerifyCodeFromNet();
        verifycode.requestFocus();
    }

    private void getVerifyCodeFromNet(){
        // customer_id comes from the stored current user and replaces the previous value in the
        // reused map.
        hashMap.put("customer_id", SPUtils.getCurrentUser(this).getId());
        okHttpData.post(stringVerifyCodeBack,"https://www.shop.example/api/v1/spiritRoom/get_reset_pwd_verifycode",hashMap);
    }

    /**
     * On any response, whatever its flag, the 60000 ms countdown ticking every 1000 ms starts on
     * the get-code button, then the body is parsed.
     */
    StringRequestListener stringVerifyCodeBack = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            // Skips all UI work when the response arrives after the activity has begun finishing.
            if (isFinishing()){
                return;
            }

            // A new TextView that is never added to the layout is passed as TimeCountUtil's last
            // argument.
            TextView textView = new TextView(ForgetPwdResetActivity.this);
            timeCountUtil = new TimeCountUtil(60000,1000,get_verifyCode,textView);
            timeCountUtil.start();

            detialResponseResult(response);
        }

        @Override
        public void onError(ANError anError) {
            if (isFinishing()){
                return;
            }
            Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    };

    public void detialResponseResult(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing flag or msg key throws JSONException, which is caught and printed, so
            // nothing is shown.
            int flag = (int) jsonObject.get("flag");
            String msg = (String) jsonObject.get("msg");
            // Only flag 1 shows the server message; every other flag is silent.
            if (flag == 1){
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册广播接收器
     */

    private void registerReceiver(){
        receiver = new SMSBroadcastReceiver();
        receiver.setOnReceivedMessageListener(this);
        // Listens for the system broadcast that announces an incoming SMS.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, filter);
    }

    /**
     * Stores the SMS and ends the countdown early through onFinish. The code field is filled
     * later, in execute for READ_SMS, not here.
     */
    @Override
    public void onReceived(String message) {
        if (isFinishing()){
            return;
        }
        this.message1 = message;
        if (timeCountUtil != null){
            timeCountUtil.onFinish();
        }
        requestPermission(Manifest.permission.READ_SMS);

    }

    @Override
    protected void execute(String permission){

        if (permission.equals(Manifest.permission.READ_SMS)){
            // setText fires the code watcher, so an SMS code goes through the same six-character
            // checks as typed input.
            verifycode.setText(getVerifyCode(message1));
        }



    }


    //取短信末尾6位作为验证码，非纯数字时返回空串
    private String getVerifyCode(String sms){
        String sms_trim = sms.trim();
        int index = sms_trim.length();
        if (index < 6){
            return "";
        }
        String subSms = sms_trim.substring(index-6,index);
        if (TextUtils.isDigitsOnly(subSms)){
            return subSms;
        }else {
            return "";
        }
    }

    /**
     * 点击确认重置密码, 发送重置请求
     */

    @OnClick(R.id.ok)
    void confirmUpdatePwd(){
        // new_password is taken from the second field; ok is enabled only after both fields
        // matched, so the two agree at that moment.
        resetPwdHashMap.put("customer_id",SPUtils.getCurrentUser(this).getId());
        resetPwdHashMap.put("verifycode",verifycode.getText().toString());
        resetPwdHashMap.put("new_password",second_input_new_pwd.getText().toString());
        okHttpData.post(resetJiukuPwdCallback,"https://www.shop.example/api/v1/spiritRoom/reset_pwd",resetPwdHashMap);
    }

    /**
     * Handles the reset response; error and finishing cases mirror the code-request callback.
     */
    StringRequestListener resetJiukuPwdCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if (isFinishing()){
                return;
            }
            detialResetPwdResult(response);

        }

        @Override
        public void onError(ANError anError) {
            if (isFinishing()){
                return;
            }
            Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    };

    public void detialResetPwdResult(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = (String) jsonObject.get("msg");
            int flag = (int) jsonObject.get("flag");
            // flag 0 keeps the user on the screen and returns focus to the code field; flag 1
            // closes with result 100; any other flag only shows msg.
            if (flag == 0){
                verifycode.setFocusable(true);
                verifycode.requestFocus();
                Toast.makeText(ForgetPwdResetActivity.this,msg,Toast.LENGTH_SHORT).show();
            }else if (flag == 1){
                Toast.makeText(ForgetPwdResetActivity.this,msg,Toast.LENGTH_SHORT).show();
                Utils.hideIputMethord(ForgetPwdResetActivity.this);
                // The caller can detect a successful reset by this result code of 100.
                setResult(FORGETPWD_BACK_CODE);
                finish();
            }else {
                Toast.makeText(ForgetPwdResetActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in init. The countdown is cancelled and cleared so
        // no tick reaches the destroyed views.
        unregisterReceiver(receiver);
        if (timeCountUtil!=null){
            timeCountUtil.cancel();
            timeCountUtil = null;
        }
    }
}
