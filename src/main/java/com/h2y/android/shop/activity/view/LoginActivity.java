/*
 * Runs a phone-number login screen where the user types an 11-digit mobile number, asks for a
 * verification code by SMS or voice call, enters the code and confirms. The code is created here
 * and sent with the number through UserProxy. onOK compares the typed code with that local value
 * before calling UserProxy.login, and both requests report back through the listener callbacks on
 * this activity. Text watchers format the number and enable the confirm button, and an SMS
 * receiver registered in execute fills the code field from incoming messages. On login success the
 * guest cart is moved to the user and other local data is reloaded before the activity finishes.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.db.YellowPage.YellowPageDao;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCart;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.ShowCoupon;
import com.h2y.android.shop.activity.receiver.SMSBroadcastReceiver;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.TimeCountUtil;
import com.h2y.android.shop.activity.utils.UserProxy;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class LoginActivity extends BaseActivity implements
		UserProxy.ILoginListener, UserProxy.IVerifyCodeListener, SMSBroadcastReceiver.MessageListener {
	TextView title_middle;
	EditText txtMobile;
	Button get_verifyCode;
	EditText verifycode;
	TextView voice;
	TextView right;
	Button ok;

	private String tags;

	private TimeCountUtil timeCountUtil;

	private TextWatcher txtMobileListener;

	private ShowCoupon showCoupon;

	private TextWatcher verifycodeListener;

	private SMSBroadcastReceiver receiver;

	private String message1;

	/**
	 * Holds the last four-digit value made by getVerifyCodeFromNet; onOK checks the typed code
	 * against it, so a new request replaces the code the user must enter.
	 */
	String code;

	@Override
	public void setContent() {
		setContentView(R.layout.activity_login);

	}

	@Override
	public void init() {
		title_middle.setText("登录");

		tags = getIntent().getStringExtra("new_tag");

		right.setVisibility(View.INVISIBLE);

		// The confirm button starts disabled with the pressed-looking background;
		// verifycodeListener enables it once at least four characters are typed.
		ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
		ok.setClickable(false);

		// Formats the mobile number as "xxx xxxx xxxx" while typing
		txtMobileListener = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s == null || s.length() == 0)
					return;

				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < s.length(); i++) {
					// Spaces are kept only at indexes 3 and 8, the separator slots; every other
					// space is dropped and then rebuilt by the insertion below.
					if (i != 3 && i != 8 && s.charAt(i) == ' ') {
						continue;
					} else {
						sb.append(s.charAt(i));
					}
					// When the builder reaches 4 or 9 characters with a digit at the end, a space
					// goes before that digit. Typing the fourth digit of 1381: sb becomes 1381, a
					// space is inserted at index 3, giving 138 1.
					if ((sb.length() == 4 || sb.length() == 9)
							&& sb.charAt(sb.length() - 1) != ' ') {
						sb.insert(sb.length() - 1, ' ');
					}
				}
				// setText fires this watcher again, but the formatted text then equals the input,
				// so this check ends the second pass.
				if (!sb.toString().equals(s.toString())) {
					// The cursor is placed after the typed character and moved across a separator.
					// Continuing 138 1: start is 3, before is 0, index starts at 4, sb.charAt(3)
					// is a space so index becomes 5, the end of the text.
					int index = start + 1;
					if (start < sb.length() && sb.charAt(start) == ' ') {
						if (before == 0) {
							index++;
						} else {
							index--;
						}
					} else {
						if (start < sb.length() && before == 1) {
							// 删除时
							index--;
						}
						if (start == sb.length()) {
							index--;
						}
					}
					txtMobile.setText(sb.toString());
					txtMobile.setSelection(index);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		verifycodeListener = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s == null || s.length() == 0)
					return;
				// Four characters match the length of the codes made in getVerifyCodeFromNet;
				// below that the button is disabled again.
				if (s.length() >= 4) {
					ok.setClickable(true);
					ok.setBackgroundResource(R.drawable.selector_orange_btn);
				} else {
					ok.setClickable(false);
					ok.setBackgroundResource(R.drawable.main_color_solid_rectangle_3corners_pressed);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		txtMobile.addTextChangedListener(txtMobileListener);
		verifycode.addTextChangedListener(verifycodeListener);

		// The SMS receiver that fills in the code is registered only through execute for this
		// permission.
		requestPermission(Manifest.permission.READ_SMS);
	}

	void onGetVoice() {
		getVerifyCodeFromNet("voice");
	}

	void onBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

	void onVerifyCode() {
		getVerifyCodeFromNet("sms");
		verifycode.requestFocus();
	}

	private void getVerifyCodeFromNet(final String type) {
		String mobile = txtMobile.getText().toString().trim()
				.replace(" ", "");
		// The number is checked with spaces removed, so the formatted 138 1234 5678 counts as 11
		// digits; both the length and DataTools.isMobileNO checks must pass before a code is made.
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mobile.length() != 11) {
			Toast.makeText(this, "手机号不符合规范", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mobile.length() == 11) {
			if (!DataTools.isMobileNO(mobile)) {
				Toast.makeText(this, "手机号不符合规范", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// nextInt(9999) gives 0 to 9998, and % 9000 + 1000 maps it into 1000 to 9999, so the code
		// always has four digits: 9500 becomes 500, then 1500.
		Random random = new SecureRandom();
		int nextInt = random.nextInt(9999);
		nextInt = nextInt % 9000 + 1000;
		code = nextInt + "";
		UserProxy userProxy = new UserProxy(context);
		userProxy.setVerifyCodeListener(this);
		// The progress dialog stays open until onVerifyCodeSuccess or onVerifyCodeFailure closes
		// it.
		PromptManager.showProgressDialog(context);
		userProxy.verifyCode(mobile, code, type);
	}

	void onOK() {
		String mobile = txtMobile.getText().toString().trim()
				.replace(" ", "");
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mobile.length() != 11) {
			Toast.makeText(this, "手机号不符合规范", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mobile.length() == 11) {
			if (!DataTools.isMobileNO(mobile)) {
				Toast.makeText(this, "手机号不符合规范", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		final String code = verifycode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The typed code is compared with the value held in the field; login is then called with
		// only the mobile number and the channel id from SPUtils.
		if (code.equals(this.code + "")) {

			UserProxy userProxy = new UserProxy(context);
			userProxy.setOnLoginListener(this);
			PromptManager.showProgressDialog(context);
			userProxy.login(mobile, SPUtils.getChannelId(getApplicationContext()));
		} else {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoginFailure(String errorInfo) {
		// Callbacks can arrive after the activity has started finishing; each returns early then,
		// leaving the dialog and toast alone.
		if (isFinishing()) {
			return;
		}
		PromptManager.closeProgressDialog();
		Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoginSuccess(String json) {
		if (isFinishing()) {
			return;
		}
		PromptManager.closeProgressDialog();
		setResult(RESULT_OK);
		// 未登录购物车
		ShoppingCartSQLOperateImpl cartSQLOperateImpl = new ShoppingCartSQLOperateImpl(context);
		// Cart rows for the current store with custom id 0 are stored again under the logged-in
		// user's id by deleting and re-adding each one, so items added before login carry over.
		List<ShoppingCart> list = cartSQLOperateImpl.find();
		for (ShoppingCart shoppingCart : list) {
			if (shoppingCart.getStoreId().equals(GlobalParams.STORE_ID) && shoppingCart.getCustomId().equals("0")) {
				cartSQLOperateImpl.delete(shoppingCart);
				// 更新
				shoppingCart.setCustomId(SPUtils.getCurrentUser(getApplicationContext()).getId());
				cartSQLOperateImpl.add(shoppingCart);
			}
		}

		// 获取购物车
		ShoppingCartUtil.initShoppingProduct(context);

		// 足迹
		new FootMarkDao(context).getLoginFootMark(context);

		// 收藏
		new CollectionDao(context).getLoginFootMark(context);

		//黑黄页
		new YellowPageDao(context).getLoginYellowPage(context);

		//小达快讯
		new XiaoDaNewsDao(context).getLoginXiaoDaNews(context);

		// finish comes before the response is parsed, so the new-user check below only shows a
		// toast and cannot keep the screen open; it runs only when the intent carried a new_tag
		// extra.
		finish();

		showCoupon = new Gson().fromJson(json, ShowCoupon.class);
		if (tags != null) {
			if (!showCoupon.isIs_new_user()) {
				Toast.makeText(context, "抱歉您不符合活动条件，无法参与活动", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onVerifyCodeFailure(String errorInfo) {
		if (isFinishing()) {
			return;
		}
		PromptManager.closeProgressDialog();
		Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVerifyCodeSuccess(String string) {
		if (isFinishing()) {
			return;
		}
		PromptManager.closeProgressDialog();
		// Each time a code is sent, a countdown of 60000 ms ticking every 1000 ms is started and
		// given both request buttons.
		timeCountUtil = new TimeCountUtil(60000, 1000, get_verifyCode, voice);
		timeCountUtil.start();
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		if (isFinishing()) {
			return;
		}
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void recycle() {
		super.recycle();
		unRegisterReceiver();
		// Listeners are removed before the fields are nulled, since removal needs the EditText
		// references.
		txtMobile.removeTextChangedListener(txtMobileListener);
		txtMobileListener = null;
		txtMobile = null;
		verifycode.removeTextChangedListener(verifycodeListener);
		verifycodeListener = null;
		verifycode = null;
		if (timeCountUtil != null) {
			timeCountUtil.cancel();
			timeCountUtil = null;
		}
	}

	@Override
	protected void execute(String permission) {
		// Only READ_SMS has an action here; any other permission passed in does nothing.
		switch (permission) {
            case Manifest.permission.READ_SMS:
                registerReceiver();
                break;
        }
	}

	private void registerReceiver() {
		receiver = new SMSBroadcastReceiver();
		receiver.setOnReceivedMessageListener(this);
		IntentFilter intentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// unRegisterReceiver must later run on the same context, which recycle does.
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onReceived(String message) {
		if (isFinishing()) {
			return;
		}
		this.message1 = message;
		// An SMS whose last four characters are not all digits yields an empty string, which
		// clears the code field.
		verifycode.setText(getVerifyCode(this.message1));
	}

	// The last four characters of the SMS are taken as the code when they are all digits
	private String getVerifyCode(String message) {
		message = message.trim();
		int length = message.length();
		// Fewer than four characters cannot hold a code. For text ending in code 4821 the
		// substring 4821 is returned; for text ending in 4821. the last four are 821. and an empty
		// string is returned.
		if (length < 4) {
			return "";
		}
		String code = message.substring(length - 4, length);
		return TextUtils.isDigitsOnly(code) ? code: "";
	}

	private void unRegisterReceiver() {
		// receiver is set only after execute handles READ_SMS, so this check lets recycle call the
		// method whether or not it was registered.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
