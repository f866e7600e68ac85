/*
 * Lets a signed-in customer take stored wine products, passed in as a serializable list under the
 * intent extra mention, and have them sent to an address. init binds the list to a
 * GiftProductAdapter, shows the item total, and asks DataProxy for the current location, whose
 * callback creates address. Submitting first posts the order to a verify endpoint; when the
 * reply's flag is 1 a grid password dialog opens, and once the password reaches full length
 * mentionWine posts the product map, password, address and optional temporary receiver to the take
 * endpoint. That reply leads to a toast, a success dialog that opens order details, or a
 * wrong-password dialog.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.GiftProductAdapter;
import com.h2y.android.shop.activity.gridpasswordview.GridPasswordView;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.OrderRequest;
import com.h2y.android.shop.activity.model.OrderRequestActivities;
import com.h2y.android.shop.activity.model.OrderVerify;
import com.h2y.android.shop.activity.model.Ordergood;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.SlideSwitch;
import com.h2y.android.shop.activity.view.widget.SlideSwitchLinearLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's count listener, so list edits refresh the total or close the screen, and
 * as DataProxy's location listener, so address arrives after init returns.
 */
public class MentionWineActivity extends BaseActivity implements GiftProductAdapter.onCountChangedListener, DataProxy.ShoppingCartADLocationListener {


    /**
     * These fields are filled by the generated binder in the same package before init runs, so
     * they cannot be private.
     */
    @Bind(R.id.title_name)
    TextView mTitleName;

    @Bind(R.id.lv_mention)
    ListView listView;

    @Bind(R.id.total_count)
    TextView tvTotalCount;
    @Bind(R.id.receiver_name)
    EditText receiver_name;
    @Bind(R.id.receiver_phone)
    EditText receiver_phone;
    @Bind(R.id.receiver_address)
    TextView receiver_address;
    @Bind(R.id.detail)
    EditText detail;
    @Bind(R.id.remark)
    TextView tvRemark;

    private Context mContext;
    private DataProxy dataProxy;
    private OkHttpData data;
    /**
     * Read from the intent in init; the total and both requests are built from each product's give
     * count at the moment they run.
     */
    private List<WineLibraryProduct> mProducTList;//赠酒列表
    /**
     * Created by locationSucess or locationFailed, replaced by a pick from ListAddressActivity,
     * and updated from the typed fields by setNameToAddress before each submit or address pick.
     */
    private Address address;//收货地址

    private Dialog pwdDialog;
    private Dialog mentionSuccessDig;

    private int total_count = 0;
    /**
     * productId and count are scratch values rewritten on every loop pass, so after a loop they
     * hold the last product's values.
     */
    private String productId;
    private int count;
    /**
     * Maps product id to count for the take request. It is a field and is cleared before each
     * submit. A repeated id keeps only the last count.
     */
    private Map map = new HashMap();//productId,count
    /**
     * Static, so every instance of this activity shares one AsyncHttpClient.
     */
    static AsyncHttpClient client = new AsyncHttpClient();
    private Gson gson = new Gson();

    private SlideSwitch tempAddressSwitch;
    /**
     * Starts false and flips on each touch release of llTempSlideSwitch; mentionWine sends the
     * temporary receiver fields only while it is true.
     */
    private boolean slideSwitchstatus;
    private LinearLayout llTempAddress;
    private LinearLayout llLocationAddress;
    private EditText etTempReceiver;
    private EditText etTempTelephone;
    private RelativeLayout rlChooseContacts;
    private SlideSwitchLinearLayout llTempSlideSwitch;

    private static final int CHOOSE_CONTACTS = 1;

    @OnClick(R.id.title_back)
    void onBackClick() {
        finish();
    }


    @OnClick(R.id.submit)
    void onSubmitClick(View view) {
        // Only the length is checked: any 11-character entry passes, while a 10-digit number sets
        // the field error and stops the submit.
        if (receiver_phone.getText().toString().length() != 11) {
            receiver_phone.setError("请输入正确的电话号码!");
            return;
        }


        // The typed name, phone and house number must be copied into address before verification, since
        // the later take request reads them from address.
        setNameToAddress();
        // Posts the verify request and returns at once; the flow continues in isOrderInBusiness
        // when the reply arrives.
        isOrderInBusinessTime();
    }


    @Override
    public void setContent() {
        setContentView(R.layout.activity_mention_wine2);
    }

    @Override
    public void init() {
        mContext = this;
        dataProxy = new DataProxy(context);
        data = new OkHttpData();

        mTitleName.setText("自用酒");
        // These views are not bound fields, so they are looked up by hand after setContent has set
        // the layout.
        tempAddressSwitch = (SlideSwitch) findViewById(R.id.temp_slide_switch);
        llTempSlideSwitch = (SlideSwitchLinearLayout) findViewById(R.id.ll_temp_slide_switch);
        llTempAddress = (LinearLayout) findViewById(R.id.ll_temp_address);
        llLocationAddress = (LinearLayout) findViewById(R.id.ll_location_address);
        etTempReceiver = (EditText) findViewById(R.id.et_temp_receiver);
        etTempTelephone = (EditText) findViewById(R.id.et_temp_telephone);
        rlChooseContacts = (RelativeLayout) findViewById(R.id.choose_contacts);
        rlChooseContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked contact comes back in onActivityResult under CHOOSE_CONTACTS.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CHOOSE_CONTACTS);
            }
        });
        llLocationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Copies the typed fields into address first, so the address handed to
                // ListAddressActivity carries them; the pick returns under request code 105.
                setNameToAddress();
                bundle.putSerializable("address", address);
                Intent intent = new Intent(MentionWineActivity.this.context, ListAddressActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 105);
            }
        });
        llTempSlideSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the row is consumed, and only ACTION_UP flips the state, so a
                // press followed by a release counts as one toggle; moveToDest moves the switch,
                // and its open and close callbacks show or hide the temporary fields.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    slideSwitchstatus = !slideSwitchstatus;
                    tempAddressSwitch.moveToDest(slideSwitchstatus);
                }
                return true;
            }
        });
        tempAddressSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                llTempAddress.setVisibility(View.VISIBLE);
            }

            @Override
            public void close() {
                llTempAddress.setVisibility(View.GONE);
            }
        });

        // The cast is unchecked, so the extra must hold a List of WineLibraryProduct.
        mProducTList = (List<WineLibraryProduct>) this.getIntent().getSerializableExtra("mention");

        GiftProductAdapter adapter = new GiftProductAdapter(this.getApplicationContext(), mProducTList, this);
        listView.setAdapter(adapter);
        setTotalCount();
        // The progress dialog stays up until locationSucess or locationFailed closes it.
        PromptManager.showProgressDialog(context, "正在加载数据...", true);
        dataProxy.getShoppingCartADLocation(this);

    }


    /**
     * Sums the give counts: products with counts 2, 3 and 1 show 6. It restarts from zero, so
     * repeated calls from onCountChange do not accumulate.
     */
    private void setTotalCount() {
        total_count = 0;
        for (WineLibraryProduct product : mProducTList) {
            productId = product.getId();
            count = product.getGive_count();
            total_count += count;
        }
        tvTotalCount.setText(total_count + "");
    }


    /**
     * Wraps every product as an Ordergood of id and give count inside one activities entry with
     * preferential_way 0. It adds the store id and the current customer id, then sends the Gson
     * JSON as the form field order.
     */
    private void isOrderInBusinessTime() {
        OrderRequest request = new OrderRequest();
        OrderRequestActivities activities = new OrderRequestActivities();

        activities.setPreferential_way(0);
        List<Ordergood> list = new ArrayList<>();
        for (WineLibraryProduct product : mProducTList) {
            String s = product.getId();
            int i = product.getGive_count();
            Ordergood ordergood = new Ordergood(s, i);
            list.add(ordergood);
        }
        activities.setOrdergoods(list);
        List<OrderRequestActivities> activities2 = new ArrayList<>();
        activities2.add(activities);
        request.setActivities(activities2);
        request.setUserinfo_id(GlobalParams.STORE_ID);
        request.setCustomer_id(SPUtils.getCurrentUser(context).getId());

        Gson gson = new Gson();
        String json = gson.toJson(request);

        // This local map shadows the field map, so the product map that mentionWine fills is
        // untouched.
        HashMap<String, String> map = new HashMap<>();

        map.put("order", json);
        data.post(isOrderInBusiness, "https://www.wineshop.example/api/v1/common/order_verify", map);
    }

    private StringRequestListener isOrderInBusiness = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            // Replies that arrive after the screen starts finishing are dropped, so no toast or
            // dialog opens on a closing activity.
            if (isFinishing()) {
                return;
            }
            Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            PromptManager.closeProgressDialog();
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            Gson gson = new Gson();
            OrderVerify orderVerify = gson.fromJson(response, OrderVerify.class);
            int flag = orderVerify.getFlag();
            String title = orderVerify.getTitle();
            String msg = orderVerify.getMsg();
            // Flag 0 shows the server's title and message and closes the progress dialog only when
            // the button is tapped; flag 1 goes on to the password dialog; any other flag does
            // nothing.
            if (flag == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title).setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PromptManager.closeProgressDialog();
                    }
                });
                builder.show();
            } else if (flag == 1) {
                showAlertDialog();
            }
        }

    };


    /**
     * Each call builds a new dialog and stores it in pwdDialog, which the success dialog later
     * dismisses.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.activity_dialog, null);
        GridPasswordView gpv = (GridPasswordView) view.findViewById(R.id.gv);
        gpv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {

                // Filling the last cell submits at once with the typed password; there is no
                // separate confirm button.
                mentionWine(psw);
            }
        });
        builder.setView(view);
        pwdDialog = builder.create();
        pwdDialog.show();
    }

    /**
     * Reset opens ResetPwActivity under request code 136; retry only closes this message, leaving
     * the password dialog open for another entry.
     */
    private void showChangePwDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("密码错误");

        builder.setPositiveButton("重置密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(MentionWineActivity.this, ResetPwActivity.class);
                startActivityForResult(intent, 136);
            }
        });
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private void mentionWine(String psw) {
        // The field persists across attempts, so it is emptied first and holds only the current
        // products and counts.
        map.clear();
        for (WineLibraryProduct product : mProducTList) {
            productId = product.getId();
            count = product.getGive_count();
            map.put(productId, count);
        }
        RequestParams params = new RequestParams();
        params.put("userinfo_id", GlobalParams.STORE_ID);
        params.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
        params.put("password", psw);
        // The map is sent as a JSON object of id to count, for example {"12":2,"15":1} for two
        // products.
        params.put("product_list", gson.toJson(map));

        // When the switch is off both temporary keys are still sent, as empty strings.
        if (slideSwitchstatus) {//使用临时地址
            params.put("temp_consignee", etTempReceiver.getText().toString());//临时收货人
            params.put("temp_telephone", etTempTelephone.getText().toString());//临时收货人电话
        } else {
            params.put("temp_consignee", "");
            params.put("temp_telephone", "");
        }
        // The consignee, address and mobile always come from address, even when a temporary
        // receiver is sent.
        params.put("consignee", address.getName());
        StringBuffer sb = new StringBuffer();
        // Details and house number are joined with no separator: details "X Road" and house number
        // "5" give "X Road5", matching what showAddress displays.
        sb.append(address.getDetails()).append(address.getHouse_number());
        params.put("address", sb);
        params.put("mobile", address.getMobile());
        params.put("remarks", tvRemark.getText());
        params.put("latitude", Double.valueOf(address.getLat()));
        params.put("longitude", Double.valueOf(address.getLng()));
        client.post("https://www.wineshop.example/api/v1/spiritRoom/take_product", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing()) {
                    return;
                }
                // The String constructor decodes the body with the platform's default charset.
                String body = new String(bytes);
                L.d("body=" + body);
                JSONObject obohj = null;
                try {
                    obohj = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not a JSON object gives a failure toast; a missing msg or flag
                // raises JSONException, which is only printed.
                if (null != obohj) {
                    try {
                        String msg = obohj.getString("msg");
                        int flag = obohj.getInt("flag");

                        // Flag 0 shows the server message, flag 1 carries the new order id in
                        // data, and flag 3 opens the wrong-password dialog; other flags do
                        // nothing.
                        if (0 == flag) {
                            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                        } else if (1 == flag) {

                            String orderId = obohj.getString("data");
                            showMentionWineSuccessDialog(orderId);
                        } else if (3 == flag) {//密码错误
                            showChangePwDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(MentionWineActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                // The toast includes the HTTP status code i.
                Toast.makeText(context, "失败" + i, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The mobile goes through UtilTools.trimPhoneNumber only when it is present.
     */
    private void showAddress() {//显示地址

        receiver_name.setText(address.getName());
        if (address.getMobile() != null) {
            receiver_phone.setText(UtilTools.trimPhoneNumber(address.getMobile()));
        }

        StringBuffer sb = new StringBuffer();
        sb.append(address.getDetails()).append(address.getHouse_number());
        receiver_address.setText(sb.toString());
    }


    /**
     * Closes the password dialog and shows a dialog that cannot be cancelled, so the user must
     * choose back, which ends the screen through backToWineLib, or see, which opens the order
     * details.
     */
    private void showMentionWineSuccessDialog(final String order_id) {
        pwdDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.mention_wine_success, null);
        Button back = (Button) view.findViewById(R.id.back);
        Button see = (Button) view.findViewById(R.id.see);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mentionSuccessDig != null && mentionSuccessDig.isShowing()) {
                    mentionSuccessDig.dismiss();
                }
                backToWineLib();
            }
        });
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mentionSuccessDig != null && mentionSuccessDig.isShowing()) {
                    mentionSuccessDig.dismiss();
                }
                Intent intent = new Intent(MentionWineActivity.this.context, OrderDetailsActivity2.class);
                intent.putExtra("orderId", order_id);
                // Request code 110 makes onActivityResult call backToWineLib when the details
                // screen returns, so both buttons end this activity.
                startActivityForResult(intent, 110);
            }
        });

        builder.setView(view);
        mentionSuccessDig = builder.create();
        mentionSuccessDig.setCancelable(false);
        mentionSuccessDig.show();
    }

    private void backToWineLib() {
        // The caller receives result code 0x90 before the screen closes.
        setResult(0x90);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from order details ends this screen, whatever its result code.
        if (110 == requestCode) {
            backToWineLib();
        }

        if (requestCode == 105) {
            // Only result code 9999 is accepted; a null address extra keeps the current address,
            // but showAddress still redraws it.
            if (resultCode == 9999) {
                Address seladdress = (Address) data.getSerializableExtra("address");
                if (seladdress != null) {
                    address = seladdress;
                }
                showAddress();

            }
        }
        if (requestCode == CHOOSE_CONTACTS) {
            // Cancelling the contact picker returns no data, so nothing is changed.
            if (data == null) {
                return;
            }
            try {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                // managedQuery ties the cursor to the activity's lifecycle, so this cursor is not
                // closed here, unlike phone below.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //取出电话号码
                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                String phoneNumber = "";
                try {
                    // The loop keeps the last number it reads, so a contact with several numbers
                    // fills in the last one returned; with none, the field is set to the trimmed
                    // empty string.
                    while (phone.moveToNext()) {
                        phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                } finally {
                    phone.close();
                }
                // Clears any earlier error marks before the picked values are filled in.
                etTempReceiver.setError(null, null);
                etTempTelephone.setError(null, null);
                String regEx = UtilTools.trimPhoneNumber(phoneNumber);
                etTempReceiver.setText(userName);
                etTempTelephone.setText(regEx);
                etTempTelephone.setSelection(etTempTelephone.getText().toString().length());
            } catch (Exception e) {
                L.e("AddAddressAc tivity", "读取联系人失败，请检查相关权限");
            }
        }
    }

    @Override
    public void onCountChange() {
        // Called by the adapter after a count changes, so the total follows each edit.
        setTotalCount();
    }

    @Override
    public void onRemoveAll() {
        // When the adapter reports that every product is removed there is nothing left to take, so
        // the screen closes.
        finish();
    }

    private void setNameToAddress() {
        // Overwrites only name, house number and mobile from the editable fields; details and
        // coordinates stay as set by the location callback or the address pick.
        address.setName(receiver_name.getText().toString());
        address.setHouse_number(this.detail.getText().toString());
        address.setMobile(receiver_phone.getText().toString());
    }

    //获取到地址位置
    @Override
    public void locationSucess(Address address) {
        // Returns early while finishing, so neither the progress dialog nor the fields are
        // touched.
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        // Builds a fresh Address that copies only details and coordinates from the located one,
        // with a blank name and house number, and takes the mobile from the stored user when one
        // exists.
        this.address = new Address();
        this.address.setName("");
        if (SPUtils.getCurrentUser(context) != null) {
            this.address.setMobile(SPUtils.getCurrentUser(context).getMobile());
        }

        this.address.setDetails(address.getDetails());
        this.address.setLat(address.getLat());
        this.address.setLng(address.getLng());
        this.address.setHouse_number("");
        showAddress();
    }

    //没有地址的话
    @Override
    public void locationFailed() {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        // Every text field is set to an empty string, so showAddress shows blanks instead of
        // reading nulls.
        address = new Address();
        address.setName("");
        address.setMobile("");
        address.setCity("");
        address.setDetails("");
        address.setHouse_number("");

        showAddress();
    }
}
