/*
 * Creates and opens the xiaodanews.db SQLite file, which holds one table of text columns for saved
 * news. The column and table names are constants, and the DAO uses them in every query.
 */
package com.h2y.android.shop.activity.db.XiaoDaNews;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 小达头条的OpenHelper
 */
public class XiaoDaNewsOpenHelper extends SQLiteOpenHelper {

	private Context context;
	private int version;

	public static final String DB_NAME = "xiaodanews.db";// 数据库名字

	public static final String CUSTOM_ID = "custom_id";// 对应用户id，为0即表示未登录时的所添加的新闻

	public final static String ID = "xiaoda_news_id";// 小达头条的id

	public final static String DATA = "data";// 存储所有的头条数据

	public final static String TABLE_CHANNEL = "XiaoDaNews";// 表名是XiaoDaNews

	public XiaoDaNewsOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.version = version;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key (custom_id, xiaoda_news_id) lets one news id appear once per owner,
		// including once under guest owner "0". "if not exists" makes the statement do nothing
		// when the table is already there.
		db.execSQL("create table if not exists " + TABLE_CHANNEL + "(" + ID
				+ " TEXT , " + CUSTOM_ID + " TEXT , " + DATA + " TEXT , primary key(" + CUSTOM_ID + "," + ID + "))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
