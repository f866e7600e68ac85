/*
 * Parcel lookup screen: the user types or scans a tracking number and picks a courier on a
 * separate screen, then the query button opens EMSInformationActivity with the number, the courier
 * code and the courier details. The courier picker (EMSPhoneActivity2) returns its fields, which
 * are cached here and forwarded unchanged. The camera icon asks for the camera permission, and
 * execute opens the scanner, whose text fills the number field. The query button is coloured green
 * whenever both the number and the courier name are non-empty, and grey otherwise.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.widget.IconCenterEditText;
import com.zxing.android.CaptureActivity;

import java.util.List;
import java.util.Map;

/**
 * 快递查询
 */
public class EMSActivity extends BaseActivity implements View.OnClickListener, DataProxy.GetEMSSearchInfoLinstener {
    private ImageView title_back;
    private TextView tv_company;
    private IconCenterEditText et_ems;
    private Button btn_query;
    private Animation shake;
    private LinearLayout ll_express;
    private ImageView iv_camera;
    /**
     * Courier details taken from the picker result; they are kept only to be passed on as extras
     * when the query starts.
     */
    private String comment_count;
    private String clicked_count;
    private String telephone;
    private String name;
    private String url;
    private String photo;
    private String scanResult;
    /**
     * Courier code from the picker. It stays null until a picker result arrives, and the query
     * will not start without it.
     */
    private String ems_code;


    @Override
    public void setContent() {
        setContentView(R.layout.activity_ems);
    }

    @Override
    public void init() {
        TextView tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("快递查询");
        title_back = (ImageView) findViewById(R.id.title_back);
        et_ems = (IconCenterEditText) findViewById(R.id.et_ems);
        tv_company = (TextView) findViewById(R.id.tv_company);
        // Shared shake animation, played on whichever required input is empty when the query
        // button is pressed.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        btn_query = (Button) findViewById(R.id.btn_query);
        ll_express = (LinearLayout) findViewById(R.id.ll_express);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        btn_query.setOnClickListener(this);
        ll_express.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        title_back.setOnClickListener(this);
        et_ems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both views rather than s, so the colour reflects the pair: for example,
                // number "123" with no courier chosen stays grey.
                if (et_ems.getText().toString().isEmpty() || tv_company.getText().toString().isEmpty()) {
                    btn_query.setBackgroundColor(Color.parseColor("#dcdcdc"));
                    btn_query.setTextColor(Color.parseColor("#8c8c8c"));
                } else {
                    btn_query.setBackgroundColor(Color.parseColor("#1fbd22"));
                    btn_query.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                // Only one view shakes per press: the number field when it is empty, otherwise the
                // courier label.
                if (TextUtils.isEmpty(et_ems.getText()) || TextUtils.isEmpty(tv_company.getText())) {
                    if (TextUtils.isEmpty(et_ems.getText().toString())) {
                        et_ems.startAnimation(shake);
                    } else if (TextUtils.isEmpty(tv_company.getText().toString())) {
                        tv_company.startAnimation(shake);
                    }
                } else {
                    // The courier label can hold text while ems_code is still null, for instance
                    // when the picker reply had no ems_code extra, so this case is checked on its
                    // own.
                    if (ems_code == null) {
                        Toast.makeText(getApplicationContext(), "参数出错!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, EMSInformationActivity.class);
                        // These extra keys must match the ones EMSInformationActivity reads in its
                        // init.
                        intent.putExtra("ems", et_ems.getText().toString());
                        intent.putExtra("express", ems_code);
                        intent.putExtra("name", name);
                        intent.putExtra("telephone", telephone);
                        intent.putExtra("comment_count", comment_count);
                        intent.putExtra("clicked_count", clicked_count);
                        intent.putExtra("url", url);
                        intent.putExtra("photo", photo);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_express:
                Intent intent = new Intent(this, EMSPhoneActivity2.class);
                // Request code 1. The reply is told apart in onActivityResult by its result code,
                // not by this number.
                startActivityForResult(intent, 1);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_camera:
                requestPermission(Manifest.permission.CAMERA);
                break;
        }

    }

    /**
     * BaseActivity hook that receives the permission name. Only CAMERA is handled here; it opens
     * the barcode scanner with request code 2.
     */
    @Override
    protected void execute(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                Intent intent2 = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent2, 2);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches on resultCode: the picker replies with result code 1 and the courier extras,
        // while RESULT_OK (-1) carries the scanned text under findResult.
        if (resultCode == 1) {
            ems_code = intent.getStringExtra("ems_code");
            name = intent.getStringExtra("name");
            telephone = intent.getStringExtra("telephone");
            comment_count = intent.getStringExtra("comment_count");
            clicked_count = intent.getStringExtra("clicked_count");
            url = intent.getStringExtra("url");
            photo = intent.getStringExtra("photo");
            tv_company.setText(name);
            // setText on tv_company does not fire the watcher, which is attached to et_ems, so the
            // button colour is refreshed here as well.
            if (et_ems.getText().toString().isEmpty() || tv_company.getText().toString().isEmpty()) {
                btn_query.setBackgroundColor(Color.parseColor("#dcdcdc"));
                btn_query.setTextColor(Color.parseColor("#8c8c8c"));
            } else {
                btn_query.setBackgroundColor(Color.parseColor("#1fbd22"));
                btn_query.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if (resultCode == RESULT_OK) {
            scanResult = intent.getStringExtra("findResult");
            // Setting the scanned text fires the et_ems watcher, which recolours the button.
            et_ems.setText(scanResult);
        }


    }

    @Override
    public void onGetEMSSearchtInfo(boolean isSuccess, List<Map<String, String>> infoList) {

    }
}
