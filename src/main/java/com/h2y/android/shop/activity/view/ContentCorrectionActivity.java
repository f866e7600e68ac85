/*
 * Lets a signed-in user report corrections to a phone-book entry, whose number arrives in the
 * "telephone" extra and is shown at the top. setContent reads the extras and init wires the views,
 * in that order. Checking a box reveals the matching edit field. Tapping the image opens a bottom
 * sheet to pick from the gallery or take a photo; either result is cropped to a 250x250 square,
 * scaled to the image view and saved as temp.jpg in app storage. Submit reads that file and the
 * text fields into a multipart request for DataProxy.correct, which reports back through
 * onCorrect.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.BitmapDrawableUtils;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * 手机号码内容纠错页面
 *
 */
public class ContentCorrectionActivity extends BaseActivity implements View.OnClickListener, DataProxy.CorrectListener {

    /**
     * Tapping it opens the photo picker; after a crop it shows the scaled bitmap that was also
     * written to temp.jpg.
     */
    private ImageView img_correct;
    private TextView tv_phone_info_correct;

    private CheckBox name_correct;
    private CheckBox address_correct;
    private CheckBox phone_correct;

    private EditText name;
    private EditText address;
    private EditText tel;
    private EditText content;
    private Button submit;
    private EditText tag9;

    /**
     * Extras of the launching intent; only "telephone" is read from this copy, and submit reads
     * the extras again for "phone_book_id".
     */
    private Bundle bundle;
    String strPhone;
    private DataProxy dataProxy;

    String phone_book_id;
    /**
     * Filled from the current user on the first submit and kept for later submits while the page
     * stays open.
     */
    String customer_id;
    String names;
    String addresses;
    String telephone;
    String supplement;
    String phone_number;

    private Bitmap bitmap;
    /**
     * Request codes used by onActivityResult: 999 is the gallery pick, 998 the camera and this
     * value the crop result.
     */
    public static final int REQUESTCODE_CUTTING = 1;//剪切结果的请求码
    private File temp;
    /**
     * Same name is used in app storage for the cropped upload file and, for the camera, in shared
     * external storage for the raw photo.
     */
    private String PHOTO_FILE_NAME = "temp.jpg";

    /**
     * Loading dialog from DialogManager, shown just before the request is sent and dismissed in
     * onCorrect.
     */
    private Dialog dialog;

    /**
     * 加载页面布局
     */
    @Override
    public void setContent() {
        setContentView(R.layout.activity_content_correction);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("内容纠错");

        // Extras may be absent, leaving strPhone null; setText in init then shows an empty label.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            strPhone = bundle.getString("telephone");
        }
    }

    /**
     * 组件的初始化和事件监听
     */
    @Override
    public void init() {
        tv_phone_info_correct = (TextView) findViewById(R.id.tv_phone_info_correct);
        img_correct = (ImageView) findViewById(R.id.img_correct);
        name_correct = (CheckBox) findViewById(R.id.name_correct);
        address_correct = (CheckBox) findViewById(R.id.address_correct);
        phone_correct = (CheckBox) findViewById(R.id.phone_correct);
        name = (EditText) findViewById(R.id.name_correct_et);
        address = (EditText) findViewById(R.id.address_correct_et);
        tel = (EditText) findViewById(R.id.tel_correct_et);
        submit = (Button) findViewById(R.id.submit);
        content = (EditText) findViewById(R.id.content);
        tag9 = (EditText) findViewById(R.id.tag9);

        submit.setOnClickListener(this);
        img_correct.setOnClickListener(this);

        dataProxy = new DataProxy(context);

        // A temp.jpg left from an earlier visit is deleted, so submit only uploads a photo cropped
        // on this visit.
        if (hasSdcard()) {
            new File(context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME).delete();
        } else {
            new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME).delete();
        }

        // Each checkbox toggles one edit field between VISIBLE and GONE; a hidden field keeps its
        // text and still gets submitted.
        name_correct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    name.setVisibility(View.VISIBLE);
                } else {
                    name.setVisibility(View.GONE);
                }
            }
        });

        address_correct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    address.setVisibility(View.VISIBLE);
                } else {
                    address.setVisibility(View.GONE);
                }
            }
        });

        phone_correct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tel.setVisibility(View.VISIBLE);
                } else {
                    tel.setVisibility(View.GONE);
                }
            }
        });

        tv_phone_info_correct.setText(strPhone);

        // Created once here and reused for every submit.
        dialog = DialogManager.getDialog(context);
    }

    @Override
    public void onCorrect(boolean success) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (success) {
            Toast.makeText(context, "纠错成功", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alterdialog_cancel:
                photoDialog.dismiss();
                break;
            case R.id.submit:// 提交
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    phone_book_id = bundle.getString("phone_book_id");
                }
                // The user id is looked up once; with no signed-in user a toast is shown, the
                // login page opens and nothing is sent.
                if (customer_id == null) {
                    // 没登录，跳到登录页
                    if (SPUtils.getCurrentUser(this) == null) {
                        Toast.makeText(context, "请登录优品汇！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    customer_id = SPUtils.getCurrentUser(context).getId();
                }

                // Each field's text is copied into its string field; an empty field gives an empty
                // string, never null.
                if ("".equals(name.getText().toString())) {
                    names = "";
                    name.setText("");
                } else {
                    names = name.getText().toString();
                    name.setText(names);
                }

                if ("".equals(address.getText().toString())) {
                    addresses = "";
                    address.setText("");
                } else {
                    addresses = address.getText().toString();
                    address.setText(addresses);
                }

                if ("".equals(tel.getText().toString())) {
                    telephone = "";
                    tel.setText("");
                } else {
                    telephone = tel.getText().toString();
                    tel.setText(telephone);
                }

                if ("".equals(content.getText().toString())) {
                    supplement = "";
                    content.setText("");
                } else {
                    supplement = content.getText().toString();
                    content.setText(supplement);
                }

                if ("".equals(tag9.getText().toString())) {
                    phone_number = "";
                    tag9.setText("");
                } else {
                    phone_number = tag9.getText().toString();
                    tag9.setText(phone_number);
                }

                RequestParams params = new RequestParams();
                // If no photo was cropped the file is missing, put throws, a toast shows the
                // error, and the request is still sent without a photo.
                try {
                    if (hasSdcard()) {
                        params.put("correct_photo", new File(context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME), "image/jpeg");//添加要上传的文件
                    } else {
                        params.put("correct_photo", new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME), "image/jpeg");//添加要上传的文件
                    }
                } catch (Exception e) {
                    PromptManager.closeProgressDialog();
                    Toast.makeText(context, "上传失败,请重试" + e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                params.add("phone_book_id", phone_book_id);
                params.add("customer_id", customer_id);
                params.add("name", names);
                params.add("telephone", telephone);
                params.add("url", address.getText().toString());
                params.add("address", addresses);
                params.add("supplement", supplement);
                params.add("phone_number", phone_number);
                // The dialog is shown before the call so it covers the whole request; onCorrect
                // dismisses it.
                dialog.show();
                dataProxy.correct(this, params);
                break;
            case R.id.img_correct:
                showPicSelect();
                break;
            case R.id.takephoto_select: //选择图库
                photoDialog.dismiss();//关闭对话框
                // Gallery pick; the result comes back with request code 999 and its URI is sent on
                // to crop.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 999);
                break;
            case R.id.takephoto_take://选择拍照
                photoDialog.dismiss();//关闭对话框
                // The camera writes the full photo to the given file rather than returning it in
                // the intent; onActivityResult rebuilds the same path for case 998.
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (hasSdcard()) {
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                } else {
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(context.getFilesDir(), PHOTO_FILE_NAME)));
                }
                startActivityForResult(intent2, 998);
                break;
        }
    }

    private AlertDialog photoDialog;

    /**
     * Builds the bottom sheet on first use and only shows it afterwards. show() runs before
     * setContentView because an AlertDialog sets up its own content when first shown, which would
     * replace a view set earlier. The width is then set to 95% of the screen, for example 1026
     * pixels on a 1080-pixel-wide display.
     */
    private void showPicSelect() {
        if (photoDialog == null) {
            photoDialog = new AlertDialog.Builder(context).create();
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);// 添加动画

            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            photoDialog.show();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_takephoto, null);
            TextView photo_takephoto = (TextView) view.findViewById(R.id.takephoto_take);
            TextView photo_select = (TextView) view
                    .findViewById(R.id.takephoto_select);
            TextView alterdialog_cancel = (TextView) view
                    .findViewById(R.id.alterdialog_cancel);
            photo_takephoto.setOnClickListener(this);
            photo_select.setOnClickListener(this);
            alterdialog_cancel.setOnClickListener(this);
            photoDialog.setContentView(view);

            WindowManager wm = window.getWindowManager();
            Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.95); //宽度设置为屏幕的0.95
            window.setAttributes(p); //设置生效
        } else {
            photoDialog.show();
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount or missing storage selects internal
     * app files instead.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 250x250 pixels, returned as a bitmap in the "data" extra
        // of the result rather than as a file.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为REQUESTCODE_CUTTING
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    //压缩图片资源
    public Bitmap Compress(Bitmap bitmap) {
        // Target size is the image view's current size, so the result fits that view; if the view
        // has not been laid out yet its size is 0 and so are the scales.
        int bmpWidth = img_correct.getWidth() ;
        int bmpHeight = img_correct.getHeight() ;

        //缩放图片的尺寸
        float scaleWidth = (float) bmpWidth / bitmap.getWidth() ;
        float scaleHeight = (float) bmpHeight / bitmap.getHeight() ;

        bitmap = BitmapDrawableUtils.small(bitmap,scaleHeight,scaleWidth) ;
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:// 选择图库
                // Only a null intent is checked here; any returned URI goes straight to crop.
                if (data != null) {
                    Uri uri2 = data.getData();
                    crop(uri2);
                }
                break;

            case 998:// 拍照
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Rebuilds the file the camera was told to write, using the same storage test as
                // takephoto_take.
                if (hasSdcard()) {
                    temp = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(temp));// 裁剪图片
                } else {
                    temp = new File(context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(temp));// 裁剪图片
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // Any exception here, such as a cancelled crop that returns no data, is caught and
                // logged, leaving the image and any earlier file unchanged.
                try {
                    bitmap = data.getParcelableExtra("data");
                    bitmap = Compress(bitmap);
                    if (hasSdcard()) {
                        // The cropped, scaled bitmap is written where submit looks for it, in
                        // app-specific storage rather than the camera's folder.
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap, context.getExternalFilesDir(null).getAbsolutePath(), PHOTO_FILE_NAME);
                        img_correct.setImageBitmap(bitmap);
                    } else {
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap, context.getFilesDir().getAbsolutePath(), PHOTO_FILE_NAME);
                        img_correct.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
