package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.SplashScreen;
import com.h2y.android.shop.activity.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存储工具
 * <p>
 * Everything lives in one preferences file, FILE_NAME. Objects (user, city, address, splash
 * screen) are stored as Gson JSON strings; a value that is missing or cannot be parsed reads back
 * as null.
 */
public class SPUtils {

    public static final String FILE_NAME = "config";

    /**
     * 当前用户 (User as JSON)
     */
    private static final String KEY_CURRENT_USER = "current_user";
    /**
     * 当前用户id. Kept in step with the stored user; ShoppingCartUtil reads it with
     * getString(context, "id") as the cart owner and uses "0" when it is empty.
     */
    private static final String KEY_USER_ID = "id";
    private static final String KEY_USER_ADDRESS = "user_address";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_IS_FIRST = "is_first";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_DEFAULT_PAY_MODE = "default_pay_mode";
    /**
     * 服务器返回的最新开屏图片
     */
    private static final String KEY_SPLASH_IMAGE = "splash_image";
    /**
     * 已下载到本地的开屏图片
     */
    private static final String KEY_DOWNLOAD_SPLASH_IMAGE = "download_splash_image";

    /**
     * 开屏图片的存放目录 (under getFilesDir()), the same one SplashScreenActivity reads.
     */
    private static final String SPLASH_DIR = "splash";
    /**
     * Host prefixed to a splash image path that is not a full URL.
     */
    private static final String IMAGE_HOST = "https://www.shop.example/";

    private static final Gson gson = new Gson();

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            L.e("SPUtils", "解析失败: " + e.getMessage());
            return null;
        }
    }

    // ------------------------------ 通用 ------------------------------

    /**
     * Returns "" when the key is not stored.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    // ------------------------------ 用户 ------------------------------

    /**
     * 当前登录用户, or null when nobody is logged in.
     */
    public static User getCurrentUser(Context context) {
        return fromJson(getSp(context).getString(KEY_CURRENT_USER, null), User.class);
    }

    /**
     * 保存当前用户 and its id.
     */
    public static void setCurrentUser(Context context, User user) {
        getSp(context).edit()
                .putString(KEY_CURRENT_USER, gson.toJson(user))
                .putString(KEY_USER_ID, user.getId() == null ? "" : user.getId())
                .apply();
    }

    public static boolean isLogin(Context context) {
        return getCurrentUser(context) != null;
    }

    /**
     * 退出登录: forgets the stored user and user id.
     */
    public static void signOut(Context context) {
        getSp(context).edit()
                .remove(KEY_CURRENT_USER)
                .remove(KEY_USER_ID)
                .apply();
    }

    /**
     * 保存默认收货地址. Null removes it.
     */
    public static void setUserAddress(Context context, Address address) {
        if (address == null) {
            getSp(context).edit().remove(KEY_USER_ADDRESS).apply();
        } else {
            getSp(context).edit().putString(KEY_USER_ADDRESS, gson.toJson(address)).apply();
        }
    }

    // ------------------------------ 城市 ------------------------------

    /**
     * 当前城市 (门店), or null when none was chosen yet.
     */
    public static City getCurrentCity(Context context) {
        return fromJson(getSp(context).getString(City.CITY_KEY, null), City.class);
    }

    public static void setCurrentCity(Context context, City city) {
        getSp(context).edit().putString(City.CITY_KEY, gson.toJson(city)).apply();
    }

    // ------------------------------ 推送 ------------------------------

    /**
     * 百度推送的 channelId, or null before the push service has reported one.
     */
    public static String getChannelId(Context context) {
        return getSp(context).getString(KEY_CHANNEL_ID, null);
    }

    public static void setChannelId(Context context, String channelId) {
        getSp(context).edit().putString(KEY_CHANNEL_ID, channelId).apply();
    }

    // ------------------------------ 首次启动 ------------------------------

    /**
     * True until setFirst(context, false) has been called.
     */
    public static boolean isFirst(Context context) {
        return getSp(context).getBoolean(KEY_IS_FIRST, true);
    }

    public static void setFirst(Context context, boolean isFirst) {
        getSp(context).edit().putBoolean(KEY_IS_FIRST, isFirst).apply();
    }

    // ------------------------------ 搜索历史 ------------------------------

    /**
     * 搜索历史, newest first as saved by setSearchHistory. Never null: an empty, modifiable list
     * when nothing is stored.
     */
    public static List<String> getSearchHistory(Context context) {
        String json = getSp(context).getString(KEY_SEARCH_HISTORY, null);
        List<String> history = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                history = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                L.e("SPUtils", "解析失败: " + e.getMessage());
            }
        }
        return history == null ? new ArrayList<String>() : history;
    }

    /**
     * 保存搜索历史. The list is kept in the given order with repeated entries dropped (the first
     * occurrence, i.e. the newest, stays).
     */
    public static void setSearchHistory(Context context, List<String> history) {
        List<String> list = new ArrayList<String>();
        if (history != null) {
            for (String key : history) {
                if (!list.contains(key)) {
                    list.add(key);
                }
            }
        }
        getSp(context).edit().putString(KEY_SEARCH_HISTORY, gson.toJson(list)).apply();
    }

    public static void clearSearchHistory(Context context) {
        getSp(context).edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    // ------------------------------ 支付方式 ------------------------------

    /**
     * 手机默认支付方式: the PrePaymentActivity pay mode code, 0 (货到付款) until one is set.
     */
    public static int getDefaultPayMode(Context context) {
        return getSp(context).getInt(KEY_DEFAULT_PAY_MODE, 0);
    }

    public static void setDefaultPayMode(Context context, int payMode) {
        getSp(context).edit().putInt(KEY_DEFAULT_PAY_MODE, payMode).apply();
    }

    // ------------------------------ 开屏图片 ------------------------------

    /**
     * 保存服务器返回的开屏图片并在后台下载到本地.
     * <p>
     * The image goes to files/splash/ under its img path with every '/' removed (the file
     * SplashScreenActivity shows). Only after the download has finished is the splash stored as the
     * downloaded one that getDownloadSplashImage returns; until then the previous download stays in
     * use. A splash without img clears the downloaded one. An img that is already on disk is not
     * fetched again, only its record (e.g. seconds) is updated. A failed download is logged.
     */
    public static void setSplashImage(Context context, final SplashScreen splashScreen) {
        final Context appContext = context.getApplicationContext();
        getSp(appContext).edit().putString(KEY_SPLASH_IMAGE, gson.toJson(splashScreen)).apply();
        if (TextUtils.isEmpty(splashScreen.getImg())) {
            getSp(appContext).edit().remove(KEY_DOWNLOAD_SPLASH_IMAGE).apply();
            return;
        }
        final File file = getSplashFile(appContext, splashScreen);
        if (file.exists() && file.length() > 0) {
            getSp(appContext).edit().putString(KEY_DOWNLOAD_SPLASH_IMAGE, gson.toJson(splashScreen)).apply();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadFile(getSplashUrl(splashScreen.getImg()), file)) {
                    getSp(appContext).edit()
                            .putString(KEY_DOWNLOAD_SPLASH_IMAGE, gson.toJson(splashScreen)).apply();
                }
            }
        }).start();
    }

    /**
     * 已下载到本地的开屏图片, or null when none has been downloaded (or its file is gone).
     */
    public static SplashScreen getDownloadSplashImage(Context context) {
        SplashScreen splashScreen = fromJson(
                getSp(context).getString(KEY_DOWNLOAD_SPLASH_IMAGE, null), SplashScreen.class);
        if (splashScreen == null || TextUtils.isEmpty(splashScreen.getImg())) {
            return null;
        }
        if (!getSplashFile(context, splashScreen).exists()) {
            return null;
        }
        return splashScreen;
    }

    private static File getSplashFile(Context context, SplashScreen splashScreen) {
        File dir = new File(context.getFilesDir().getPath(), SPLASH_DIR);
        return new File(dir, splashScreen.getImg().replace("/", ""));
    }

    private static String getSplashUrl(String img) {
        if (img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        return IMAGE_HOST + (img.startsWith("/") ? img.substring(1) : img);
    }

    /**
     * Downloads url into file through a temporary file, so a half-written image is never seen
     * under the final name. Returns whether it succeeded.
     */
    private static boolean downloadFile(String url, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tempFile = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                L.e("SPUtils", "开屏图片下载失败: " + conn.getResponseCode() + " " + url);
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return tempFile.renameTo(file);
        } catch (IOException e) {
            L.e("SPUtils", "开屏图片下载失败: " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
            if (tempFile.exists()) tempFile.delete();
        }
    }
}
