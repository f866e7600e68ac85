/*
 * Carries two key/value string pairs, one named for an image and one named for a second value,
 * plus a done flag, all through plain getters and setters; it is Serializable so it can be stored
 * or passed between components.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

public class DownLoadSplashScreen implements Serializable {
    private String key_imgame;
    private String val_imgame;
    private String key_second;
    private String val_second;
    /**
     * Boxed Boolean, so it starts as null rather than false; unboxing getDone() into a boolean
     * before setDone is called throws NullPointerException.
     */
    private Boolean done;

    public String getKey_imgame() {
        return key_imgame;
    }

    public void setKey_imgame(String key_imgame) {
        this.key_imgame = key_imgame;
    }

    public String getVal_imgame() {
        return val_imgame;
    }

    public void setVal_imgame(String val_imgame) {
        this.val_imgame = val_imgame;
    }

    public String getKey_second() {
        return key_second;
    }

    public void setKey_second(String key_second) {
        this.key_second = key_second;
    }

    public String getVal_second() {
        return val_second;
    }

    public void setVal_second(String val_second) {
        this.val_second = val_second;
    }

    public Boolean getDone() {
        return done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }
}
