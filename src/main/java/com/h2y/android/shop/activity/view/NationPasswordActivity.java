/*
 * Gates entry behind a password passed in the starting intent: the typed text, trimmed, must equal
 * the extra after trimming and removing double quotes. On a match, the first launch opens
 * SlideActivity and clears the first-run flag, later launches open MainActivity, and this screen
 * finishes; otherwise the field shows an error.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.SPUtils;

public class NationPasswordActivity extends BaseActivity {
	private EditText etPwd;
	private Button btnOk;
	private String password = "";
	@Override
	public void setContent() {
		setContentView(R.layout.activity_nation_password);
		etPwd = (EditText) findViewById(R.id.password);
		btnOk = (Button) findViewById(R.id.ok);
		Bundle bundle = getIntent().getExtras();
		// Without extras the password stays empty, so only empty input matches.
		if (bundle != null) {
			password = bundle.getString("password").trim().replace("\"", "");
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString().trim();
				if (pwd.equals(password)) {
					if (SPUtils.isFirst(getApplicationContext())) {
						startActivity(new Intent(context, SlideActivity.class));
						SPUtils.setFirst(getApplicationContext(), false);
					} else {
						startActivity(new Intent(context, MainActivity.class));
					}
					finish();
				} else {
					etPwd.setError("密码错误!");
				}
			}
		});
	}

	@Override
	public void init() {

	}
}
