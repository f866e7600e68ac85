/*
 * Creates a delivery address or edits an existing one. init reads an optional Address from the
 * "address" extra, sets the shared newAdd and location flags from it, and fills the form. onMap
 * and onChoose ask for a permission, and execute then opens either the map picker or the system
 * contact picker. onActivityResult copies the chosen location or contact into addrObj and the
 * form. onSave checks the form and posts addrObj to the add or update endpoint. The outcome of a
 * save or a delete arrives as a handler message, which sets the result for the caller and finishes
 * the screen.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.MobileEditText;
import com.h2y.android.shop.activity.view.widget.Selector;

import java.util.List;

public class AddAddressActivity extends BaseActivity implements
		DataProxy.getCityListListener {
	/**
	 * Request code for the contact picker, checked again in onActivityResult.
	 */
	private static final int CHOOSE_CONTACTS = 1;
	TextView middleTv;
	TextView rightTv;
	Selector gender;
	EditText receiverEdit;
	MobileEditText mobileEdit;
	TextView addressEdit;
	EditText detailEdit;
	TextView delete;

	private DataProxy dataProxy;
	private Address addrObj;
	/**
	 * True when the address arrived without an id; in that case onBack also opens the shopping
	 * cart.
	 */
	private boolean location;
	private List<String> cityList;
	/**
	 * Message codes: 0 means the save succeeded and 4 means the delete succeeded; each returns its
	 * own result code and closes the screen. Codes 16 and 64 both only show the no-network prompt.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle;
			switch (msg.what) {
				case 0:
					// 更新收货地址
					Intent intent = new Intent();
					bundle = new Bundle();
					bundle.putSerializable(
							"address", addrObj);
					intent.putExtras(bundle);
					setResult(0,
							intent);
					finish();
					Toast.makeText(context,
							"保存成功", Toast.LENGTH_SHORT)
							.show();
					break;
				case 16:
					PromptManager.showNoNetWork(context);
					break;
				case 4:
					// 删除
					Toast.makeText(context, "删除成功",
							Toast.LENGTH_SHORT).show();
					setResult(4);
					finish();
					break;
				case 64:
					PromptManager.showNoNetWork(context);
					break;
			}
		}
	};
	/**
	 * Chooses between the addAddress and updateAddress endpoints, sends an empty addressId when
	 * true, and hides the delete button.
	 */
	private boolean newAdd = false;

	@Override
	public void setContent() {
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void init() {
		if (SPUtils.getCurrentUser(context) == null) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			finish();
		}
		dataProxy = new DataProxy(context);
		middleTv.setText("管理收货人");
		rightTv.setText("保存");
		addrObj = (Address) this.getIntent()
				.getSerializableExtra("address");
		// There are three cases. With no extra, the screen edits a fresh Address as a new one.
		// With an extra that has no id, it is new but marked as location. With an extra that has
		// an id, it is in edit mode.
		if (addrObj == null) {
			newAdd = true;
			addrObj = new Address();
		} else if (addrObj.getId() == null) { // 获取地址时未创建id
			location = true;
			newAdd = true;
		}
		if (!newAdd) {
			// Only the exact string "先生" selects index 0; any other sex value, including null,
			// selects 1.
			gender.setSelected("先生".equals(addrObj.getSex()) ? 0 : 1);
			receiverEdit.setText(addrObj.getName());
			mobileEdit.setText(addrObj.getMobile());
			addressEdit.setText(addrObj.getDetails());
			detailEdit.setText(addrObj.getHouse_number());
			delete.setVisibility(View.VISIBLE);
		} else {
			// An address given without an id still fills the form, but delete stays hidden because
			// no saved record exists yet.
			if (addrObj!=null){
				gender.setSelected("先生".equals(addrObj.getSex()) ? 0 : 1);
				receiverEdit.setText(addrObj.getName());
				mobileEdit.setText(addrObj.getMobile());
				addressEdit.setText(addrObj.getDetails());
				detailEdit.setText(addrObj.getHouse_number());
			}
			delete.setVisibility(View.GONE);
		}

	}

	/**
	 * Back presses also come here through onBackPressed.
	 */
	void onBack() {
		this.finish();
		if (addrObj.getId() == null && location) {
			startActivity(new Intent(this, ShoppingCartActivity.class));
		}
	}

	void onChoose() {
		requestPermission(Manifest.permission.READ_CONTACTS);
	}

	/**
	 * The checks run in order: all four required fields, then nonzero coordinates, then the mobile
	 * format. For example, lat 0 left over from a missing map pick shows the "reselect address"
	 * toast and sends nothing.
	 */
	void onSave() {
		String sex = gender.getSelectedText().trim();
		String name = receiverEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String houseNumber = detailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(sex) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
			Toast.makeText(context, "请完善您的信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Lat and lng are filled only by the map result in onActivityResult.
		if (addrObj.getLng() == 0 || addrObj.getLat() == 0) {
			Toast.makeText(context, "获取位置信息错误,请重新选择地址", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(mobile) || !DataTools.isMobileNO(mobile)) {
			Toast.makeText(context, "请填写正确的收货电话", Toast.LENGTH_SHORT).show();
			return;
		}
		addrObj.setName(name);
		addrObj.setSex(sex);
		addrObj.setMobile(mobile);
		addrObj.setDetails(address);

		// The house number is optional, unlike the fields checked above.
		if (TextUtils.isEmpty(houseNumber)){
			houseNumber = "";
		}
		addrObj.setHouse_number(houseNumber);
		addrObj.setShop_id(GlobalParams.STORE_ID);
		PromptManager.showProgressDialog(context);
		Gson gson = new Gson();
		String url;
		if (newAdd){
			url = "https://customer.shop.example/api/v1/customer/addAddress";
		}else {
			url = "https://customer.shop.example/api/v1/customer/updateAddress";
		}
		// mobile is the logged-in user's number, not the receiver's; the receiver's number goes
		// inside the Gson JSON of addrObj. Any string response counts as success, and only onError
		// leads to message 16.
		AndroidNetworking.post(url)
				.addBodyParameter("addressId", newAdd ? "" : addrObj.getId())
				.addBodyParameter("mobile", SPUtils.getCurrentUser(context).getMobile())
				.addBodyParameter("address", gson.toJson(addrObj))
				.build().getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
				// Skips the handler message when the activity is already closing.
				if (isFinishing()) {
					return;
				}
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", addrObj);
				msg.what = 0;
				handler.sendMessage(msg);
				PromptManager.closeProgressDialog();
			}

			@Override
			public void onError(ANError anError) {
				if (isFinishing()) {
					return;
				}
				L.d("addAddress:" + anError.getErrorCode() + "failure");
				handler.sendEmptyMessage(16);
				L.d("addAddress:statusCode:"
						+ anError.getErrorCode());
				PromptManager.closeProgressDialog();
			}
		});
	}

	void onMap() {
		requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	protected void execute(String permission) {
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				Intent intent = new Intent(this, MapActivity2.class);
				intent.putExtra("city", addrObj.getCity());
				intent.putExtra("address", newAdd ? new Address() : addrObj);
				startActivityForResult(intent, 113);
				break;
			case Manifest.permission.READ_CONTACTS:
				startActivityForResult(
						new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI),
						CHOOSE_CONTACTS);
				break;
		}
	}

	/**
	 * The outcome reaches the handler above as a message.
	 */
	void onDelete() {
		dataProxy.deleteAddress(addrObj, handler);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The map picker signals its result with code 113. Only details, lat, lng and city are
		// taken from its Address.
		if(resultCode == 113){
			Address adr = (Address) data.getSerializableExtra("address");
			addressEdit.setText(adr.getDetails());
			addrObj.setLat(adr.getLat());
			addrObj.setLng(adr.getLng());
			addrObj.setCity(adr.getCity());
		}

		if (requestCode == CHOOSE_CONTACTS) {
			// Data is null when the picker is cancelled.
			if (data == null)
				return;
			// 获得ContentResolver对象
			ContentResolver cr = getContentResolver();
			try {
				// 查询选中的联系人
				Cursor managedCursor = managedQuery(data.getData(), null, null,
						null, null);
				// 移动光标到第一个联系人
				managedCursor.moveToFirst();
				// 获得联系人姓名
				String displayName = managedCursor.getString(managedCursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				// 获得ID号
				String id = managedCursor.getString(managedCursor
						.getColumnIndex(Contacts._ID));
				// 根据ID号获得联系方式
				Cursor phone = cr.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[]{id}, null);
				// 读取最后一条联系方式
				String phoneString = "";
				// If the contact has no phone rows, phoneString stays empty and the mobile field
				// is cleared.
				try {
					while (phone.moveToNext()) {
						phoneString = phone.getString(phone
								.getColumnIndex(Phone.NUMBER));
					}
				} finally {
					// The phone cursor is closed even if reading a row throws.
					phone.close();
				}
				// 在EditView中显示获得的姓名和联系方式
				receiverEdit.setError(null, null);
				mobileEdit.setError(null, null);
				phoneString = UtilTools.trimPhoneNumber(phoneString);
				receiverEdit.setText(displayName);
				mobileEdit.setText(phoneString);
				// Puts the cursor at the end of the inserted number.
				mobileEdit.setSelection(mobileEdit.getText().toString()
						.length());
			} catch (Exception e) {
				// Any failure, such as a denied permission or an empty cursor, is only logged, and
				// the form is left unchanged.
				L.e("AddAddressActivity", "读取联系人失败，请检查相关权限");
			}
		}

	}

	@Override
	public void onGetCityList(List<String> cityList) {
		if (isFinishing()) {
			return;
		}
		PromptManager.closeProgressDialog();
		if (null == cityList) {
			PromptManager.showNoNetWork(context);
		} else {
			this.cityList = cityList;
		}
	}

}
