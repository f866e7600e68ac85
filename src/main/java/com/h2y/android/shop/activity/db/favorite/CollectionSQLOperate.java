/*
 * Contract for the favorites table: add, delete by store and product, update, and read all rows.
 */
package com.h2y.android.shop.activity.db.favorite;

import android.content.Context;

import java.util.List;

public interface CollectionSQLOperate {
	public void add(Context context ,Collection collection);
	public void delete(String storeId,String productId);
	public void updata(Collection collection);
	public List<Collection> find();
}
