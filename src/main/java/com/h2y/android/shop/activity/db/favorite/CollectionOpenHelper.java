/*
 * Creates and opens collection.db, whose COLLECTION table stores favorites as three text columns
 * keyed together by customId, storeId and productId, so a customer can hold a given product in a
 * store only once.
 */
package com.h2y.android.shop.activity.db.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectionOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "collection.db";
	public static final String TABLE_CHANNEL = "COLLECTION";
	public static final String CUSTOM_ID = "customId";
	public static final String STORE_ID = "storeId";
	public static final String PRODUCT_ID = "productId";

	private Context context;
	private int version;

	public CollectionOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" keeps this statement harmless when the table is already present.
		String sb = "create table if not exists "
				+ TABLE_CHANNEL
				+ "("
				+ CUSTOM_ID
				+ " TEXT "
				+ ", "
				+ STORE_ID
				+ " TEXT "
				+ ", "
				+ PRODUCT_ID
				+ " TEXT "
				+ ", primary key("
				+ CUSTOM_ID + "," + STORE_ID + "," + PRODUCT_ID + ")" + ")";
		db.execSQL(sb);

	}

	/**
	 * Does nothing, so opening with a higher version leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
