package com.h2y.android.shop.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 最近拨打的黄页电话记录
 * <p>
 * One row per call entry. Callers delete the matching row and insert it again, so the entry
 * called last gets the highest _id and is listed first by getAll(null, "_id desc").
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "call_history.db";
    public static final String TABLE_NAME = "call_history";
    private static final int VERSION = 1;

    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String REMARK = "remark";
    public static final String NUM = "num";
    public static final String PERSON = "person";
    public static final String ICON = "icon";
    public static final String PHONE_BOOK_ID = "phone_book_id";
    public static final String URL = "url";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, "
                + PHONE + " TEXT, "
                + REMARK + " TEXT, "
                + NUM + " TEXT, "
                + PERSON + " TEXT, "
                + ICON + " TEXT, "
                + PHONE_BOOK_ID + " TEXT, "
                + URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 添加一条记录
     *
     * @param name          商家名称
     * @param phone         电话
     * @param remark        备注 (callers pass "")
     * @param num           评论数
     * @param person        拨打人数
     * @param icon          图片地址
     * @param phone_book_id 黄页id
     * @param url           网址
     */
    public void insert(String name, String phone, String remark, String num, String person,
                       String icon, String phone_book_id, String url) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(PHONE, phone);
        values.put(REMARK, remark);
        values.put(NUM, num);
        values.put(PERSON, person);
        values.put(ICON, icon);
        values.put(PHONE_BOOK_ID, phone_book_id);
        values.put(URL, url);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * 删除与这些值完全相同的记录. "IS ?" is used so that a null value matches a null column.
     */
    public void delete(String name, String phone, String num, String person, String icon,
                       String phone_book_id, String url) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME,
                NAME + " IS ? AND " + PHONE + " IS ? AND " + NUM + " IS ? AND " + PERSON
                        + " IS ? AND " + ICON + " IS ? AND " + PHONE_BOOK_ID + " IS ? AND " + URL + " IS ?",
                new String[]{name, phone, num, person, icon, phone_book_id, url});
    }

    /**
     * 查询全部记录
     *
     * @param columns 要查询的列, null for all
     * @param orderBy 排序, e.g. "_id desc"
     */
    public Cursor getAll(String[] columns, String orderBy) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(TABLE_NAME, columns, null, null, null, null, orderBy);
    }
}
