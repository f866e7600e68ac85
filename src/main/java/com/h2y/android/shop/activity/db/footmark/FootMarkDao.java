/*
 * Keeps a per-store browsing history in the FOOTMARK table via FMOpenHelper; each call opens and
 * closes its own database handle and discards any exception. findCurrentData reads all rows, keeps
 * those of GlobalParams.STORE_ID owned by the guest id "0" or the logged-in user, deletes rows
 * whose product is missing from GlobalParams.productMap, and sorts the rest newest first. add uses
 * that list to remove an earlier visit to the same product before inserting, then trims the list
 * to its 20 newest entries. getLoginFootMark reassigns guest rows to the logged-in user.
 */
package com.h2y.android.shop.activity.db.footmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存储浏览记录的Dao
 */
public class FootMarkDao implements FootMarkSQLOperate {

	private FMOpenHelper fmOpenHelper;

	public FootMarkDao(Context context) {
		if (fmOpenHelper == null) {
			fmOpenHelper = new FMOpenHelper(context, 1);
		}
	}

	@Override
	public void add(Context context, FootMark footMark) {
		
		//添加时保证数据库中storeId和productId是独立存在的
		List<FootMark> dataAll = findCurrentData(context);
		// Deletes by store and product, so a revisit replaces the earlier row for any customer id;
		// the new row carries the fresh time and moves the product to the front.
		for (FootMark footMarkFromDb : dataAll) {
			if(footMarkFromDb.getStoreId().equals(footMark.getStoreId())&&footMarkFromDb.getProductId().equals(footMark.getProductId())){
				delete(footMarkFromDb);
			}
		}

		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = fmOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			
			cv.put(FMOpenHelper.CUSTOM_ID, footMark.getCustomId());
			cv.put(FMOpenHelper.STORE_ID, footMark.getStoreId());
			cv.put(FMOpenHelper.PRODUCT_ID, footMark.getProductId());
			cv.put(FMOpenHelper.PRODUCT_IMG_URL, footMark.getImgUrl());
			cv.put(FMOpenHelper.TIME, footMark.getTime());
			
			sqLiteDatabase.insert(FMOpenHelper.TABLE_CHANNEL, null, cv);
			
			//当同一个店铺下的足记大于20条时，删除时间久的那一条
			List<FootMark> findData = findCurrentData(context);
			// findCurrentData is re-read after the insert and is sorted newest first, so indexes
			// 20 and up are the oldest. Example: with 21 entries, only the one at index 20 is
			// deleted, leaving 20.
			for (FootMark footMarkFromDb : findData) {
				if(findData.indexOf(footMarkFromDb)>=20){
					delete(footMarkFromDb);
				}
			}
			

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Matches store and product only, removing that product's rows for every customer id.
	 */
	@Override
	public void delete(FootMark footMark) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = fmOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(FMOpenHelper.TABLE_CHANNEL,
					FMOpenHelper.STORE_ID + "= ? and "
							+ FMOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(footMark.getStoreId()),
							String.valueOf(footMark.getProductId()) });
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}
	
	//根据storeId和customId删除storeId店中当前用户的所有浏览数据
	public void deleteByCustomId(String storeId, String customId) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = fmOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(FMOpenHelper.TABLE_CHANNEL,
					FMOpenHelper.STORE_ID + "= ? and "
							+ FMOpenHelper.CUSTOM_ID + "=?",
					new String[] { storeId, customId });

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}
	
	//删除customId为0的所有数据
	public void deleteByZero() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = fmOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(FMOpenHelper.TABLE_CHANNEL,
					FMOpenHelper.CUSTOM_ID + "= ? ",
					new String[] { "0" });

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	@Override
	public void updata(FootMark footMark) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = fmOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			sqLiteDatabase.update(FMOpenHelper.TABLE_CHANNEL, cv,
					FMOpenHelper.STORE_ID + "= ? and "
							+ FMOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(footMark.getStoreId()),
							String.valueOf(footMark.getProductId()) });

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	@Override
	public List<FootMark> find() {
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		List<FootMark> footMarks = null;
		try {
			sqLiteDatabase = fmOpenHelper.getReadableDatabase();
			cursor = sqLiteDatabase.query(FMOpenHelper.TABLE_CHANNEL,
					null, null, null, null, null, null);

			if (cursor != null) {
				footMarks = new ArrayList<FootMark>();
				while (cursor.moveToNext()) {
					FootMark footMark = new FootMark();

					String db_custom_id = cursor.getString(cursor
							.getColumnIndex(FMOpenHelper.CUSTOM_ID));
					String db_store_id = cursor.getString(cursor
							.getColumnIndex(FMOpenHelper.STORE_ID));
					String db_product_id = cursor.getString(cursor
							.getColumnIndex(FMOpenHelper.PRODUCT_ID));
					String db_product_img_url = cursor.getString(cursor
							.getColumnIndex(FMOpenHelper.PRODUCT_IMG_URL));
					long db_time = cursor.getLong(cursor.getColumnIndex(FMOpenHelper.TIME));

					footMark.setCustomId(db_custom_id);
					footMark.setStoreId(db_store_id);
					footMark.setProductId(db_product_id);
					footMark.setImgUrl(db_product_img_url);
					footMark.setTime(db_time);
					
					footMarks.add(footMark);
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		return footMarks;
	}

	/**
	 * 获取当前店铺下浏览过的存储的数据信息
	 */
	public List<FootMark> findCurrentData(Context context) {

		List<FootMark> findFootMarkAll = find();
		List<FootMark> findCurrentData = new ArrayList<FootMark>();
		List<FootMark> findTotalDataBycurrentId = new ArrayList<FootMark>();
		List<FootMark> saveTotalfindData = new ArrayList<FootMark>();

		// Stays empty for a guest, so step 2 then keeps only rows with customId "0".
		String currentUserId = "";
		
		if (SPUtils.getCurrentUser(context) != null) {
			currentUserId = SPUtils.getCurrentUser(context).getId();
		}

		
		//1、找出当前店铺下浏览过的数据
		for (FootMark findFootMark : findFootMarkAll) {
			if (GlobalParams.STORE_ID.equals(findFootMark.getStoreId())) {
				findCurrentData.add(findFootMark);
			}
		}
		
		//2、在不同用户的基础上搜索
		for (FootMark footMark : findCurrentData) {
			//customId为0是未登陆的,当前用户地id为已登陆用户的id
			if (footMark.getCustomId().equals("0") || footMark.getCustomId().equals(currentUserId)) {
				findTotalDataBycurrentId.add(footMark);
			}
		}
		
		//3、删除在正常数据中不存在的脏数据,存放到新的list中
		for (FootMark footMark : findTotalDataBycurrentId) {
			String productId = footMark.getProductId();

			// delete matches store and product only, so a product absent from productMap is
			// removed from this store's history for all customers.
			if (!GlobalParams.productMap.containsKey(productId)) {
				delete(footMark);
				continue;
			}
			
			saveTotalfindData.add(footMark);
		}
		

		//对数据进行按时间排序
		if(saveTotalfindData.size()>0){
			// Order comes from FootMark.compareTo, larger time first; the 20-entry trim in add
			// depends on it.
			Collections.sort(saveTotalfindData);
		}
		
		
		return saveTotalfindData;
	}

	
	/**
	 * 用户登陆后，将customId为0的数据改为当前用户的id
	 */
	public void getLoginFootMark(Context context) {
		// Requires a logged-in user, since getCurrentUser(context) is dereferenced without a null
		// check for each guest row.
		List<FootMark> currentFootMarks = findCurrentData(context);
		for (FootMark footMark : currentFootMarks) {
			if(footMark.getStoreId().equals(GlobalParams.STORE_ID) && footMark.getCustomId().equals("0")){
				// The row keeps its original time, so after add re-inserts it under the user id it
				// holds its place in the history; add's duplicate removal and trim run again for
				// each moved row.
				delete(footMark);
				footMark.setCustomId(SPUtils.getCurrentUser(context).getId());
				add(context, footMark);
			}
		}
	}

	/**
	 * Counts after findCurrentData's cleanup, so calling it can delete rows whose product left
	 * productMap.
	 */
	public int getFootMarkTotalNumber(Context context) {
		List<FootMark> currentFootMarks = findCurrentData(context);
		return currentFootMarks.size();

	}
	
	
}
