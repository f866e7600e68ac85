package com.h2y.android.shop.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.h2y.android.shop.activity.ConstantValue;

import java.io.File;

/**
 * 拍照, 选图与裁剪
 * <p>
 * Request codes: 998 for the camera and 999 for the gallery, as the callers' onActivityResult
 * expects; crop uses the code it is given. The photo file chosen by takePhoto is the same one the
 * callers read back under code 998: with external storage, ConstantValue.APP_PATH (API 24+,
 * through the app's FileProvider) or the storage root; without it, files/images (API 24+) or
 * files.
 */
public class PhotoCropUtil {

    private static final int REQUEST_CAMERA = 998;
    private static final int REQUEST_ALBUM = 999;

    /**
     * 拍照
     */
    public static void takePhoto(Activity activity, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean hasSdcard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (hasSdcard) {
                file = new File(ConstantValue.APP_PATH, fileName);
            } else {
                file = new File(activity.getFilesDir() + "/images", fileName);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            if (hasSdcard) {
                file = new File(Environment.getExternalStorageDirectory(), fileName);
            } else {
                file = new File(activity.getFilesDir(), fileName);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册
     */
    public static void openClbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 剪切图片: a square 250x250 JPEG crop returned inline in the "data" extra.
     */
    public static void crop(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // A content:// uri (FileProvider) can only be read by the crop activity with a grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 压缩图片: scales bitmap to the current size of imageView.
     */
    public static Bitmap Compress(Bitmap bitmap, ImageView imageView) {
        int bmpWidth = imageView.getWidth();
        int bmpHeight = imageView.getHeight();

        //缩放图片的尺寸
        float scaleWidth = (float) bmpWidth / bitmap.getWidth();
        float scaleHeight = (float) bmpHeight / bitmap.getHeight();

        return BitmapDrawableUtils.small(bitmap, scaleHeight, scaleWidth);
    }
}
