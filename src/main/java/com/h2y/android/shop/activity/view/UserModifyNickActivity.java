/*
 * Lets the user edit their nickname and send it to the customer update endpoint. The text watcher
 * set in init shows the clear icon only while the field has text, and clear empties the field. The
 * finish view hides the keyboard and calls upLoadNickName. That method posts the customer id and
 * the cleaned name with 20-second timeouts. A 201 reply shows a toast and closes the screen; a
 * failure shows a toast with the status code.
 */
package com.h2y.android.shop.activity.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 个人资料->修改昵称
 *
 */
public class UserModifyNickActivity extends BaseActivity {

    @Bind(R.id.et_nickname)
    EditText etNickName;

    @Bind(R.id.iv_clear)
    ImageView ivClear;

    @OnClick(R.id.title_back)
    void onBack() {
        Utils.hideIputMethord(this);
        this.finish();
    }

    /**
     * Hides the keyboard and sends the upload. The screen closes once the upload succeeds.
     */
    @OnClick(R.id.tv_finish)
    void finish(View v) {
        Utils.hideIputMethord(this);
        upLoadNickName();
    }

    @OnClick(R.id.iv_clear)
    void clear(View v) {
        // Emptying the text fires the watcher, which then hides the clear icon.
        etNickName.setText("");
    }

    private void upLoadNickName() {
        try {
            RequestParams params = new RequestParams();
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
            // All spaces are removed, so " Jo Ann " is sent as "JoAnn". trim then strips only
            // other edge whitespace, such as tabs or newlines.
            params.put("nick_name", etNickName.getText().toString().replace(" ", "").trim());

            AsyncHttpClient client = new AsyncHttpClient();
            // The three timeouts are in milliseconds, 20 seconds each.
            client.setConnectTimeout(20 * 1000);
            client.setResponseTimeout(20 * 1000);
            client.setTimeout(20 * 1000);
            client.post("https://customer.shop.example/api/v1/customer/update", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    if (isFinishing()) {
                        return;
                    }
                    // Only status 201 counts as success. Any other success code, such as 200,
                    // keeps the screen open and shows nothing.
                    if (i == 201) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (isFinishing()) {
                        return;
                    }
                    // The failure status code is appended directly after the message text.
                    Toast.makeText(context, "上传失败,请重试" + i, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, so the user
            // sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void setContent() {
        setContentView(R.layout.my_nickname);
    }

    @Override
    public void init() {
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space reserved, so the field does
                // not shift as text comes and goes.
                if (s.length() > 0) {//当edittext中没有字符时清除键不显示
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
