package com.h2y.android.shop.activity.db.XiaoDaNews;

import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.utils.SPUtils;

/**
 * 收藏的小达头条: the news id, all of its data as one string, and the owner (customId, "0" when
 * it was saved while nobody was logged in).
 */
public class XiaoDaNews {

    static XiaoDaNews xiaoDaNews;
    private String customId;
    private String id;
    private String data;

    /**
     * Returns one shared instance, created on the first call. XiaoDaNewsDao builds rows read from
     * the database with new.
     */
    public static XiaoDaNews getInstance() {
        if (xiaoDaNews == null) {
            synchronized (XiaoDaNews.class) {
                if (xiaoDaNews == null) {
                    xiaoDaNews = new XiaoDaNews();
                }
            }
        }
        return xiaoDaNews;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Fills this entry with the news and stamps the owner: the current user's id, or "0" when
     * nobody is logged in.
     */
    public void copyProperty(String id, String data) {
        if (SPUtils.getCurrentUser(MagpieApplication.getApp()) == null) {
            setCustomId("0");
        } else {
            setCustomId(SPUtils.getCurrentUser(MagpieApplication.getApp()).getId());
        }
        setId(id);
        setData(data);
    }
}
