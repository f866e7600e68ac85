/*
 * Collects a merchant listing (name, category, local or nationwide scope, up to three typed phone
 * numbers, note, address and an optional cropped photo) and submits it as a new entry or as an
 * edit of an existing one. setContent reads the intent extras to pick add or edit mode and prefill
 * the form, and init wires the widgets and spinners. submitUserYellowPage builds RequestParams and
 * routes them, by scope and mode, to DataProxy add or edit calls; nationwide submits first show a
 * payment-method dialog. DataProxy reports back through the listener callbacks, which clear the
 * cached photo and may start WXPayEntryActivity. The photo travels between onActivityResult and
 * submit through one fixed file name in the external or internal files directory.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Addphone;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.utils.BitmapDrawableUtils;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.PhotoCropUtil;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.MaxLengthWatcher;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DataProxy add and edit listener interfaces and passes itself to DataProxy, so
 * network results come back to onAddPhoneBook, onEditPhoneBook and onEidtPhoneBookNoPayInfo.
 */
public class AddBusinessMsgActivity extends BaseActivity implements View.OnClickListener ,DataProxy.AddPhoneBookListener, DataProxy.EditPhoneBookListener  {
    /*** 显示两个 ***/
    private static final int DISPLAY_TWO_NOT_ONE = 2;
    /**
     * Together with DISPLAY_TWO_NOT_ONE these encode which of the two extra phone rows are shown:
     * NONE means neither, ONE_NOT_TWO means only one_phone, TWO_NOT_ONE means only two_phone, and
     * ALL means both.
     */
    private static final int DISPLAY_ONE_NOT_TWO = 1;
    private static final int DISPLAY_NONE = 0;
    private static final int DISPLAY_ALL = 3;
    /**
     * Matched against flag_add_or_edit in the submit switches; setContent assigns the same
     * literals "A" and "B" directly.
     */
    private static final String FLAG_ADD = "A";
    private static final String FLAG_EDIT = "B";
    /**
     * Request code handed to PhotoCropUtil.crop and matched in onActivityResult; it must differ
     * from the gallery (999) and camera (998) codes handled there.
     */
    public static final int REQUESTCODE_CUTTING = 1;
    private EditText business_name;
    private EditText phone_edit;
    private EditText phone_edit2;
    private EditText phone_edit3;
    private EditText note_info;
    private EditText address;
    private Spinner winetype;
    private Spinner range;
    private Spinner spin_phone,spin_phone2,spin_phone3;// 电话位于商家的类型
    /**
     * Text of the item currently chosen in each phone-type spinner, written by the listeners set
     * up in init and copied into each Addphone at submit.
     */
    String spin_phone_String,spin_phone_String2,spin_phone_String3;// 电话位于商家的类型
    private IWXAPI api;
    /**
     * telephone_list holds the JSON of the phone list, phone_book_category_id follows the winetype
     * selection, and custom_id comes from the logged-in user at submit time.
     */
    String telephone_list,name,city,phone_book_category_id,custom_id;
    private ImageView img;
    /**
     * Arrives through the intent extras; its order is the order of the winetype adapter entries,
     * so a spinner position indexes straight into it.
     */
    ArrayList<CategoryList.NatureBean> categoryNatureList;
    private AlertDialog photoDialog; //调用相册或照相得到图片的Dialog
    private Dialog dialogPut;
    private Bitmap bitmap;
    private ImageView phone_jia,delete_one,delete_two;
    private LinearLayout one_phone,two_phone;
    /**
     * Visibility state of the extra phone rows; phone_jia and the two delete buttons move it
     * between the DISPLAY_* values.
     */
    private int state = DISPLAY_NONE; // 当前显示的状态
    private String trainName;
    private String urls;
    private String telephone;
    private File temp;
    /**
     * One file name shared by camera capture, crop output, upload and deleteCashPhoto; which
     * directory it lives in depends on hasSdcard.
     */
    private String PHOTO_FILE_NAME = "temp.jpg";
    private DataProxy dataProxy;
    private String fromType;
    private String phoneBookId;
    /**
     * Plan the listing had before editing ("1" or otherwise); it locks the scope spinner, selects
     * the nationwide edit path and is passed to GetEditPhoneBook.
     */
    private String pastPhoneBookPlan;
    /**
     * "A" for add or "B" for edit, chosen in setContent; the submit routes switch on it.
     */
    private String flag_add_or_edit;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_add_business_msg);
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        TextView historyView = (TextView) findViewById(R.id.history_tv);
        // The header's history_tv is turned into the submit button; its click reaches the
        // history_tv case in onClick.
        historyView.setText("提交");
        historyView.setVisibility(View.VISIBLE);
        historyView.setOnClickListener(this);
        dataProxy = new DataProxy(context);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only a "from" value of "BusinessActivity" means edit mode, which prefills name, url,
            // telephone, id and the old plan; extras with no "from" mean add mode.
            if (extras.getString("from") != null) {
                fromType = extras.getString("from");
                if (fromType.equals("BusinessActivity")) {//从黄页列表过来的
                    trainName = extras.getString("name");
                    urls = extras.getString("url");
                    telephone = extras.getString("telephone");
                    phoneBookId = extras.getString("phone_book_id");
                    pastPhoneBookPlan = extras.getString("phone_book_plan");
                    // An old plan of "1" fixes phone_book_plan at nationwide (1); any other value
                    // starts it as local (0). The "phone_book_plan" extra must be present here,
                    // because equals is called on it.
                    if (pastPhoneBookPlan.equals("1")) {
                        phone_book_plan = 1;
                    } else {
                        phone_book_plan = 0;
                    }
                    flag_add_or_edit = "B";
                }
            } else {
                flag_add_or_edit = "A";
            }
            // Read in both modes; init loops over categoryNatureList to build the category
            // spinner, so the caller has to supply it.
            city = extras.getString("city");
            categoryNatureList = extras.getParcelableArrayList("categoryNatureList");
        }
        if(flag_add_or_edit.equals("A")){
            titleName.setText("添加商家信息");
        }else{
            titleName.setText("编辑商家信息");
        }
    }
    @Override
    public void init() {
        // Removes any photo left by an earlier session, because submit attaches the cached file
        // whenever it exists.
        deleteCashPhoto();
        winetype = findViewById(R.id.winetype);
        range = findViewById(R.id.Range);
        business_name = findViewById(R.id.business_name);
        spin_phone = findViewById(R.id.spin_phone);
        spin_phone2 = findViewById(R.id.spin_phone2);
        spin_phone3 = findViewById(R.id.spin_phone3);
        // Each phone-type listener stores the selected item's string so submit can pair it with
        // the matching number.
        spin_phone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                spin_phone_String = (String) spin_phone.getAdapter()
                        .getItem(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        spin_phone2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                spin_phone_String2 = (String) spin_phone2.getAdapter()
                        .getItem(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        spin_phone3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                spin_phone_String3 = (String) spin_phone3.getAdapter()
                        .getItem(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        phone_edit = findViewById(R.id.phone_edit);
        note_info = findViewById(R.id.note_info);
        address = findViewById(R.id.address);
        // Prefills only the values found in the edit extras; in add mode they are null and the
        // fields stay empty.
        if (!TextUtils.isEmpty(telephone)) {
            phone_edit.setText(telephone);
        }
        if (!TextUtils.isEmpty(trainName)) {
            business_name.setText(trainName);
        }
        if (!TextUtils.isEmpty(urls)) {
            address.setText(urls);
        }
        phone_edit2=findViewById(R.id.phone_edit2);
        phone_edit3=findViewById(R.id.phone_edit3);

        phone_jia= findViewById(R.id.phone_jia);
        delete_one = findViewById(R.id.delete_one);
        delete_two = findViewById(R.id.delete_two);
        one_phone = findViewById(R.id.one_phone);
        two_phone = findViewById(R.id.two_phone);

        img= findViewById(R.id.img);

        img.setOnClickListener(this);
        phone_jia.setOnClickListener(this);
        delete_one.setOnClickListener(this);
        delete_two.setOnClickListener(this);

        // Each number field gets a MaxLengthWatcher with a limit of 14 characters.
        phone_edit.addTextChangedListener(new MaxLengthWatcher(phone_edit, 14));
        phone_edit2.addTextChangedListener(new MaxLengthWatcher(phone_edit2, 14));
        phone_edit3.addTextChangedListener(new MaxLengthWatcher(phone_edit3, 14));
        //适配器的数组数据源
        CharSequence types[] = new CharSequence[categoryNatureList.size()];//类型数据源
        // Builds the spinner labels in list order from trimmed category names, so a list [A, B]
        // gives labels ["A", "B"] at positions 0 and 1.
        int i = 0;
        for(CategoryList.NatureBean natureBean:categoryNatureList){
            types[i] = natureBean.getName().trim();
            i++;
        }
        //类型的适配器
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        winetype.setAdapter(adapter);
        winetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg21,
                                       long arg3) {
                // The selected position maps back to the same index in categoryNatureList to get
                // the category id sent at submit.
                phone_book_category_id = categoryNatureList.get(arg21).getCategory_id();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // A listing already nationwide shows position 1 and consumes every touch, so the scope
        // can't be lowered. Otherwise the spinner starts at position 0 and its listener sets the
        // plan.
        if (phone_book_plan == 1) {
            range.setSelection(1, true);
            range.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            range.setSelection(0, true);
            range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Position 0 sets local (0); any other position sets nationwide (1) and shows
                    // a notice dialog with only a cancel button.
                    if (arg2 == 0) {
                        phone_book_plan = 0;
                    } else {
                        phone_book_plan = 1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("温馨提示！")
                                .setMessage(
                                        "发布本地信息免费")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builder.show();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        // Creates the WeChat API handle; creatOrder asks it for the installed WeChat's supported
        // API level before paying.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.delete_one:
                // Hiding row one maps ALL to TWO_NOT_ONE and ONE_NOT_TWO to NONE and clears its
                // text. Submit skips rows that are not visible anyway.
                one_phone.setVisibility(View.GONE);
                if (state == DISPLAY_ALL) {
                    state = DISPLAY_TWO_NOT_ONE;
                } else if(state == DISPLAY_ONE_NOT_TWO){
                    state = DISPLAY_NONE;
                }
                phone_edit2.setText("");
                break;
            case R.id.delete_two:
                // Mirror of delete_one for row two: ALL becomes ONE_NOT_TWO and TWO_NOT_ONE
                // becomes NONE.
                two_phone.setVisibility(View.GONE);
                if (state == DISPLAY_ALL) {
                    state = DISPLAY_ONE_NOT_TWO;
                } else if(state == DISPLAY_TWO_NOT_ONE){
                    state = DISPLAY_NONE;
                }
                phone_edit3.setText("");
                break;
            case R.id.history_tv:
                // Submitting needs a logged-in user; without one the form stays and LoginActivity
                // opens on top.
                if (SPUtils.getCurrentUser(this) == null) {
                    Toast.makeText(context, "请登录酒运达！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this,LoginActivity.class));
                } else {
                    submitUserYellowPage();
                }
                break;
            case R.id.phone_jia:
                // NONE shows row one; either one-row state shows both; ALL has no case and changes
                // nothing, which caps the form at three numbers. Trace: NONE, tap gives
                // ONE_NOT_TWO, tap gives ALL, delete_one gives TWO_NOT_ONE, tap gives ALL again.
                switch (state){
                    case DISPLAY_NONE:
                        one_phone.setVisibility(View.VISIBLE);
                        two_phone.setVisibility(View.GONE);
                        state = DISPLAY_ONE_NOT_TWO;
                        phone_jia.setClickable(true);
                        break;
                    case DISPLAY_ONE_NOT_TWO:
                        one_phone.setVisibility(View.VISIBLE);
                        two_phone.setVisibility(View.VISIBLE);
                        state = DISPLAY_ALL;
                        phone_jia.setClickable(true);
                        break;
                    case DISPLAY_TWO_NOT_ONE:
                        one_phone.setVisibility(View.VISIBLE);
                        two_phone.setVisibility(View.VISIBLE);
                        state = DISPLAY_ALL;
                        phone_jia.setClickable(true);
                        break;
                }
                break;
            // These three ids belong to the picture dialog built in showPicSelect, which sets this
            // activity as their listener, so photoDialog is already non-null when they fire.
            case R.id.takephoto_take:
                photoDialog.dismiss();
                //拍照
                PhotoCropUtil.takePhoto((Activity)context,PHOTO_FILE_NAME);
                break;
            case R.id.takephoto_select:
                //调用系统图库来选取图片
                photoDialog.dismiss();
                PhotoCropUtil.openClbum((Activity)context);
                break;
            case R.id.alterdialog_cancel:
                photoDialog.dismiss();
                break;
            case R.id.img:
                showPicSelect();
                break;
        }
    }
    /** 微信支付/支付宝 */
    CheckBox wechat_cb,alipay_cb;
    /**
     * Payment choice: 2 is picked by the WeChat row and 1 by the Alipay row. Local submits set it
     * to -100, which creatOrder treats as its default case.
     */
    int paymode=2;
    /** 支付方式选择View初始化 */
    private View initDialogLayout() {
        // Inflates the payment-choice view used by the nationwide dialogs. Each row click sets
        // paymode and checks only its own box, so at most one box is checked after a click.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dview = inflater.inflate(R.layout.activity_phone_pay_adapter,
                (ViewGroup) findViewById(R.id.pay_lay));
        LinearLayout wechat_lay = dview.findViewById(R.id.wechat_lay);
        LinearLayout alipay_lay = dview.findViewById(R.id.alipay_lay);
        wechat_cb = dview.findViewById(R.id.wechat_cb);
        alipay_cb = dview.findViewById(R.id.alipay_cb);

        wechat_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymode = 2;
                wechat_cb.setChecked(true);
                alipay_cb.setChecked(false);
            }
        });
        alipay_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paymode = 1;
                wechat_cb.setChecked(false);
                alipay_cb.setChecked(true);
            }
        });
        return dview;
    }
    /**
     * 信息上传到服务器
     */
    int phone_book_plan=0;
    /**
     * Gathers the form into RequestParams, validates the name and phone count, attaches the cached
     * photo if present, then routes by phone_book_plan.
     */
    private void submitUserYellowPage() {
        /**获取数据*/
        List<Addphone> phonelists = new ArrayList<>();//商家电话列表
        // Not null here, because onClick only calls this after checking getCurrentUser.
        custom_id = SPUtils.getCurrentUser(context).getId();
        // The first number counts whenever it is non-empty; rows two and three count only if
        // visible and non-empty. Example: "123" in the first field, row one visible but empty, row
        // two visible with "456" gives a two-entry list.
        if (!TextUtils.isEmpty(phone_edit.getText().toString())) {
            Addphone phone_list = new Addphone();
            phone_list.setTelephone(phone_edit.getText().toString());//商家电话
            phone_list.setType(spin_phone_String);
            phonelists.add(phone_list);
        }
        if (one_phone.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(phone_edit2.getText().toString())) {
                Addphone phone_list2 = new Addphone();
                phone_list2.setTelephone(phone_edit2.getText().toString());//商家电话
                phone_list2.setType(spin_phone_String2);
                phonelists.add(phone_list2);
            }
        }
        if (two_phone.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(phone_edit3.getText().toString())) {
                Addphone phone_list3 = new Addphone();
                phone_list3.setTelephone(phone_edit3.getText().toString());//商家电话
                phone_list3.setType(spin_phone_String3);
                phonelists.add(phone_list3);
            }
        }
        Gson g = new Gson();
        // Gson turns the Addphone list into a JSON array string sent as the telephone_list field.
        telephone_list = g.toJson(phonelists);
        name = business_name.getText().toString();
        /**判断*/
        if (TextUtils.isEmpty(name)) {
            business_name.setError("请输入商家名称");
            business_name.requestFocus();
            return;
        }
        // An empty list means no number was filled in any counted row.
        if(phonelists.size()<1){
            phone_edit.setError("至少有一个联系电话");
            phone_edit.requestFocus();
            return;
        }
        /**提交数据**/
        RequestParams params = new RequestParams();
        params.add("customer_id", custom_id);
        params.add("phone_book_category_id", phone_book_category_id);
        params.add("phone_book_id", phoneBookId);
        params.add("name", name);
        // put rather than add because the plan is an int.
        params.put("phone_book_plan", phone_book_plan);
        params.add("city", city);
        params.add("telephone_list", telephone_list);
        // Note and url are sent only when filled in, so blank fields add no key.
        if (!TextUtils.isEmpty(note_info.getText().toString())) {
            params.add("note_info", note_info.getText().toString());
        }
        if (!TextUtils.isEmpty(address.getText().toString())) {
            params.add("url", address.getText().toString());
        }
        // The photo is attached only if a cached copy exists in either directory; hasSdcard picks
        // the same directory onActivityResult wrote to. If anything throws, the progress dialog is
        // closed and submission goes on without a photo.
        try {
            File file_sdcard_pic = new File(context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME);
            //私有目录路径 /data/data/包名/files/
            File file_mobile_pic = new File(context.getFilesDir().getAbsolutePath(),PHOTO_FILE_NAME);
            if(file_sdcard_pic.exists() || file_mobile_pic.exists()){
                if(hasSdcard()){
                    params.put("photo", file_sdcard_pic,"image/jpeg");
                } else {
                    params.put("photo", file_mobile_pic,"image/jpeg");
                }
            }
        } catch (Exception ee) {
            PromptManager.closeProgressDialog();
            ee.printStackTrace();
        }
        // Plan 0 goes to the free local path and plan 1 to the nationwide path; no other value is
        // sent.
        switch (phone_book_plan){
            case 0:
                toLocalSumbit(params);
                break;
            case 1:
                toNatialSubmit(params);
                break;
        }
    }
    /**
     * Maps the flag to an action: "A" adds, "B" edits, and any other string leaves -1, which
     * matches no case and sends nothing.
     */
    private void toLocalSumbit(final RequestParams params){
        int actionType = -1;
        switch (flag_add_or_edit){
            case FLAG_ADD:
                actionType = 0;
                break;
            case FLAG_EDIT:
                actionType = 1;
                break;
        }
        switch (actionType){
            case 0:
                addToLocalSumbit(params);
                break;
            case 1:
                editToLocalSumbit(params);
                break;
        }
    }

    private void addToLocalSumbit(RequestParams params) {
        // The -100 value travels through DataProxy back into the callbacks, where creatOrder's
        // default branch just finishes the activity.
        paymode = -100;
        dataProxy.GetAddPhoneBook(params,paymode,this);
        // The progress dialog is created once, reused on later submits, and dismissed in the
        // DataProxy callbacks.
        if(dialogPut ==null){
            dialogPut = DialogManager.getDialog(AddBusinessMsgActivity.this);
        }
        dialogPut.show();
    }

    private void editToLocalSumbit(RequestParams params) {
        paymode = -100;
        dataProxy.GetEditPhoneBook(params,paymode,this,pastPhoneBookPlan);
        if(dialogPut ==null){
            dialogPut = DialogManager.getDialog(AddBusinessMsgActivity.this);
        }
        dialogPut.show();
    }

    /**
     * Adding nationwide always asks for payment. Editing asks for payment only when the old plan
     * was "0" (local); an already nationwide listing is edited directly with the current paymode
     * and no progress dialog.
     */
    private void toNatialSubmit(final RequestParams params) {
        int actionType = -1;
        switch (flag_add_or_edit){
            case FLAG_ADD:
                actionType = 0;
                break;
            case FLAG_EDIT:
                actionType = 1;
                break;
        }
        switch (actionType){
            case 0:
                addToNationalSumbit(params);
                break;
            case 1:
                if(pastPhoneBookPlan.equals("0")){//之前是本地黄页的商家
                    editToNationalSumbit(params);
                }else{
                    nationalToNationalSumbit(params);//之前就是全国的
                }
                break;
        }
    }

    /**
     * Sends the edit immediately, with no payment dialog and no progress dialog.
     */
    private void nationalToNationalSumbit(RequestParams params) {
        dataProxy.GetEditPhoneBook(params,paymode,this,pastPhoneBookPlan);
    }

    /**
     * Shows the fee notice with the payment-choice view. Only the positive button submits, adding
     * the chosen paymode to the params; closing the dialog another way sends nothing.
     */
    private void addToNationalSumbit(final RequestParams params) {
        View dialogView = initDialogLayout();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle("温馨提示！")
                .setMessage("发布全国范围信息仅需支付1.00元费用！")
                .setView(dialogView)
                .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                params.put("paymode", paymode);
                                dataProxy.GetAddPhoneBook(params,paymode,AddBusinessMsgActivity.this);
                                if(dialogPut ==null){
                                    dialogPut = DialogManager.getDialog(AddBusinessMsgActivity.this);
                                }
                                dialogPut.show();
                            }
                        }
                );
        AlertDialog dialog = builder1.create();
        dialog.show();
    }

    /**
     * Same payment flow as addToNationalSumbit, but it sends an edit and passes the old plan so
     * DataProxy knows it was local before.
     */
    private void editToNationalSumbit(final RequestParams params) {
        View dialogView = initDialogLayout();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示！")
                .setMessage("发布全国范围信息仅需支付1.00元费用！")
                .setView(dialogView)
                .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                params.put("paymode", paymode);
                                dataProxy.GetEditPhoneBook(params,paymode,AddBusinessMsgActivity.this,pastPhoneBookPlan);
                                if(dialogPut ==null){
                                    dialogPut = DialogManager.getDialog(AddBusinessMsgActivity.this);
                                }
                                dialogPut.show();
                            }
                        }
                );
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 显示选择对话框
     */
    private void showPicSelect() {
        // The dialog is built once and reused. It is shown before setContentView because an
        // AlertDialog sets up its own layout when first shown, and content set afterwards replaces
        // it.
        if(photoDialog == null){
            //获取window和它的方法
            photoDialog = new AlertDialog.Builder(context).create();
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);     //窗口的位置
            window.setWindowAnimations(R.style.mystyle);   //窗口的出场动画
            photoDialog.setCanceledOnTouchOutside(true); //触摸边界取消dialog
            photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            photoDialog.show();
            //获取window的view
            View takephoto = LayoutInflater.from(context).inflate(R.layout.dialog_takephoto, null);
            TextView take = takephoto.findViewById(R.id.takephoto_take);
            TextView select = takephoto.findViewById(R.id.takephoto_select);
            TextView cancel = takephoto.findViewById(R.id.alterdialog_cancel);
            take.setOnClickListener(this);
            select.setOnClickListener(this);
            cancel.setOnClickListener(this);
            photoDialog.setContentView(takephoto);
            //设置窗口大小
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 95% of the display width, so a 1080-pixel-wide screen gives a 1026-pixel
            // dialog.
            layoutParams.width = (int) (display.getWidth() * 0.95);
            window.setAttributes(layoutParams);
        }else{
            photoDialog.show();
        }
    }
    /**
     * True only when external storage reports MEDIA_MOUNTED; this single test picks the photo
     * directory in onActivityResult and in submit, so both must agree.
     */
    private boolean hasSdcard(){
        boolean bool = false;
        String sdstatus = Environment.getExternalStorageState();
        if(sdstatus.equals(Environment.MEDIA_MOUNTED)) {
            bool = true;
        }
        return bool;
    }
    /**
     * 设置接收相册和裁剪以及处理后图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //接收系统相册数据
            case 999:
                if (data != null) {
                    Uri uri = data.getData();
                    PhotoCropUtil.crop((Activity)context, uri, REQUESTCODE_CUTTING);
                }
                break;
            //接收系统照相机数据
            case 998:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if(hasSdcard()){
                    //调用系统裁剪
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        temp = new File(ConstantValue.APP_PATH, PHOTO_FILE_NAME);
                        Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName()+".provider",temp);
                        PhotoCropUtil.crop((Activity)context, contentUri, REQUESTCODE_CUTTING);
                    } else {
                        temp = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        PhotoCropUtil.crop((Activity)context, Uri.fromFile(temp), REQUESTCODE_CUTTING);
                    }
                }else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        temp = new File(context.getFilesDir()+"/images",PHOTO_FILE_NAME);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", temp);
                        PhotoCropUtil.crop((Activity)context, contentUri, REQUESTCODE_CUTTING);
                    }else{
                        temp = new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                        PhotoCropUtil.crop((Activity)context, Uri.fromFile(temp), REQUESTCODE_CUTTING);
                    }
                }
                break;
            // The cropped bitmap comes from the "data" extra, is compressed against img, written
            // under PHOTO_FILE_NAME in the directory submit checks, then shown. Any exception,
            // such as a null intent after a cancelled crop, is logged and the earlier image stays.
            case REQUESTCODE_CUTTING:
                try {
                    Intent intent = data;
                    bitmap = intent.getParcelableExtra("data");
                    bitmap = PhotoCropUtil.Compress(bitmap, img);
                    if(hasSdcard()) {
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap, context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME);
                        img.setImageBitmap(bitmap);
                    } else {
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap, context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                        img.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * payMode 1 pays at once. 2 pays only when the WeChat API level reported by api is at least
     * 0x22000001, otherwise a toast asks for an upgrade. Any other value, such as -100, finishes
     * the activity.
     */
    private void creatOrder(int payMode, PhoneBookPayInfos infos) {
        switch (payMode) {
            case 1:
                goToPay(payMode, infos);
                break;
            case 2:
                if (api.getWXAppSupportAPI() >= 0x22000001) {
                    goToPay(payMode, infos);
                } else {
                    Toast.makeText(context, "您的微信版本过低，请升级微信！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                finish();
                break;
        }
    }
    /**
     * Hands the order to WXPayEntryActivity with a fixed payCost of 1, the server's order id, pay
     * parameters and listing id. It then returns RESULT_OK and closes this form.
     */
    void goToPay(int payMode, PhoneBookPayInfos infos){
        Intent intent = new Intent(context,
                WXPayEntryActivity.class);
        // 返回标志
        intent.putExtra("huangye", true);
        // 支付金额
        intent.putExtra("payCost", 1);
        // 订单号
        intent.putExtra("orderID", infos.getPhone_book_order_id());
        intent.putExtra("payMode", payMode);
        intent.putExtra("payparams", infos.getPayparams());
        intent.putExtra("phone_book_id",infos.getPhone_book_id());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns early once the activity is finishing so no dialog or toast is touched. On success
     * the cached photo is removed; flag 1 starts payment and flag 0 shows the server message, and
     * either way the form closes. On failure the form stays open for a retry.
     */
    @Override
    public void onAddPhoneBook(boolean isAddSucess,int payMode,PhoneBookPayInfos infos) {
        /*activity已经销毁时直接返回*/
        if(isFinishing()){return;}
        dialogPut.dismiss();
        if(isAddSucess){
            deleteCashPhoto();
            if(1 == infos.getFlag()){
                creatOrder(payMode, infos);
            } else if(infos.getFlag() == 0){
                Toast.makeText(AddBusinessMsgActivity.this, infos.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }else{
            Toast.makeText(AddBusinessMsgActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes both possible copies, since which directory held the photo depended on storage state
     * when it was written.
     */
    private void deleteCashPhoto() {
        File file_sdcard_pic = new File(context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME);
        //私有目录路径 /data/data/包名/files/
        File file_mobile_pic = new File(context.getFilesDir().getAbsolutePath(),PHOTO_FILE_NAME);
        if(file_sdcard_pic.exists()){
            file_sdcard_pic.delete();
        }
        if(file_mobile_pic.exists()){
            file_mobile_pic.delete();
        }
    }

    /**
     * Same handling as onAddPhoneBook for edit results: early return when finishing, photo removed
     * on success, flag 1 pays, flag 0 shows the message, failure keeps the form open.
     */
    @Override
    public void onEditPhoneBook(boolean isEditSucess,int payMode,PhoneBookPayInfos infos) {
        if(isFinishing()){return;}
        dialogPut.dismiss();
        if(isEditSucess){
            deleteCashPhoto();
            if(1 == infos.getFlag()){
                creatOrder(payMode, infos);
            } else if(infos.getFlag() == 0){
                Toast.makeText(AddBusinessMsgActivity.this, infos.getMsg(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }else{
            Toast.makeText(AddBusinessMsgActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Edit result that carries no payment info: success removes the photo, closes the form and
     * toasts; failure only toasts.
     */
    @Override
    public void onEidtPhoneBookNoPayInfo(boolean isSucess,int payMode) {
        if(isFinishing()){return;}
        if(isSucess){
            deleteCashPhoto();
            finish();
            Toast.makeText(AddBusinessMsgActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AddBusinessMsgActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

}
