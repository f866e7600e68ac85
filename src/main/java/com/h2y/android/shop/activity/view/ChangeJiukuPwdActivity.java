/*
 * Drives the screen for changing a six-character wine-cellar password. Three fields (old password,
 * new password, confirmation) each have a CheckBox that shows or masks the text. Text watchers
 * enable the ok button only when the fields reach length 6 and the two new entries match. ok posts
 * the customer id with the old and new passwords, and the JSON "flag" in the reply decides whether
 * the screen closes. The forgot-password link opens a reset screen, and a matching result code
 * closes this one too.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeJiukuPwdActivity extends BaseActivity {

    @Override
    public void setContent() {
        setContentView(R.layout.activity_change_jiuku_pwd);
    }

    /**
     * Reads the view fields directly, so the view binder must have run before this. The client and
     * the map are created before the listeners, which use them.
     */
    @Override
    public void init() {
        title_middle.setText("修改酒库密码");
        right.setVisibility(View.INVISIBLE);
        okHttpData = new OkHttpData();
        hashMap = new HashMap<>();
        checkboxListener();
        editTextListener();
    }

    TextView title_middle;
    /**
     * Hides the keyboard before finishing.
     */
    void onBack(){
        Utils.hideIputMethord(this);
        finish();
    }

    TextView right;
    EditText et_input_old_pwd;
    CheckBox one_show_hide_pwd;
    EditText first_input_new_pwd;
    CheckBox two_show_hide_pwd;
    EditText second_input_new_pwd;
    CheckBox three_show_hide_pwd;
    Button ok;
    RelativeLayout ll_forget_pwd;


    /**
     * The second new-password watcher and requestChangePwd fill this map. A later qualifying edit
     * overwrites the entries, and nothing removes them.
     */
    HashMap<String, String> hashMap;

    /**
     * Each checkbox controls one field: checked shows plain text, unchecked masks it again.
     */
    public void checkboxListener() {
        one_show_hide_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_input_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_input_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        two_show_hide_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    first_input_new_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    first_input_new_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                }
            }
        });
        three_show_hide_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    second_input_new_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    second_input_new_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
            }
        });
    }

    public void editTextListener() {
        // The old-password watcher.
        et_input_old_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than 6 disables ok; for example, deleting one character from a
                // six-character entry greys the button out again.
                if (s.length() == 6) {
                    String oldPwd = et_input_old_pwd.getText().toString(); //原密码
                    String newPwd1 = first_input_new_pwd.getText().toString(); //第一次输入的密码
                    String newPwd2 = second_input_new_pwd.getText().toString(); //第二次输入的密码
                    //如果两次新密码都输完了，再比较是否一致
                    if (newPwd1.length() == 6 && newPwd2.length() == 6) {
                        // All three fields are complete here, so only the match decides the
                        // outcome; on a mismatch, focus returns to the first new field.
                        if (newPwd1.equals(newPwd2)) {
                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        } else {
                            first_input_new_pwd.requestFocus();
                            Toast.makeText(ChangeJiukuPwdActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //第一次新密码输入完了，第二次未输入完
                        if (newPwd1.length() == 6) {
                            // Focus moves to the confirmation if only the first new field is
                            // complete; otherwise it goes to the first new field.
                            second_input_new_pwd.requestFocus();
                        }else if(newPwd2.length() == 6){
                            first_input_new_pwd.requestFocus();
                        } else {
                            first_input_new_pwd.requestFocus();
                        }
                    }
                } else {
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });

        first_input_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The first-new-password watcher checks the other two fields, in the same pattern as
            // the old-password watcher.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    String oldPwd = et_input_old_pwd.getText().toString();
                    String newPwd1 = first_input_new_pwd.getText().toString();
                    String newPwd2 = second_input_new_pwd.getText().toString();
                    //如果原来旧密码和新密码都输完了
                    if (et_input_old_pwd.length() == 6 && second_input_new_pwd.length() == 6) {
                        // When the two new entries differ, a toast is shown and the button keeps
                        // its current state.
                        if (newPwd1.equals(newPwd2)) {
                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        } else {
                            Toast.makeText(ChangeJiukuPwdActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //旧密码输完了，第二次新密码未输入完
                        if (oldPwd.length() == 6) {
                            // With the old password done, focus moves to the confirmation. A
                            // complete confirmation with an incomplete old password instead sends
                            // focus back to the old field with a format warning.
                            second_input_new_pwd.requestFocus();
                        }else if (newPwd2.length() == 6){
                            Toast.makeText(ChangeJiukuPwdActivity.this, "原密码格式不正确", Toast.LENGTH_SHORT).show();
                            et_input_old_pwd.requestFocus();
                        }else {
                            second_input_new_pwd.requestFocus();
                        }
                    }
                } else {
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });

        second_input_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirmation watcher is the only one that also fills hashMap, and it enables
                // ok only when the entries match and the old password has at least 6 characters.
                if (s.length() == 6) {
                    if (first_input_new_pwd.getText().toString().equals(second_input_new_pwd.getText().toString())) {
                        if (et_input_old_pwd.getText().toString().length()<6) {
                            Toast.makeText(ChangeJiukuPwdActivity.this, "原始密码不正确", Toast.LENGTH_SHORT).show();
                        } else {
                            // The customer id comes from the stored current user at the moment of
                            // typing; requestChangePwd writes the same keys again.
                            hashMap.put("customer_id", SPUtils.getCurrentUser(ChangeJiukuPwdActivity.this).getId());
                            hashMap.put("old_password", et_input_old_pwd.getText().toString());
                            hashMap.put("new_password", second_input_new_pwd.getText().toString());

                            ok.setClickable(true);
                            ok.setBackgroundResource(R.drawable.selector_orange_btn);
                        }
                    } else {
                        Toast.makeText(ChangeJiukuPwdActivity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any length other than 6 in the confirmation greys ok out, whatever the other
                    // fields hold.
                    ok.setClickable(false);
                    ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
                }
            }
        });
    }

    /**
     * Created in init; it sends the update request with changePwdCallback as the listener.
     */
    OkHttpData okHttpData;

    void okBtnClick(){
        requestChangePwd();
    }
    /**
     * The three map entries are rewritten from the fields at click time, so the request carries
     * the current text even if it was edited after the watcher stored its values.
     */
    public void requestChangePwd() {

        String Url = "https://www.shop.example/api/v1/spiritRoom/update_pwd";
        hashMap.put("customer_id", SPUtils.getCurrentUser(ChangeJiukuPwdActivity.this).getId());
        hashMap.put("old_password", et_input_old_pwd.getText().toString());
        hashMap.put("new_password", second_input_new_pwd.getText().toString());
        okHttpData.post(changePwdCallback,Url,hashMap);
    }

    /**
     * Both paths return early when the activity is finishing, so no toast appears after the screen
     * is gone.
     */
    StringRequestListener changePwdCallback = new StringRequestListener() {
        @Override public void onResponse(String response) {
            if (isFinishing()){
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // get returns an Object, so "flag" must be a JSON integer for the cast to unbox. A
                // missing "flag" or "msg" throws JSONException, which is only printed, so the user
                // sees no message.
                int flag = (int) jsonObject.get("flag");
                String msg = (String) jsonObject.get("msg");
                detialResponse(flag,msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(ANError anError) {
            if (isFinishing()){
                return;
            }
            Toast.makeText(ChangeJiukuPwdActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Flag 0 shows the server's message and keeps the screen open for another try; flag 1 shows it
     * and closes the screen; any other flag is ignored.
     */
    public void detialResponse(int flag,String msg){
        switch (flag){
            case 0: //修改失败
                Toast.makeText(ChangeJiukuPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                break;
            case 1:  //修改成功
                Toast.makeText(ChangeJiukuPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The request code and the expected result code are both 100, so a request is told apart only
     * by both matching together.
     */
    private int FORGETPWD_BACK_CODE = 100;
    private int CHANGEPWD_REQUEST_CODE = 100;
    void forgetPwd() {
        Intent intent = new Intent(ChangeJiukuPwdActivity.this, ForgetPwdResetActivity.class);
        startActivityForResult(intent,CHANGEPWD_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With booleans, & evaluates both comparisons and is true only when both hold. A reset
        // screen returning 100 closes this screen, while RESULT_OK (-1) or a cancel leaves it
        // open.
        boolean resetPwd = (requestCode == CHANGEPWD_REQUEST_CODE &resultCode == FORGETPWD_BACK_CODE);
        if(resetPwd){
            finish();
        }

    }
}
