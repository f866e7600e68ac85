/*
 * Describes one splash image as its address plus how many seconds to show it, both held as text.
 * Equality and hashing use img alone, so two instances that differ only in seconds compare equal
 * and land in the same hash bucket.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 开屏图片内容
 *
 */
public class SplashScreen implements Serializable {
    // 图片地址
    private String img;
    // 显示秒数
    private String seconds;

    public String getImg() {
        return img;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplashScreen that = (SplashScreen) o;

        // Null-safe check: a null img equals only another null img, otherwise String.equals
        // decides. Example: img "a.png" with seconds "3" equals img "a.png" with seconds "5".
        return img != null ? img.equals(that.img) : that.img == null;
    }

    @Override
    public int hashCode() {
        // equals compares img only, so the hash must not depend on seconds
        return img != null ? img.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SplashScreen{" +
                "img='" + img + '\'' +
                ", seconds='" + seconds + '\'' +
                '}';
    }

    public void setImg(String img) {

        this.img = img;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }
}
