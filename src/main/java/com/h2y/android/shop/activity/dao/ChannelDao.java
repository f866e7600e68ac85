package com.h2y.android.shop.activity.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h2y.android.shop.activity.db.SQLHelper;
import com.h2y.android.shop.activity.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel table of SQLHelper. Conditions are SQL with ? placeholders and their values come
 * as the String array arguments. Every method opens the database and closes it again within the
 * same call; any exception is caught and dropped, so a failed write returns false and a failed
 * read returns what was read so far.
 */
public class ChannelDao implements ChannelDaoInface {
    private SQLHelper helper;

    public ChannelDao(SQLHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean addCache(ChannelItem item) {
        SQLiteDatabase database = null;
        long id = -1;
        try {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SQLHelper.ID, item.getId());
            values.put(SQLHelper.NAME, item.getName());
            values.put(SQLHelper.ORDERID, item.getOrderId());
            values.put(SQLHelper.SELECTED, item.getSelected());
            id = database.insert(SQLHelper.TABLE_CHANNEL, null, values);
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return id != -1;
    }

    /**
     * @param uid         condition, e.g. "id=?"
     * @param userChannel its values
     */
    @Override
    public boolean deleteCache(String uid, String[] userChannel) {
        SQLiteDatabase database = null;
        int count = 0;
        try {
            database = helper.getWritableDatabase();
            count = database.delete(SQLHelper.TABLE_CHANNEL, uid, userChannel);
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return count > 0;
    }

    /**
     * True when a row has this id, name and selected flag, given in that order, e.g.
     * {"12", "要闻", "1"}.
     */
    @Override
    public boolean isExist(String[] qdname) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        boolean exist = false;
        try {
            database = helper.getReadableDatabase();
            cursor = database.query(SQLHelper.TABLE_CHANNEL, null,
                    SQLHelper.ID + "=? and " + SQLHelper.NAME + "=? and " + SQLHelper.SELECTED + "=?",
                    qdname, null, null, null);
            exist = cursor.getCount() > 0;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return exist;
    }

    /**
     * @param why condition, e.g. "id=?"
     * @param uid its values
     */
    @Override
    public boolean updateCache(ContentValues v, String why, String[] uid) {
        SQLiteDatabase database = null;
        int count = 0;
        try {
            database = helper.getWritableDatabase();
            count = database.update(SQLHelper.TABLE_CHANNEL, v, why, uid);
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return count > 0;
    }

    /**
     * Rows matching the condition, in channel order; each row maps column names to values.
     *
     * @param columns   condition, e.g. "selected=?"
     * @param selection its values
     */
    @Override
    public List<Map<String, String>> listCache(String columns, String[] selection) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            database = helper.getReadableDatabase();
            cursor = database.query(SQLHelper.TABLE_CHANNEL, null, columns, selection, null, null,
                    SQLHelper.ORDERID);
            int cols = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                list.add(readRow(cursor, cols));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    /**
     * The first row matching the condition, or an empty map.
     *
     * @param qdname condition, e.g. "id=?"
     * @param osta   its values
     */
    @Override
    public Map<String, String> viewCache(String qdname, String[] osta) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        Map<String, String> map = new HashMap<String, String>();
        try {
            database = helper.getReadableDatabase();
            cursor = database.query(true, SQLHelper.TABLE_CHANNEL, null, qdname, osta, null, null,
                    null, null);
            if (cursor.moveToFirst()) {
                map = readRow(cursor, cursor.getColumnCount());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return map;
    }

    /**
     * Deletes every channel row.
     */
    @Override
    public void clearFeedTable() {
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
            database.delete(SQLHelper.TABLE_CHANNEL, null, null);
        } catch (Exception e) {
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    private Map<String, String> readRow(Cursor cursor, int cols) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < cols; i++) {
            map.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return map;
    }
}
