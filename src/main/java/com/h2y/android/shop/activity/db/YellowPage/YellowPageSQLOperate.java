/*
 * Declares the add, delete, update and find operations that YellowPageDao implements for the phone
 * book table.
 */
package com.h2y.android.shop.activity.db.YellowPage;

import android.content.Context;

import java.util.List;

/**
 * 本地黄页增删改查的方法接口
 */
public interface YellowPageSQLOperate {

	public void add(Context context, YellowPage yellowPage);


	public void delete(String id, String customId);

	public void updata(YellowPage yellowPage);

	public List<YellowPage> find();
}
