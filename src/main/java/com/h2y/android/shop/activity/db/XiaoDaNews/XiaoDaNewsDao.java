/*
 * Stores news entries in a local SQLite table through XiaoDaNewsOpenHelper, keyed by owner id and
 * news id, where owner id "0" marks rows added while no user is logged in. Each read or write
 * opens its own database handle and closes it in a finally block. Exceptions are caught and
 * dropped, so a failure reaches the caller only as a missing row or result. find reads every row,
 * findCurrentData narrows that to guest rows plus the current user's rows, and getLoginXiaoDaNews
 * moves guest rows over to the user who has just logged in.
 */
package com.h2y.android.shop.activity.db.XiaoDaNews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小达头条的dao
 */
public class XiaoDaNewsDao implements XiaoDaNewsSQLOperate {

    private XiaoDaNewsOpenHelper xiaoDaNewsOpenHelper;

    /**
     * Each DAO builds its own helper at schema version 1 over the shared xiaodanews.db file.
     */
    public XiaoDaNewsDao(Context context) {
        if (xiaoDaNewsOpenHelper == null) {
            xiaoDaNewsOpenHelper = new XiaoDaNewsOpenHelper(context, 1);
        }
    }

    @Override
    public void add(Context context, XiaoDaNews xiaoDaNews) {
        SQLiteDatabase db = null;
        try {
            // The row keeps whatever owner id the caller set on the object. SQLiteDatabase.insert
            // returns -1 instead of throwing when the (custom_id, id) key already exists, so a
            // duplicate is dropped without notice.
            db = xiaoDaNewsOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(XiaoDaNewsOpenHelper.CUSTOM_ID, xiaoDaNews.getCustomId());
            values.put(XiaoDaNewsOpenHelper.ID, xiaoDaNews.getId());
            values.put(XiaoDaNewsOpenHelper.DATA, xiaoDaNews.getData());
            db.insert(XiaoDaNewsOpenHelper.TABLE_CHANNEL, null, values);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void delete(String id, String customId) {

    }

    @Override
    public void updata(XiaoDaNews xiaoDaNews) {

    }

    /**
     * Removes one row by news id, choosing the owner by login state: the current user's id when
     * logged in, otherwise "0".
     */
    public void delete(XiaoDaNews xiaoDaNews, Context context) {
        SQLiteDatabase db = null;
        try {
            db = xiaoDaNewsOpenHelper.getWritableDatabase();
            if (SPUtils.isLogin(context)) {
                db.delete(XiaoDaNewsOpenHelper.TABLE_CHANNEL, XiaoDaNewsOpenHelper.ID + "= ? and " + XiaoDaNewsOpenHelper.CUSTOM_ID + "=?", new String[]{String.valueOf(xiaoDaNews.getId()), SPUtils.getCurrentUser(context).getId()});
            } else {
                db.delete(XiaoDaNewsOpenHelper.TABLE_CHANNEL, XiaoDaNewsOpenHelper.ID + "= ? and " + XiaoDaNewsOpenHelper.CUSTOM_ID + "=?", new String[]{String.valueOf(xiaoDaNews.getId()), "0"});
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Deletes every row of the given owner and leaves other owners and guest rows alone.
     */
    public void deleteByCustomId(String customId) {
        SQLiteDatabase db = null;
        try {
            db = xiaoDaNewsOpenHelper.getWritableDatabase();
            db.delete(XiaoDaNewsOpenHelper.TABLE_CHANNEL, XiaoDaNewsOpenHelper.CUSTOM_ID + "=?", new String[]{customId});
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Deletes all guest rows at once, whatever their news id.
     */
    public void deleteByZero() {
        SQLiteDatabase db = null;
        try {
            db = xiaoDaNewsOpenHelper.getWritableDatabase();
            db.delete(XiaoDaNewsOpenHelper.TABLE_CHANNEL, XiaoDaNewsOpenHelper.CUSTOM_ID + "= ? ", new String[]{"0"});
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    @Override
    public List<XiaoDaNews> find() {
        SQLiteDatabase db = null;
        List<XiaoDaNews> xiaoDaNews = null;
        Cursor cursor = null;
        try {
            // Returns all rows of all owners. The list stays null if opening or querying throws
            // before it is created; a failure inside the loop returns the rows read so far.
            db = xiaoDaNewsOpenHelper.getReadableDatabase();
            cursor = db.query(XiaoDaNewsOpenHelper.TABLE_CHANNEL, null, null, null, null, null, null);
            if (cursor != null) {
                xiaoDaNews = new ArrayList<XiaoDaNews>();
                while (cursor.moveToNext()) {

                    XiaoDaNews xiaoDaNews2 = new XiaoDaNews();
                    String custom_id = cursor.getString(cursor.getColumnIndex(XiaoDaNewsOpenHelper.CUSTOM_ID));
                    String id = cursor.getString(cursor.getColumnIndex(XiaoDaNewsOpenHelper.ID));

                    String data = cursor.getString(cursor.getColumnIndex(XiaoDaNewsOpenHelper.DATA));
                    xiaoDaNews2.setCustomId(custom_id);
                    xiaoDaNews2.setId(id);
                    xiaoDaNews2.setData(data);
                    xiaoDaNews.add(xiaoDaNews2);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return xiaoDaNews;
    }

    /**
     * Filters find() in memory. With no user the id stays "", so only guest rows pass. Rows
     * ("0","3"), ("42","5") and ("7","9") give the first two for user 42, and only the first when
     * nobody is logged in.
     */
    public List<XiaoDaNews> findCurrentData(Context context) {
        List<XiaoDaNews> xiaoDaNewsList = find();
        List<XiaoDaNews> xiaoDaNewsList2 = new ArrayList<>();
        String id = "";
        if (SPUtils.getCurrentUser(context) != null) {
            id = SPUtils.getCurrentUser(context).getId();
        }

        for (int i = 0; i < xiaoDaNewsList.size(); i++) {
            if (xiaoDaNewsList.get(i).getCustomId().equals("0") || xiaoDaNewsList.get(i).getCustomId().equals(id)) {
                xiaoDaNewsList2.add(xiaoDaNewsList.get(i));
            }
        }

        return xiaoDaNewsList2;
    }

    /**
     * Must run only while a user is logged in, because it reads getCurrentUser(context).getId()
     * for each guest row. The list is read before any delete, so the first deleteByZero removes
     * all guest rows and each one is then reinserted under the user id. For example, guest rows 5
     * and 7 with user 42 end up as (42,5) and (42,7). If 42 already had row 5, that insert hits
     * the key and the guest copy is gone.
     */
    public void getLoginXiaoDaNews(Context context) {
        List<XiaoDaNews> xiaoDaNewsList = findCurrentData(context);

        for (int i = 0; i < xiaoDaNewsList.size(); i++) {
            if (xiaoDaNewsList.get(i).getCustomId().equals("0")) {
                deleteByZero();
                xiaoDaNewsList.get(i).setCustomId(SPUtils.getCurrentUser(context).getId());
                add(context, xiaoDaNewsList.get(i));
            }
        }
    }

    /**
     * Counts guest rows plus the current user's rows, the same set that findCurrentData returns.
     */
    public int getCollectionNewsTotalNumber(Context context) {
        int totalNumber = findCurrentData(context).size();
        return totalNumber;
    }

}
