package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 版本更新信息 (app_upgrade_detection). Passed between AboutUsActivity and UpdateDialog as the
 * "updateInfo" extra, so it is Serializable.
 */
public class AppUpdateInfo implements Serializable {
    private String id;
    /*版本名*/
    private String version;
    /*版本号, compared with the installed versionCode*/
    private int version_code;
    /*apk下载地址*/
    private String app_url;
    /*更新内容*/
    private String upgrade_content;
    /*是否强制更新*/
    private boolean is_must;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public boolean is_must() {
        return is_must;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", version_code=" + version_code +
                ", app_url='" + app_url + '\'' +
                ", upgrade_content='" + upgrade_content + '\'' +
                ", is_must=" + is_must +
                '}';
    }
}
