/*
 * Defines the SQLite database shoppingCart.db with one table, SHOPPING_CART, keyed by customer,
 * store and product ids together and holding an integer count. The column-name constants are
 * shared with the data-access class, so its queries and this schema use the same names. Android
 * calls onCreate when the database is first opened and onUpgrade when a higher version is
 * requested.
 */
package com.h2y.android.shop.activity.db.shoppingcart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	private Context context;
	private int version;

	public static final String DB_NAME = "shoppingCart.db";// 数据库名
	public static final String TABLE_CHANNEL = "SHOPPING_CART";// 表名
	public static final String CUSTOM_ID = "customId";//用户id
	public static final String STORE_ID = "storeId";//店铺id
	public static final String PRODUCT_ID = "productId";//商品id
	public static final String COUNT = "count";//个数

	public DBOpenHelper(Context context,int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public Context getContext() {
		return context;
	}

	// create table
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";
		// 创建购物车表
		sql = "create table if not exists "
				+ TABLE_CHANNEL
				+ "(customId TEXT , storeId TEXT , productId TEXT , count INTEGER NOT NULL"  
				+",primary key(customId,storeId,productId))";

		db.execSQL(sql);
	}

	// update version
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase discards all stored cart rows because the table is dropped and
		// recreated with the same schema; for example, opening version 2 over version 1 empties
		// the cart.
		if (newVersion > oldVersion) {
			String sql = "";
			sql = "drop table " + TABLE_CHANNEL + ";";
			db.execSQL(sql);
			// 创建购物车表
			sql = "create table   "
					+ TABLE_CHANNEL
					+ "(customId TEXT , storeId TEXT , productId TEXT , count INTEGER NOT NULL"  
					+",primary key(customId,storeId,productId))";
			db.execSQL(sql);
		}
	}
}
