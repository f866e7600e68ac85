/*
 * Lets a user send a gift bag from a product list passed in through the "gift" intent extra.
 * GiftProductAdapter shows the products and calls back on count changes, which refresh the total,
 * or on removal of everything, which closes the screen. The recipient number comes from typing or
 * from the contact picker, which needs READ_CONTACTS first. The expiry comes from a server-loaded
 * popup that sets sendDay. The send button checks the inputs and opens a grid password dialog.
 * When the password reaches full length, sendGift posts num, wish, sendDay and the per-product
 * counts, and then either finishes, shows the server message or offers a password reset.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.GiftProductAdapter;
import com.h2y.android.shop.activity.adapter.TimeListAdapter;
import com.h2y.android.shop.activity.gridpasswordview.GridPasswordView;
import com.h2y.android.shop.activity.model.TimeList;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveGiftActivity extends BaseActivity implements GiftProductAdapter.onCountChangedListener {
    //礼品数量
    private TextView tv_all;
    //祝福语
    private EditText et_wish;
    //选择天数
    private TextView tv_day;
    /**
     * Inflated once in init and reused as the popup content every time the day list is shown.
     */
    private LinearLayout layout;
    private ListView dayListView;
    //手机号
    private EditText et_num;
    private TextView tv_title, tv_send;

    //请求选择联系人
    public static final int TO_CONTACTS = 0;

    private String wish;//祝福语
    private String num;//手机号
    private String day;//天数

    private PopupWindow popupWindow;
    private List<TimeList> list;

    /**
     * Sent as expiry_days; stays 1 until the user picks an entry from the day popup.
     */
    private int sendDay = 1;

    static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Quantities are read from each item's give_count, which the adapter changes in place, so
     * totals and the send payload always reflect current edits.
     */
    List<WineLibraryProduct> gProducTList;//传递过来的礼品列表
    private String id;


    /**
     * Reused across sends and keyed by product id, so a duplicate id keeps only the count seen
     * last.
     */
    Map map = new HashMap();
    int all = 0;//总数量
    private ListView listView;
    private int count;
    private Gson gson = new Gson();
    private ImageView phone;
    private String phoneNumber;
    private String username;
    /**
     * Holds the most recently opened password dialog so a successful send can close it before
     * finishing.
     */
    private AlertDialog alertDialog;

    void onBackClick() {
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_gift_give);
    }

    @Override
    public void init() {
        // Only the title_back click listener is bound here; all other views are looked up by hand
        // below.
        ButterKnife.bind(this);
        gProducTList = (List<WineLibraryProduct>) this.getIntent().getSerializableExtra("gift");

        listView = (ListView) findViewById(R.id.lv_give);
        GiftProductAdapter productAdapter = new GiftProductAdapter(getApplicationContext(), gProducTList, this);
        listView.setAdapter(productAdapter);
        // tv_all must be assigned before setTotalCount, which writes into it.
        tv_all = (TextView) findViewById(R.id.tv_gift_all);
        setTotalCount();


        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_listview, null);
        dayListView = (ListView) layout.findViewById(R.id.listView);

        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("礼包信息");


        phone = (ImageView) findViewById(R.id.iv_to_num);
        // Tapping the contact icon requests READ_CONTACTS; the picker is opened later in execute.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(Manifest.permission.READ_CONTACTS);
            }
        });

        et_num = (EditText) findViewById(R.id.et_get_num);


        et_wish = (EditText) findViewById(R.id.et_get_wish);
        wish = et_wish.getText().toString();

        tv_day = (TextView) findViewById(R.id.tv_choose_day);
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDays();
            }
        });
        day = tv_day.getText().toString();

        tv_send = (TextView) findViewById(R.id.tv_give);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are re-read at click time, because the copies taken during init would be
                // stale.
                wish = et_wish.getText().toString();
                num = et_num.getText().toString();
                // Checks run in order: an empty gift list stops first, then an empty phone number.
                // An empty wish is not an error and falls back to the field's hint text.
                if (gProducTList.size() != 0) {
                    if (!TextUtils.isEmpty(num)) {
                        if (TextUtils.isEmpty(wish)) {
                            wish = et_wish.getHint().toString();
                        }
                        showAlertDialog();
                    } else {
                        Toast.makeText(context, "请输入手机号!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "亲,没有礼物哦o(>﹏<)o", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void execute(String permission) {
        // Only READ_CONTACTS is handled; it opens the contact picker with request code
        // TO_CONTACTS, which onActivityResult matches.
        switch (permission) {
            case Manifest.permission.READ_CONTACTS:
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, TO_CONTACTS);
                break;
        }
    }

    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.activity_dialog, null);
        GridPasswordView gv = (GridPasswordView) view.findViewById(R.id.gv);
        // Nothing is sent while digits are being typed; onMaxLength fires once the grid is full
        // and passes the whole password to sendGift.
        gv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String s) {
                sendGift(s);
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showChangePwDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("密码错误");
        // Reset opens ResetPwActivity with request code 136, which onActivityResult here does not
        // act on; retry only closes this message.
        builder.setPositiveButton("重置密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setClass(GiveGiftActivity.this, ResetPwActivity.class);//自己指定要操作的页面
                startActivityForResult(i, 136);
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

    private void sendGift(String password) {
        // Cleared first so entries from an earlier failed attempt are not resent.
        map.clear();
        //获取礼品列表中所有物品的数量
        for (WineLibraryProduct w : gProducTList) {
            id = w.getId();
            count = w.getGive_count();
            map.put(id, count);
        }


        // product_list is the map as a JSON object; for example, ids 12 and 15 with counts 2 and 1
        // serialize as {"12":2,"15":1}.
        AndroidNetworking.post("https://www.shop.example/api/v1/giftBag/send")
                .addBodyParameter("userinfo_id", GlobalParams.STORE_ID)
                .addBodyParameter("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId())
                .addBodyParameter("password", password)
                .addBodyParameter("receiver_mobile", num)
                .addBodyParameter("expiry_days", String.valueOf(sendDay))
                .addBodyParameter("content", wish)
                .addBodyParameter("product_list", gson.toJson(map))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        //页面销毁后，接收服务器的消息回来
                        if (isFinishing()) {
                            return;
                        }
                        L.d("Create-body=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null object means the body was not valid JSON and is reported as a
                        // failed request. A missing msg or flag falls into the inner catch and
                        // shows nothing.
                        if (jsonObject != null) {
                            try {
                                String msg = jsonObject.getString("msg");
                                int flag = jsonObject.getInt("flag");
                                // Flag 0 shows the server's msg. Flag 3 means a wrong password and
                                // keeps the password dialog open. Any other flag counts as
                                // success: it sets result 142, closes the dialog and finishes.
                                if (flag == 0) {
                                    Toast.makeText(GiveGiftActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (3 == flag) {//密码错误
                                        showChangePwDialog();
                                    } else {
                                        Toast.makeText(getApplication(), "送礼成功", Toast.LENGTH_SHORT).show();
                                        setResult(142);
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(GiveGiftActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        //页面销毁后，接收服务器的消息回来
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(context, "失败" + e.getErrorCode(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public void getDays() {
        // Fetched again on every tap, so the popup always shows the server's current list.
        AndroidNetworking.post("https://www.shop.example/api/v1/giftBag/get_expiry_time_list")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        //页面销毁后，接收服务器的消息回来
                        if (isFinishing()) {
                            return;
                        }

                        // The body is expected to be a JSON array of TimeList; list is kept so
                        // item taps in showWindow can read the chosen entry.
                        list = gson.fromJson(response, new TypeToken<ArrayList<TimeList>>() {//使用TypeToken将期望转换的数据类型传递到框架中。
                        }.getType());

                        TimeListAdapter adapter = new TimeListAdapter(getApplicationContext(), list);

                        dayListView.setAdapter(adapter);
                        // The popup is shown only after the adapter is set, so it never opens
                        // empty from a previous request.
                        showWindow(tv_day);
                    }

                    @Override
                    public void onError(ANError e) {
                        //页面销毁后，接收服务器的消息回来
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(context, "失败" + e.getErrorCode(), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    public void showWindow(View parent) {
        dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shown to the user and the value sent as expiry_days both come from the
                // same tapped entry.
                tv_day.setText(list.get(position).getText());
                sendDay = list.get(position).getValue();
                popupWindow.dismiss();
            }
        });
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(parent);
        // 设置弹出窗体的宽和高
        popupWindow.setWidth(ActivityUtil.dip2px(context, 240));
        // Width is fixed at 240dp, converted to pixels by ActivityUtil.dip2px, and the height
        // follows the list.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        // 相对某个控件的位置，并且设置一个偏移量
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // A transparent background replaces the first drawable once the popup is showing.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup; the dismiss listener below restores full opacity
        // however the popup closes.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the contact picker is handled; a cancelled pick returns no
        // data and is skipped.
        if (requestCode == TO_CONTACTS && resultCode == RESULT_OK) {
            //获取用户选择的联系人信息
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor managedCursor = managedQuery(uri, null, null, null, null);
            // The picked URI points to one contact, so the first row supplies its display name and
            // _ID.
            managedCursor.moveToFirst();
            //获取联系人名称
            username = managedCursor.getString(managedCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //获取联系人ID
            String id2 = managedCursor.getString(managedCursor.getColumnIndex(ContactsContract.Contacts._ID));

            //使用ContentResolver查找联系人的电话号码
            //获得所有手机号码
            Cursor phoneCursor = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + id2, null, null);
            // Each number overwrites the field, so the last one returned ends up in et_num; with
            // no numbers the field is left unchanged.
            while (phoneCursor.moveToNext()) {
                phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                num = UtilTools.trimPhoneNumber(phoneNumber);
                //把电话号码放到edittext中
                et_num.setText(num);
            }
            phoneCursor.close();

        }

    }

    @Override
    public void onCountChange() {
        // Called by the adapter whenever a product's give count changes.
        setTotalCount();
    }

    @Override
    public void onRemoveAll() {
        // The adapter reports that every product was removed, so there is nothing left to send.
        finish();
    }


    /**
     * Sums give_count over all products, for example counts 2 and 3 show 5; an empty list shows 0.
     */
    private void setTotalCount() {
        all = 0;
        for (WineLibraryProduct w : gProducTList) {
            id = w.getId();
            count = w.getGive_count();
            all += count;
        }
        tv_all.setText("" + all);
    }


}
