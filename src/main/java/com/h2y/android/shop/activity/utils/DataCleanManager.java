package com.h2y.android.shop.activity.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理与大小统计
 */
public class DataCleanManager {

    /**
     * 删除目录下的文件. For a directory, every file directly inside it is deleted (sub-directories
     * and the directory itself stay); a plain file is deleted itself. A missing path does nothing.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isFile()) {
                        item.delete();
                    }
                }
            }
        } else {
            directory.delete();
        }
    }

    /**
     * 文件夹大小: the sum of the sizes of all files under file, in bytes. A plain file gives its own
     * length, a missing one 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /**
     * 格式化大小: bytes as text with two decimals, in the largest unit (B, KB, MB, GB, TB) that
     * keeps the number at 1 or above; e.g. 0 gives "0.00B", 1536 gives "1.50KB", 5242880 gives
     * "5.00MB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        BigDecimal result = new BigDecimal(Double.toString(size));
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
