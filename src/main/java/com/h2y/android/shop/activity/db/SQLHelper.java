package com.h2y.android.shop.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库: the news channels (小达头条 categories) the user subscribed to and the others. One
 * shared instance is kept by MagpieApplication.getSQLHelper().
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "channel.db";// 数据库名字
    public static final int VERSION = 1;

    public static final String TABLE_CHANNEL = "ChannelItem";// 频道表名

    public static final String _ID = "_id";// 行号
    public static final String ID = "id";// 频道id
    public static final String NAME = "name";// 频道名称
    public static final String ORDERID = "orderId";// 频道排序
    public static final String SELECTED = "selected";// 1 = 用户频道, 0 = 其他频道

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_CHANNEL + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " TEXT, " + NAME + " TEXT, "
                + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
    }

    /**
     * A version bump calls this and leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
