/*
 * Creates and opens footMark.db, whose FOOTMARK table holds browsing history: customer, store and
 * product ids, a thumbnail URL and a required visit time, keyed by the three ids together.
 */
package com.h2y.android.shop.activity.db.footmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * FootMark数据库
 */
public class FMOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "footMark.db";
	public static final String TABLE_CHANNEL = "FOOTMARK";
	public static final String CUSTOM_ID = "customId";
	public static final String STORE_ID = "storeId";
	public static final String PRODUCT_ID = "productId";
	public static final String PRODUCT_IMG_URL = "product_img_url";
	public static final String TIME = "time";
	
	private Context context;
	private int version;

	public FMOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// time is INTEGER NOT NULL and holds the milliseconds set by FootMark.copyProperty; the
		// three-id primary key allows one row per customer, store and product.
		String sb = "create table if not exists " + TABLE_CHANNEL
				+ "(" 
				+ CUSTOM_ID + " TEXT " + ", " 
				+ STORE_ID + " TEXT " + ", "
				+ PRODUCT_ID + " TEXT " + ", " 
				+ PRODUCT_IMG_URL + " TEXT " + ","
				+ "" + TIME + " INTEGER" + " NOT NULL"
				+ ",primary key(" + CUSTOM_ID + "," + STORE_ID + ","
				+ PRODUCT_ID + ")" + ")";
		db.execSQL(sb);

	}

	/**
	 * Empty, so a higher version changes nothing in an existing database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
