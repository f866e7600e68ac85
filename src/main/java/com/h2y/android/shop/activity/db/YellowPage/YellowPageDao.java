/*
 * Saves phone book entries in a local SQLite table through YellowPageOpenHelper, keyed by owner id
 * and entry id, where owner id "0" marks entries saved while no user is logged in. Each read or
 * write opens its own database handle and closes it in finally. Exceptions are caught and dropped,
 * so callers see a failure only as a missing row or result. find loads every row as YellowPage
 * objects, findCurrentData keeps the guest rows and the current user's rows, and
 * getLoginYellowPage reassigns guest rows to the user after login. getCollectionPageTotalNumber
 * counts what findCurrentData returns.
 */
package com.h2y.android.shop.activity.db.YellowPage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地黄页的dao
 */
public class YellowPageDao implements YellowPageSQLOperate {

    private YellowPageOpenHelper collectionPageOpenOpenHelper;

    /**
     * Each DAO builds its own helper at schema version 1 over the shared yellowpage.db file.
     */
    public YellowPageDao(Context context) {
        if (collectionPageOpenOpenHelper == null) {
            collectionPageOpenOpenHelper = new YellowPageOpenHelper(context, 1);
        }
    }

    @Override
    public void add(Context context, YellowPage yellowPage) {
        SQLiteDatabase db = null;
        try {
            // All six columns come straight from the object's getters, and the owner id is
            // whatever copyProperty or the caller set. An existing (custom_id, yellowpage_id) pair
            // makes SQLiteDatabase.insert return -1 rather than throw, so the new values do not
            // replace the stored ones.
            db = collectionPageOpenOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(YellowPageOpenHelper.CUSTOM_ID, yellowPage.getCustomId());
            values.put(YellowPageOpenHelper.ID, yellowPage.getId());
            values.put(YellowPageOpenHelper.PHONE_BOOK_CATEGORY_ID, yellowPage.getPhone_book_category_id());

            values.put(YellowPageOpenHelper.NAME, yellowPage.getName());
            values.put(YellowPageOpenHelper.TELEPHONE, yellowPage.getTelephone());

            values.put(YellowPageOpenHelper.PHOTO, yellowPage.getPhoto());

            db.insert(YellowPageOpenHelper.TABLE_CHANNEL, null, values);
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
    public void updata(YellowPage yellowPage) {

    }

    /**
     * Deletes one entry by id, with the current user's id as owner when logged in and "0"
     * otherwise. An entry saved by another user is never matched.
     */
    public void delete(YellowPage yellowPage, Context context) {
        SQLiteDatabase db = null;
        try {
            db = collectionPageOpenOpenHelper.getWritableDatabase();
            if (SPUtils.isLogin(context)) {
                db.delete(YellowPageOpenHelper.TABLE_CHANNEL, YellowPageOpenHelper.ID + "= ? and " + YellowPageOpenHelper.CUSTOM_ID + "=?", new String[]{String.valueOf(yellowPage.getId()), SPUtils.getCurrentUser(context).getId()});
            } else {
                db.delete(YellowPageOpenHelper.TABLE_CHANNEL, YellowPageOpenHelper.ID + "= ? and " + YellowPageOpenHelper.CUSTOM_ID + "=?", new String[]{String.valueOf(yellowPage.getId()), "0"});
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes every entry of the given owner and leaves other owners and guest rows alone.
     */
    public void deleteByCustomId(String customId) {
        SQLiteDatabase db = null;
        try {
            db = collectionPageOpenOpenHelper.getWritableDatabase();
            db.delete(YellowPageOpenHelper.TABLE_CHANNEL, YellowPageOpenHelper.CUSTOM_ID + "=?", new String[]{customId});
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes all guest rows at once, whatever their entry id.
     */
    public void deleteByZero() {
        SQLiteDatabase db = null;
        try {
            db = collectionPageOpenOpenHelper.getWritableDatabase();
            db.delete(YellowPageOpenHelper.TABLE_CHANNEL, YellowPageOpenHelper.CUSTOM_ID + "= ? ", new String[]{"0"});
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public List<YellowPage> find() {
        SQLiteDatabase db = null;
        List<YellowPage> yellowPageList = null;
        Cursor cursor = null;
        try {
            // Reads every column of every row, whatever the owner. The list stays null if opening
            // or querying throws before it is created; a failure inside the loop returns the rows
            // read so far.
            db = collectionPageOpenOpenHelper.getReadableDatabase();
            cursor = db
                    .query(YellowPageOpenHelper.TABLE_CHANNEL, null, null, null, null,
                            null, null);
            if (cursor != null) {
                yellowPageList = new ArrayList<YellowPage>();
                while (cursor.moveToNext()) {
                    YellowPage yellowPage2 = new YellowPage();
                    String customId = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.CUSTOM_ID));
                    String phone_book_category_id = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.PHONE_BOOK_CATEGORY_ID));
                    String id = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.ID));

                    String name = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.NAME));
                    String telephone = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.TELEPHONE));

                    String photo = cursor.getString(cursor.getColumnIndex(YellowPageOpenHelper.PHOTO));
                    yellowPage2.setCustomId(customId);
                    yellowPage2.setId(id);
                    yellowPage2.setPhone_book_category_id(phone_book_category_id);
                    yellowPage2.setTelephone(telephone);
                    yellowPage2.setPhoto(photo);
                    yellowPage2.setName(name);
                    yellowPageList.add(yellowPage2);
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
        return yellowPageList;
    }

    /**
     * Filters find() in memory. With no user the id stays "", so only owner "0" matches. For user
     * 42, rows owned by "0", "42" and "7" yield the first two.
     */
    public List<YellowPage> findCurrentData(Context context) {
        List<YellowPage> yellowPageList = find();
        List<YellowPage> yellowPageList2 = new ArrayList<>();
        String id = "";
        if (SPUtils.getCurrentUser(context) != null) {
            id = SPUtils.getCurrentUser(context).getId();
        }

        for (int i = 0; i < yellowPageList.size(); i++) {
            if (yellowPageList.get(i).getCustomId().equals("0") || yellowPageList.get(i).getCustomId().equals(id)) {
                yellowPageList2.add(yellowPageList.get(i));
            }
        }

        return yellowPageList2;
    }

    /**
     * Must run only while a user is logged in, because getCurrentUser(context).getId() is read for
     * each guest row. The list is taken before anything is deleted. The first deleteByZero clears
     * all guest rows, later calls find none, and each listed guest row is reinserted under the
     * user id. Guest entries 5 and 7 with user 42 become (42,5) and (42,7). If the user already
     * saved entry 5, its insert fails on the key and the guest copy is lost.
     */
    public void getLoginYellowPage(Context context) {
        List<YellowPage> yellowPageList = findCurrentData(context);

        for (int i = 0; i < yellowPageList.size(); i++) {
            if (yellowPageList.get(i).getCustomId().equals("0")) {
                deleteByZero();
                yellowPageList.get(i).setCustomId(SPUtils.getCurrentUser(context).getId());
                add(context, yellowPageList.get(i));
            }
        }
    }

    /**
     * Counts guest entries plus the current user's entries, the same rows findCurrentData returns.
     */
    public int getCollectionPageTotalNumber(Context context) {
        int totalNumber = findCurrentData(context).size();
        return totalNumber;
    }
}
