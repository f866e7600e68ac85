/*
 * Shows and edits the signed-in customer's profile (avatar, nickname, sex and birthday) and links
 * to nickname editing and the address list. On each resume it asks DataProxy for the customer
 * record, and onGetCustomerInfo fills the views from it. Rows open bottom-anchored dialogs that
 * are built once and reused. The activity itself is the click listener for the rows and for every
 * dialog button, so onClick dispatches on view id. Sex and birthday choices are posted straight to
 * the customer update endpoint, while a new avatar goes from camera or gallery through cropping,
 * is written to a local file, then uploaded from that file.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CustomerInfo;
import com.h2y.android.shop.activity.utils.BitmapDrawableUtils;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.PhotoCropUtil;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc   : 个人信息
 */
public class MyInfomationActivity extends BaseActivity implements View.OnClickListener, DataProxy.GetCustomerInfoListener {

    /**
     * Filled by the generated view binder, which assigns these package-private fields directly;
     * they are null again once it unbinds.
     */
    LinearLayout llUserPhoto;
    LinearLayout llNickname;
    LinearLayout llUserSex;
    LinearLayout llUserBirthday;
    LinearLayout llAddressManager;
    ImageView back;
    ImageView ivMyAvatar;
    TextView tvUserSex;
    TextView tvBirthday;
    TextView tvNickname;

    // 保存图片文件
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Created in init and used by onResume, so init has to run before the first resume.
     */
    private DataProxy dataProxy;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_my_infomation);
    }

    @Override
    public void init() {
        // These fields must already be bound by the view binder, or setOnClickListener fails on
        // null.
        this.llUserPhoto.setOnClickListener(this);
        this.llNickname.setOnClickListener(this);
        this.llUserSex.setOnClickListener(this);
        this.llUserBirthday.setOnClickListener(this);
        this.llAddressManager.setOnClickListener(this);
        this.back.setOnClickListener(this);

        this.dataProxy = new DataProxy(this.context);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is refreshed after returning from the nickname
        // editor or the address list; this activity is passed as the listener whose
        // onGetCustomerInfo fills the views.
        dataProxy.getCustomerInfo(this,SPUtils.getCurrentUser(context).getMobile());
    }

    /**
     * 监听点击
     */
    @Override
    public void onClick(final View view) {
        // One handler serves the screen's rows and the buttons of the photo, sex and birthday
        // dialogs, all of which register this activity; the dialog button cases rely on their
        // dialog field already having been created by the matching show method.
        switch (view.getId()) {

            case R.id.ll_nickname:
                Intent intent = new Intent();
                intent.setClass(this.context, UserModifyNickActivity.class);
                this.startActivity(intent);
                break;
            case R.id.ll_address_manager:
                intent = new Intent(this.context, ListAddressActivity.class);
                intent.putExtra("fromMyInfo", true);
                this.startActivityForResult(intent, 135);
                break;
            case R.id.ll_user_photo: //头像
                showPic();

                break;
            case R.id.takephoto_take: //拍照
                photoDialog.dismiss();
                PhotoCropUtil.takePhoto((Activity) context, PHOTO_FILE_NAME);
                break;

            case R.id.takephoto_select: //选择相册
                photoDialog.dismiss();
                PhotoCropUtil.openClbum((Activity) context);

                break;
            case R.id.alterdialog_cancel:
                photoDialog.dismiss();
                break;
            case R.id.ll_user_sex: //性别
                showSex();
                break;
            case R.id.ll_user_birthday: //生日
                showBirthdaySelect(view);
                break;
            case R.id.tv_confirm: //确定
                // DatePicker months are zero-based, so one is added before padding.
                int year = dp_birthday.getYear();
                int month = dp_birthday.getMonth();
                int day = dp_birthday.getDayOfMonth();
                // Pads month and day to two digits: year 2001, month index 2 and day 5 give
                // 2001-03-05, the same yyyy-MM-dd form onGetCustomerInfo shows.
                String time=year+"-"+((month+1)<10? ("0"+(month+1)): (month+1))+"-"+(day<10? ("0"+day): (day));
                tvBirthday.setText(time);
                birthdayDialog.dismiss();
                // The label is set first because upLoadBirthday reads the date back from
                // tvBirthday, not from the picker.
                upLoadBirthday();
                break;
            case R.id.tv_cancel://取消
                birthdayDialog.dismiss();
                break;
            case R.id.tv_sex_man:
                tvUserSex.setText("男");
                // Codes sent are 1 for male, 0 for female and 2 for secret, the same mapping
                // onGetCustomerInfo uses when reading the sex back.
                upLoadSex(1);
                sexDialog.dismiss();
                break;
            case R.id.tv_sex_woman:
                tvUserSex.setText("女");
                upLoadSex(0);
                sexDialog.dismiss();
                break;
            case R.id.tv_sex_secret:
                tvUserSex.setText("保密");
                upLoadSex(2);
                sexDialog.dismiss();
                break;
            case R.id.tv_sex_cancel:
                sexDialog.dismiss();
                break;
            case R.id.title_back:
                // Falls through into default, which only breaks, so finishing is the whole effect.
                finish();
            default:
                break;
        }
    }
    /**
     * Built on first use and kept, so later taps reuse the same dialog and the same DatePicker,
     * which still holds the last chosen date.
     */
    private AlertDialog birthdayDialog;
    DatePicker dp_birthday;
    /**
     * 显示出生日期
     */
    public void showBirthdaySelect(View v) {

        if (birthdayDialog == null) {
            birthdayDialog = new AlertDialog.Builder(context).create();
            Window window = birthdayDialog.getWindow();

            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle); // 添加动画

            birthdayDialog.setCanceledOnTouchOutside(true);
            // A ColorDrawable with no color set is transparent, which removes the default dialog
            // frame so the layout's own background shows.
            birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // show() is called before setContentView so that the inflated layout replaces the
            // content AlertDialog installs when first shown; in the other order the custom layout
            // would be overwritten.
            birthdayDialog.show();

            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_my_msg_birthday, null);
            dp_birthday = (DatePicker) contentView.findViewById(R.id.dp_birthday);
            dp_birthday.setCalendarViewShown(false); // 不显示 日历
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            tv_cancel.setOnClickListener(this);
            tv_confirm.setOnClickListener(this);

            birthdayDialog.setContentView(contentView);
            Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            window.setAttributes(p);

        } else {
            birthdayDialog.show();
        }
    }
    /**
     * 上传生日 <br/>
     */
    private void upLoadBirthday() {
        // Any exception while building or sending the request is only printed, so the label keeps
        // the new date even if nothing was sent.
        try {
            final RequestParams params = new RequestParams();

            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
            // Spaces are stripped from the shown date, so the server receives the yyyy-MM-dd text
            // set in onClick, such as 2001-03-05.
            params.put("bir_date", tvBirthday.getText().toString().replace(" ", "").trim());

            final AsyncHttpClient client = new AsyncHttpClient();
            // All three timeouts are 20000 ms, that is 20 seconds.
            client.setConnectTimeout(20000);
            client.setResponseTimeout(20000);
            client.setTimeout(20000);
            client.post("https://api.shop.example/api/v1/customer/update",params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,byte[] response) {
                            // The response can arrive after the user has left; the isFinishing
                            // check skips the toast and the view change in that case.
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }
                            // Only status 201 counts as saved; after it the birthday row stops
                            // accepting clicks, matching onGetCustomerInfo, which locks the row
                            // once a birthday exists.
                            if (statusCode == 201) {
                                Toast.makeText(context, "修改成功",
                                        Toast.LENGTH_SHORT).show();
                                llUserBirthday.setClickable(false);
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }
                            // The failure status code is appended to the message text.
                            Toast.makeText(context, "上传失败,请重试"+code,
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传性别
     */
    private void upLoadSex(int i) {
        // Same request shape as upLoadBirthday, with the code from onClick in the sex parameter;
        // the label was already changed before this call, and a failure only shows a toast, so the
        // label stays changed.
        try {
            final RequestParams params = new RequestParams();
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
            params.put("sex", i);

            final AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(20000);
            client.setResponseTimeout(20000);
            client.setTimeout(20000);
            client.post("https://api.shop.example/api/v1/customer/update",params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,byte[] response) {
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }
                            if (statusCode == 201) {
                                Toast.makeText(context, "修改成功",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }
                            Toast.makeText(context, "上传失败,请重试"+code,Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Built lazily like birthdayDialog and reused; its four buttons route back to onClick by id.
     */
    private AlertDialog sexDialog;
    private void showSex() {
        if(sexDialog==null){

            sexDialog = new AlertDialog.Builder(context).create();
            Window window = sexDialog.getWindow();

            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle); // 添加动画

            sexDialog.setCanceledOnTouchOutside(true);
            sexDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            sexDialog.show();

            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_my_msg_sex, null);

            TextView tv_sex_man = (TextView) contentView.findViewById(R.id.tv_sex_man);
            TextView tv_sex_woman = (TextView) contentView.findViewById(R.id.tv_sex_woman);
            TextView tv_sex_secret = (TextView) contentView.findViewById(R.id.tv_sex_secret);
            TextView tv_sex_cancel = (TextView) contentView.findViewById(R.id.tv_sex_cancel);

            tv_sex_man.setOnClickListener(this);
            tv_sex_woman.setOnClickListener(this);
            tv_sex_secret.setOnClickListener(this);
            tv_sex_cancel.setOnClickListener(this);

            sexDialog.setContentView(contentView);
            Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            window.setAttributes(p);
        }else{
            sexDialog.show();
        }
    }

    private AlertDialog photoDialog;//头像的dialog


    /**
     * Does not open the dialog itself; it asks for the camera permission, and the dialog is built
     * in execute when that override is called with the CAMERA permission.
     */
    private void showPic(){
        requestPermission(Manifest.permission.CAMERA);

    }
    /**
     * Receives a permission name; only CAMERA is handled, by building the photo choice dialog on
     * first use and showing it again on later calls.
     */
    @Override
    protected void execute(String permission) {
        switch (permission){
            case Manifest.permission.CAMERA:
                if(photoDialog==null){

                    photoDialog = new AlertDialog.Builder(context).create();
                    Window window = photoDialog.getWindow();

                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.mystyle); // 添加动画

                    photoDialog.setCanceledOnTouchOutside(true);
                    photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    photoDialog.show();

                    View photoDialogView = LayoutInflater.from(context).inflate(
                            R.layout.dialog_takephoto, null);

                    TextView photoDialogTake = (TextView) photoDialogView.findViewById(R.id.takephoto_take);
                    TextView photoDialogSelect = (TextView) photoDialogView.findViewById(R.id.takephoto_select);
                    TextView photoDialogCancel = (TextView) photoDialogView.findViewById(R.id.alterdialog_cancel);

                    photoDialogTake.setOnClickListener(this);
                    photoDialogSelect.setOnClickListener(this);
                    photoDialogCancel.setOnClickListener(this);

                    photoDialog.setContentView(photoDialogView);
                    Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                    WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                    // The width is 95 percent of the display width: a 1080 pixel display gives
                    // 1026, and the int cast drops any fraction.
                    p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕宽度的0.95
                    window.setAttributes(p); // 设置生效

                }else{
                    photoDialog.show();
                }

                break;
        }
    }

    /** 判断sdcard是否被挂载 */
    private boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so a read-only mount reports a different state and counts
        // as no card; uploadAvatar, deleteCashPic and onActivityResult all use this test to pick
        // between the external and internal files directories.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Last cropped and compressed avatar, set in onActivityResult and shown again once an upload
     * succeeds.
     */
    private Bitmap bitmap;
    /**
     * 上传头像 <br/>
     */
    public void uploadAvatar() {
        try {
            final RequestParams params = new RequestParams();
            // The user is identified by mobile number here, while the sex and birthday updates
            // send customer_id.
            params.put("mobile", SPUtils.getCurrentUser(context).getMobile());
            try {
                File file1 = new File(context.getExternalFilesDir(null), PHOTO_FILE_NAME);
                File file2 = new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);

                // The file is attached only if one of the two copies exists, and the copy chosen
                // follows the current storage state, matching where onActivityResult wrote it;
                // with neither present, the request goes out with just the mobile.
                if (file1.exists() || file2.exists()) {
                    if (hasSdcard()) {
                        params.put("avatar", file1, "image/jpeg");
                    } else {
                        params.put("avatar", file2, "image/jpeg");
                    }
                }
            } catch (Exception e1) {
                PromptManager.closeProgressDialog();
                e1.printStackTrace();
            }


            final AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(20000);
            client.setResponseTimeout(20000);
            client.setTimeout(20000);

            client.post("https://api.shop.example/api/v1/customer/uploadAvatar",
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            // The progress dialog opened here is closed in onSuccess and
                            // onFailure.
                            PromptManager.showProgressDialog(context, "上传中...", true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            PromptManager.closeProgressDialog();
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }

                            try {
                                String json = new String(response);
                                // On 201 the local file is removed and the avatar view gets the
                                // uploaded bitmap; any other success status shows error followed
                                // by the code.
                                if (statusCode == 201) {
                                    Toast.makeText(context, "上传成功!",
                                            Toast.LENGTH_SHORT).show();
                                    deleteCashPic();
                                    ivMyAvatar.setImageBitmap(bitmap);

                                } else {

                                    Toast.makeText(context, "error" + statusCode,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            PromptManager.closeProgressDialog();
                            if (MyInfomationActivity.this.isFinishing()) {
                                return;
                            }

                            Toast.makeText(context, "上传失败,请重试"+code,Toast.LENGTH_SHORT).show();

                        }
                    });
        } catch (Exception e) {
            // Reached if building or posting the request throws; it closes a progress dialog that
            // may already be open and shows the exception text.
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "上传失败,请重试"+e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Request code for the crop result; its value 1 has to differ from the codes 998 and 999
     * handled in the same switch.
     */
    public static final int REQUESTCODE_CUTTING = 1;//裁剪

    /**
     * Camera output file for the latest capture, set by the 998 branch below before cropping.
     */
    File temp;

    //头像修改

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow is capture or pick, then crop with REQUESTCODE_CUTTING, then save and upload in
        // the cutting branch.
        switch (requestCode) {
            //调用图库
            case 999:
                // This branch ignores resultCode and uses the intent's data Uri whenever an intent
                // came back.
                if (data != null) {
                    Uri sourceUri = data.getData();
                    PhotoCropUtil.crop((Activity) context, sourceUri, REQUESTCODE_CUTTING);
                }

                break;
            //调用相机
            case 998:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                if (hasSdcard()) {
                    //不同版本路径不一样
                    if (Build.VERSION.SDK_INT>=24) {
                        // On API 24 and above a file Uri handed to another app raises
                        // FileUriExposedException, so a content Uri from FileProvider is used; the
                        // authority, package name plus .provider, must match the provider declared
                        // for the app.
                        temp = new File(ConstantValue.APP_PATH, PHOTO_FILE_NAME);
                        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", temp);
                        PhotoCropUtil.crop((Activity) context, imageUri, REQUESTCODE_CUTTING);
                    }else {
                        temp = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        PhotoCropUtil.crop((Activity) context, Uri.fromFile(temp), REQUESTCODE_CUTTING);
                    }

                }else{
                    if (Build.VERSION.SDK_INT>=24) {
                        // The internal-storage path adds an images subfolder for FileProvider,
                        // while the pre-24 branch uses the files directory root.
                        temp = new File(context.getFilesDir() + "/images", PHOTO_FILE_NAME);
                        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", temp);
                        PhotoCropUtil.crop((Activity) context, imageUri, REQUESTCODE_CUTTING);
                    }else {
                        temp = new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                        PhotoCropUtil.crop((Activity) context, Uri.fromFile(temp), REQUESTCODE_CUTTING);
                    }
                }
                break;

            case REQUESTCODE_CUTTING: // 取得裁剪后的图片
                try {
                    // The crop result is read from the data extra as a Bitmap; a null intent
                    // throws here and is caught below, so nothing is saved or uploaded.
                    bitmap = data.getParcelableExtra("data");
                    bitmap = PhotoCropUtil.Compress(bitmap, ivMyAvatar);
                    if (hasSdcard()) {
                        // Written to the same directory uploadAvatar reads, chosen by the same
                        // hasSdcard test, so the two places must stay in step.
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap, context
                                .getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME);
                        ivMyAvatar.setImageBitmap(bitmap);

                    } else {
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap,
                                context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                        ivMyAvatar.setImageBitmap(bitmap);
                    }
                    // The upload starts only after the file is written, because uploadAvatar
                    // attaches the file rather than the bitmap.
                    uploadAvatar();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Avatar URL from the last successful profile fetch.
     */
    String imgUrl;
    @Override
    public void onGetCustomerInfo(boolean success, CustomerInfo data) {
        // The profile may come back after the screen closes; the views are left alone then.
        if (MyInfomationActivity.this.isFinishing()) {
            return;
        }
        if(success){
            imgUrl=data.getAvatar_url();
            // An empty or null URL falls back to the bundled default head image.
            if (!TextUtils.isEmpty(imgUrl)) {
                // 图片
                ImageUtils.disPlayHeadImg(this, ivMyAvatar, imgUrl);
            } else {
                this.ivMyAvatar.setImageResource(R.drawable.person_login_pic);
            }
            tvNickname.setText(data.getNick_name());
            if(!TextUtils.isEmpty(data.getBir_date())){
                // Normalises the date: 1990-07-04 loses its dashes to become 19900704, is parsed
                // as yyyyMMdd and printed back as 1990-07-04; if parsing fails, the dash-free text
                // is shown as it is.
                String str=data.getBir_date().replace("-","");

                SimpleDateFormat dt   =   new  SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = dt.parse(str);
                    SimpleDateFormat dt1   =   new  SimpleDateFormat("yyyy-MM-dd");

                    str=dt1.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvBirthday.setText(str);
                llUserBirthday.setClickable(false); //禁止再次修改生日

            }else {
                tvBirthday.setText("生日有礼，填写后不可更改");
            }
            // Codes 0, 1 and 2 map to female, male and secret; any other value leaves the label as
            // it was.
            switch (data.getSex()){
                case 0:tvUserSex.setText("女");
                    break;
                case 1:tvUserSex.setText("男");
                    break;
                case 2:tvUserSex.setText("保密");
                    break;
            }
        }else {
            // On failure nothing is shown, and the views keep their previous contents.
            if (MyInfomationActivity.this.isFinishing()) {
                return;
            }
        }
    }

    /**
     * 删除本地图片
     */
    public void deleteCashPic() {
        // Deletes only the copy for the current storage state, the one uploadAvatar sent; the
        // other copy, if any, stays.
        try {
            File file1 = new File(context.getExternalFilesDir(null), PHOTO_FILE_NAME);
            File file2 = new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);

            if (file1.exists() || file2.exists()) {
                if (hasSdcard()) {
                    file1.delete();
                } else {
                    file2.delete();
                }
            }
        } catch (Exception e) {
            PromptManager.closeProgressDialog();
            e.printStackTrace();
        }
    }

}
