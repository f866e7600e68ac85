/*
 * Carries a notice as five strings (id, title, description, detail URL and picture URL) and is
 * Serializable. Equality and hashing rest on id alone, so sets and maps treat two notices with the
 * same id as one entry even when their text differs.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

public class Notice implements Serializable {

    private String id;
    private String title;
    private String desc;
    private String detail_url;
    private String picUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notice notice = (Notice) o;

        // Two notices whose ids are both null count as equal; a null id on one side only makes
        // them unequal.
        return id != null ? id.equals(notice.id) : notice.id == null;

    }

    @Override
    public int hashCode() {
        // Uses 0 for a null id, matching equals, so any two equal notices share a hash code.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        final StringBuilder sb = new StringBuilder("Notice{");
        sb.append("id='").append(id).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", detail_url='").append(detail_url).append('\'');
        sb.append(", picUrl='").append(picUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
