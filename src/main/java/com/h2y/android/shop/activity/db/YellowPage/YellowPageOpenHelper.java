/*
 * Creates and opens the yellowpage.db SQLite file, which holds one table of text columns for saved
 * phone book entries. The table and column names are public constants that YellowPageDao uses for
 * inserts, deletes and reads. The helper keeps the context and version it was built with. Nothing
 * is migrated when the version rises.
 */
package com.h2y.android.shop.activity.db.YellowPage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地电话薄的openhelper
 */
public class YellowPageOpenHelper extends SQLiteOpenHelper {

	private Context context;
	private int version;

	public static final String DB_NAME = "yellowpage.db";// 数据库名字

	public static final String CUSTOM_ID = "custom_id";// 对应用户id，为0即表示未登录时的所添加的黄页

	public final static String PHONE_BOOK_CATEGORY_ID = "category_id";// 电话所属的分类的id

	public final static String ID = "yellowpage_id";// 电话的id

	public final static String NAME = "name";// 电话的名称
	public final static String TELEPHONE = "telephone";// 电话的号码

	public final static String PHOTO = "photo";// 照片

	public final static String TABLE_CHANNEL = "YellowPage";// 表名是YellowPage

	public YellowPageOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key (custom_id, yellowpage_id) allows the same entry once per owner,
		// including once under guest owner "0". Every column, the ids included, is stored as TEXT.
		db.execSQL("create table if not exists " + TABLE_CHANNEL + "(" + ID
				+ " TEXT , " + CUSTOM_ID + " TEXT , " + PHONE_BOOK_CATEGORY_ID + " TEXT , " + NAME + " TEXT , " + TELEPHONE + " TEXT , " + PHOTO + " TEXT , primary key(" + CUSTOM_ID + "," + ID + "))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
