package com.h2y.android.shop.activity;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class ConstantValue {
    /**
     * 应用文件目录 (下载的安装包, 图片)
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "shop";
}
