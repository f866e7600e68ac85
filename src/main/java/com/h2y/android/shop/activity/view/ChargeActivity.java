/*
 * Runs a phone top-up screen: it loads the recharge options from the server into a grid, and looks
 * up the province and carrier once the number field holds 11 characters. Picking an option opens a
 * dialog that chooses WeChat or Alipay and posts an order. A successful reply goes through
 * creatOrder to goToPay, which starts WXPayEntryActivity with the order data. The fields paymode
 * and charge1 are set while the dialog is open and read later by the order callback and by
 * goToPay. A contacts icon requests READ_CONTACTS; execute then opens the contact picker, and
 * onActivityResult writes the picked number into the field.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.ChargeAdapter;
import com.h2y.android.shop.activity.model.Charge;
import com.h2y.android.shop.activity.model.MobileInfo;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Request code passed to startActivityForResult in execute; onActivityResult only handles
   * results that carry this code.
   */
  private static final int CHOOSE_CONTACTS = 1;
  private TextView address;
  private EditText tel;
  private GridView gride;

  private Dialog dialogProgress;

  private ArrayList<Charge> charges;
  private ChargeAdapter adapter;
  private OkHttpData okHttpData;
  /**
   * Holds the trimmed 11-character number last sent to the mobile_info lookup.
   */
  private String mobiles;//手机号码

  private CheckBox wechat_cb;
  private CheckBox alipay_cb;

  /**
   * The option picked in the latest showPay call; goToPay reads its pay money as payCost, so
   * showPay must run before an order reply arrives.
   */
  private Charge charge1;
  /**
   * IWXAPI 是第三方app和微信通信的openapi接口
   */
  private IWXAPI api;

  @Override
  public void setContent() {

    setContentView(R.layout.activity_charge);
  }

  @Override
  public void init() {
    ImageView back = (ImageView) findViewById(R.id.title_back);
    back.setOnClickListener(this);

    dialogProgress = DialogManager.getDialog(this, false);
    TextView title_name = (TextView) findViewById(R.id.title_name);
    TextView history_tv = (TextView) findViewById(R.id.history_tv);
    history_tv.setOnClickListener(this);
    history_tv.setVisibility(View.VISIBLE);
    history_tv.setText("...");
    history_tv.setText("...");
    history_tv.setTextSize(25);
    history_tv.setPadding(0, 0, 0, 23);
    title_name.setText("手机充值");
    okHttpData = new OkHttpData();
    tel = (EditText) findViewById(R.id.tel);
    address = (TextView) findViewById(R.id.address);
    tel.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Only two lengths change state: exactly 11 enables the grid and starts a lookup, and 6 or
      // fewer disables it and clears the carrier text. Lengths 7 to 10 leave the state as it was,
      // so deleting one digit from 11 keeps the grid enabled. The adapter is refreshed on every
      // change so it picks up its enable flag.
      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (charSequence.length() == 11) {
          gride.setEnabled(true);
          adapter.setEnable(true);
          mobiles = tel.getText().toString().trim();
          HashMap<String, String> params = new HashMap<>();
          params.put("mobile", mobiles);
          // The reply is handled by getMobileCallBack, which writes the province and carrier into
          // address.
          okHttpData.post(getMobileCallBack, "https://api.shop.example/api/v1/nineteenPayOrder/mobile_info", params);
        } else if (charSequence.length() <= 6) {
          gride.setEnabled(false);
          adapter.setEnable(false);
          address.setText("");
        }
        adapter.notifyDataSetChanged();
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });

    ImageView read = (ImageView) findViewById(R.id.read);
    read.setOnClickListener(this);
    gride = (GridView) findViewById(R.id.gride);
    // The grid starts disabled and stays so until the field first reaches 11 characters.
    gride.setEnabled(false);
    charges = new ArrayList<>();
    adapter = new ChargeAdapter(this, charges);
    gride.setAdapter(adapter);
    gride.setOnItemClickListener(this);
    dialogProgress = DialogManager.getDialog(this, false);

    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    /**
     * 将该app注册到微信
     */
    api.registerApp("YOUR_WECHAT_APP_ID");
    // Fetches the recharge options once; the JSON array is parsed into Charge objects and appended
    // to the list the adapter already holds.
    okHttpData.get(new StringRequestListener() {
      @Override public void onResponse(String s) {
        // Stops a late reply from touching views of an activity that is closing.
        if (isFinishing()) {
          return;
        }
        ArrayList<Charge> charges = new Gson().fromJson(s, new TypeToken<ArrayList<Charge>>() {
        }.getType());
        // The local list shadows the field; the new items are appended to the field list, which is
        // the list given to the adapter, so the grid sees them after notifyDataSetChanged.
        ChargeActivity.this.charges.addAll(charges);
        adapter.notifyDataSetChanged();
      }

      @Override public void onError(ANError anError) {
        if (isFinishing()) {
          return;
        }
        L.e("AAAAAAAAAAAAAA", "ERROR");
      }
    }, "https://api.shop.example/api/v1/nineteenPayOrder/mobile_pay_option");
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.read:
        requestPermission(Manifest.permission.READ_CONTACTS);
        break;
      case R.id.history_tv:
        Intent intent = new Intent(this, ChargeDetailActivity.class);
        startActivity(intent);
        break;
    }
  }


  /**
   * Receives the permission name as its action; only READ_CONTACTS is handled, and it opens the
   * system contact picker.
   */
  @Override protected void execute(String action) {
    switch (action) {
      case Manifest.permission.READ_CONTACTS:
        startActivityForResult(
            new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
            CHOOSE_CONTACTS);
        break;
    }
  }

  /**
   * Payment mode sent with the order and read by creatOrder: 2 for WeChat (the default) and 1 for
   * Alipay. showPay does not reset it, so a new dialog keeps the last choice made.
   */
  Integer paymode = 2;
  /**
   * Handles the order-creation reply and dismisses the progress dialog that the dialog's pay
   * button showed. The opt* getters turn missing keys into 0 or an empty string. A flag of 1
   * continues to payment, a flag of 0 shows the server message, and any other flag does nothing.
   */
  StringRequestListener OrderCreatCallBack = new StringRequestListener() {
    public void onResponse(String response) {
      if (isFinishing()) {
        return;
      }
      dialogProgress.dismiss();
      PhoneBookPayInfos phoneBookPayInfos = new PhoneBookPayInfos();

      try {
        JSONObject jsonObject = new JSONObject(response);
        phoneBookPayInfos.setFlag(jsonObject.optInt("flag"));
        phoneBookPayInfos.setMsg(jsonObject.optString("msg"));
        phoneBookPayInfos.setPayparams(jsonObject.optString("payparams"));
        // The server key nineteen_pay_order_id is stored as the phone book order id, which goToPay
        // passes on as orderID.
        phoneBookPayInfos.setPhone_book_order_id(jsonObject.optString("nineteen_pay_order_id"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (1 == phoneBookPayInfos.getFlag()) {
        creatOrder(paymode, phoneBookPayInfos);
      } else if (phoneBookPayInfos.getFlag() == 0) {
        Toast.makeText(ChargeActivity.this, phoneBookPayInfos.getMsg(), Toast.LENGTH_SHORT).show();
      }
    }

    public void onError(ANError anError) {
      if (isFinishing()) {
        return;
      }
      dialogProgress.dismiss();
      L.e("OrderCreatCallBack", "OrderCreatCallBack");
    }
  };
  /**
   * Parses the lookup reply into MobileInfo and shows the province name followed directly by the
   * ISP type, with no separator.
   */
  private StringRequestListener getMobileCallBack = new StringRequestListener() {
    public void onResponse(String response) {
      if (isFinishing()) {
        return;
      }

      MobileInfo mobileInfo = new Gson().fromJson(response, MobileInfo.class);
      address.setText(mobileInfo.getProvincename() + mobileInfo.getIsptype());
    }

    public void onError(ANError anError) {
      if (isFinishing()) {
      }
    }
  };

  /**
   * Checks the trimmed number with UtilTools.isMobileNO before anything else; an invalid number
   * only sets an error on the field. It then inflates the payment-choice layout, where tapping a
   * row sets paymode and ticks only its own checkbox.
   */
  public void showPay(final Charge charge) {
    if (!UtilTools.isMobileNO(tel.getText().toString().trim())) {
      tel.setError("请输入正确的电话号码!");
      return;
    }
    charge1 = charge;
    LayoutInflater layoutInflater =
        (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View dialogView =
        layoutInflater.inflate(R.layout.activity_phone_pay_adapter, (ViewGroup) findViewById(R.id.pay_lay));
    LinearLayout wechat_lay = (LinearLayout) dialogView.findViewById(R.id.wechat_lay);
    LinearLayout alipay_lay = (LinearLayout) dialogView.findViewById(R.id.alipay_lay);
    wechat_cb = (CheckBox) dialogView.findViewById(R.id.wechat_cb);
    alipay_cb = (CheckBox) dialogView.findViewById(R.id.alipay_cb);

    wechat_lay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        paymode = 2;
        wechat_cb.setChecked(true);
        alipay_cb.setChecked(false);
      }
    });
    alipay_lay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        paymode = 1;
        wechat_cb.setChecked(false);
        alipay_cb.setChecked(true);
      }
    });

    //弹出dialog
    AlertDialog.Builder ad = new AlertDialog.Builder(this);
    // Message is the option's pay money, a label and the trimmed number.
    ad.setTitle("温馨提示！").setMessage(charge1.getPay_money() + "手机话费-" + tel.getText().toString().trim())
        .setView(dialogView)
        .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
          // Shows the progress dialog and posts the option id, the current user's id, the number
          // as typed and paymode. OrderCreatCallBack dismisses the progress dialog on both success
          // and error.
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            if (!isFinishing()) {
            dialogProgress.show();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_pay_option_id", charge.getId() + "");
            params.put("customer_id", SPUtils.getCurrentUser(ChargeActivity.this).getId());
            params.put("paymobile", tel.getText().toString());
            params.put("paymode", paymode + "");
            okHttpData.post(OrderCreatCallBack, "https://api.shop.example/api/v1/nineteenPayOrder/online_order_creat", params);
          }
        });
    ad.create().show();
  }

  /**
   * Mode 1 goes straight to goToPay. Mode 2 goes there only if the installed WeChat reports an API
   * level of at least PAY_SUPPORTED_SDK_INT, and otherwise shows an upgrade toast. Any other mode
   * closes the activity.
   */
  private void creatOrder(int payMode, PhoneBookPayInfos phoneBookPayInfos) {
    //支付方式
    switch (payMode) {
      case 1://支付宝支付
        goToPay(payMode, phoneBookPayInfos);
        break;
      case 2://微信支付
        if (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {//确保SDK支持
          goToPay(payMode, phoneBookPayInfos);
        } else {
          Toast.makeText(this, "您的微信版本过低，请升级微信！", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        finish();
    }
  }

  /**
   * Both payment modes open WXPayEntryActivity, which tells them apart by the payMode extra and
   * receives the server's payparams string as given. This screen sets RESULT_OK for its caller but
   * does not finish itself here.
   */
  void goToPay(int payMode, PhoneBookPayInfos phoneBookPayInfos) {
    //充值
    Intent intentInfos = new Intent(this, WXPayEntryActivity.class);
    intentInfos.putExtra("huangye", true);
    intentInfos.putExtra("phone", true);
    intentInfos.putExtra("payCost", charge1.getPay_money());
    intentInfos.putExtra("orderID", phoneBookPayInfos.getPhone_book_order_id());
    intentInfos.putExtra("payMode", payMode);
    intentInfos.putExtra("payparams", phoneBookPayInfos.getPayparams());
    intentInfos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intentInfos);
    setResult(RESULT_OK);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Gets the Charge at the tapped position from the adapter and passes it to showPay.
    Charge item = ((ChargeAdapter) adapterView.getAdapter()).getItem(i);
    showPay(item);
  }

  /**
   * Only picker results are handled, and a null intent (picker cancelled) returns early. The code
   * reads the picked contact's id, then queries every phone row for that id. Because the loop
   * overwrites tel, the last number wins when a contact has several. Setting the field fires the
   * TextWatcher, so a trimmed 11-character number starts the carrier lookup. Any exception, such
   * as an empty cursor or missing permission, is only logged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CHOOSE_CONTACTS) {
      // This local string shadows the EditText field, which is reached as this.tel below.
      String tel = "";
      if (data == null) {
        return;
      }
      //处理返回的data,获取选择的联系人信息
      try {
        ContentResolver reContentResolverol = getContentResolver();
        Uri contactData = data.getData();
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId =
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId},
            null);
        while (phone.moveToNext()) {
          tel = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        phone.close();
        tel = UtilTools.trimPhoneNumber(tel);
        this.tel.setText(tel);
      } catch (Exception e) {
        L.e("AddAddressActivity", "读取联系人失败，请检查相关权限");
      }
    }
  }
}
