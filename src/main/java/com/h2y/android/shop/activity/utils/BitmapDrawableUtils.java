package com.h2y.android.shop.activity.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapDrawableUtils {

    /**
     * 按比例缩放图片. The argument order follows the callers: the height factor first, then the
     * width factor. For example 0.5f, 2f turns a 100x100 bitmap into 200x50 (width x height).
     */
    public static Bitmap small(Bitmap bitmap, float scaleHeight, float scaleWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存图片到本地: writes bitmap as a JPEG (quality 100) to dir/fileName, creating dir when
     * needed and replacing any file already there. A failed write is only logged.
     */
    public static void writeBitmapToLocal(Bitmap bitmap, String dir, String fileName) {
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            L.e("BitmapDrawableUtils", "保存图片失败: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
