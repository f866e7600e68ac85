/*
 * Runs the feedback form. When the network is available, init finds the form views, mirrors the
 * spinner selection into the tag label, and asks DataProxy for init data; otherwise it shows only
 * the no-network view. onGetFeedbackInit fills in the contact texts and the spinner tags and shows
 * the first tag. The submit view sends the phone, content, tag and user id through DataProxy, and
 * onGetSendFeedback reports the result. Apart from back, views are found by hand in setContent and
 * init.
 */
package com.h2y.android.shop.activity.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.FeedBackInit;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.SPUtils;

/**
 * 意见反馈
 *
 */

public class UserSuggestFeedbackActivity extends BaseActivity implements View.OnClickListener, DataProxy.GetFeedbackInitListener, DataProxy.SendFeedbackListener {

    private TextView tag;
    private Spinner spinner;
    private String[] userSuggest;
    private EditText tel;
    private EditText content;
    private TextView qq;
    private TextView email;
    private LinearLayout llContentRoot;
    private LinearLayout llNoNet;
    private DataProxy dataProxy;

    @OnClick(R.id.back)
    void onBack(View v) {
        this.finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_suggest_feedback);
        // Both containers are found right after setContentView, so init can switch between them.
        llNoNet = (LinearLayout) findViewById(R.id.failed_location);
        llContentRoot = (LinearLayout) findViewById(R.id.ll_content_root);
    }

    @Override
    public void init() {
        ((ImageView) findViewById(R.id.sleep)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.again)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.errorDesc)).setText("请检查您的网络");
        // Network is checked only once, here. The form views, dataProxy and the submit listener
        // are assigned only in this branch.
        if (NetAvailableUtils.isNetworkAvailable(context)) {
            llContentRoot.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
            TextView right = (TextView) findViewById(R.id.right);
            right.setText("提交");
            right.setOnClickListener(this);
            tag = (TextView) findViewById(R.id.tag);
            tel = (EditText) findViewById(R.id.tel);
            content = (EditText) findViewById(R.id.content);
            qq = (TextView) findViewById(R.id.qq);
            // Makes the QQ text selectable so the user can copy it.
            qq.setTextIsSelectable(true);
            email = (TextView) findViewById(R.id.email);
            email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            email.getPaint().setAntiAlias(true);// 抗锯齿
            // Tapping the tag label opens the spinner through performClick, so the label acts as
            // the visible control.
            tag.setOnClickListener(this);
            spinner = (Spinner) findViewById(R.id.spinner);
            userSuggest = getResources().getStringArray(R.array.userSuggest);
            spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen entry is copied into tag, and that label's text is what gets
                    // submitted.
                    tag.setText(String.valueOf(parent.getItemAtPosition(position)));
                }
            });
            dataProxy = new DataProxy(UserSuggestFeedbackActivity.this);
            dataProxy.getFeedbackInit(this);
        } else {
            llContentRoot.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:// 发送反馈
                // A blank phone entry, such as "  ", falls back to the current user's stored
                // mobile number.
                String tels = TextUtils.isEmpty(tel.getText().toString().trim()) ? SPUtils.getCurrentUser(this)
                        .getMobile() : tel.getText().toString().trim();
                // The content is sent untrimmed, and an empty content is not checked here.
                dataProxy.SendFeedback(tels, content.getText().toString(), tag.getText().toString(),
                        SPUtils.getCurrentUser(this).getId(), this);
                break;
            case R.id.tag:
                spinner.performClick();
                break;
        }
    }

    @Override
    public void onGetFeedbackInit(boolean s, FeedBackInit feedBackInit) {
        if (isFinishing()){
            return;
        }
        if (s) {
            qq.setText(feedBackInit.getQq());
            email.setText(feedBackInit.getEmail());
            // With no tags, the spinner keeps no adapter and the tag label is left unchanged.
            if (feedBackInit.getTags().size() > 0) {
                ArrayAdapter spinnerAdapter = new ArrayAdapter(UserSuggestFeedbackActivity.this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, feedBackInit.getTags());
                spinner.setAdapter(spinnerAdapter);
                // Shows the first tag immediately so a submission without a spinner selection
                // still carries a tag.
                tag.setText((CharSequence) feedBackInit.getTags().get(0));
            }
        }

    }

    @Override
    public void onGetSendFeedback(boolean s) {
        if (isFinishing()){
            return;
        }
        if (s) {
            Toast.makeText(UserSuggestFeedbackActivity.this, "收到您的建议，客服会及时跟您进行沟通解决", Toast.LENGTH_SHORT).show();
            // On success, only the phone and content are cleared; the chosen tag is kept for the
            // next message.
            tel.setText("");
            content.setText("");
        } else {
            Toast.makeText(UserSuggestFeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
