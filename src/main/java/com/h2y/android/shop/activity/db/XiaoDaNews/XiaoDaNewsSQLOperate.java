/*
 * Declares the add, delete, update and find operations that XiaoDaNewsDao implements for the news
 * table.
 */
package com.h2y.android.shop.activity.db.XiaoDaNews;

import android.content.Context;

import java.util.List;

/**
 * 小达头条增删改查的方法接口
 */
public interface XiaoDaNewsSQLOperate {

    public void add(Context context, XiaoDaNews xiaoDaNews);


    public void delete(String id, String customId);

    public void updata(XiaoDaNews xiaoDaNews);

    public List<XiaoDaNews> find();
}
