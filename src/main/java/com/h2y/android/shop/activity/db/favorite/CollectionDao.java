/*
 * Reads and writes favorites in the COLLECTION table through CollectionOpenHelper, opening a
 * database handle per call, closing it in finally and discarding any exception. findCurrentData
 * narrows all rows to those of GlobalParams.STORE_ID owned by the guest id "0" or the logged-in
 * user, and deletes rows whose product is no longer in GlobalParams.productMap. getLoginFootMark
 * moves guest rows to the logged-in user, and getCollectionTotalNumber counts what findCurrentData
 * returns.
 */
package com.h2y.android.shop.activity.db.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao implements CollectionSQLOperate {
	private CollectionOpenHelper collectionOpenHelper;

	/**
	 * Each DAO instance creates its own helper at schema version 1.
	 */
	public CollectionDao(Context context) {
		if (collectionOpenHelper == null) {
			collectionOpenHelper = new CollectionOpenHelper(context, 1);
		}
	}

	@Override
	public void add(Context context, Collection collection) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put(CollectionOpenHelper.CUSTOM_ID, collection.getCustomId());
			cv.put(CollectionOpenHelper.STORE_ID, collection.getStoreId());
			cv.put(CollectionOpenHelper.PRODUCT_ID, collection.getProductId());

			// The table key is (customId, storeId, productId), so adding an entry that already
			// exists makes insert return -1 without a new row; no error reaches the caller either
			// way.
			sqLiteDatabase.insert(CollectionOpenHelper.TABLE_CHANNEL, null, cv);

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Matches on store and product only, so rows of every customer id for that product are
	 * removed.
	 */
	@Override
	public void delete(String storeId, String productId) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CollectionOpenHelper.TABLE_CHANNEL,
					CollectionOpenHelper.STORE_ID + "= ? and "
							+ CollectionOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(storeId),
							String.valueOf(productId) });
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Same store-and-product match as the other delete; findCurrentData uses it to drop entries
	 * whose product is gone.
	 */
	public void delete(Collection collection) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CollectionOpenHelper.TABLE_CHANNEL,
					CollectionOpenHelper.STORE_ID + "= ? and "
							+ CollectionOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(collection.getStoreId()),
							String.valueOf(collection.getProductId()) });
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Matches all three key columns, so only this customer's row is removed; getLoginFootMark
	 * relies on this to leave other users' rows in place.
	 */
	private void deleteRow(Collection collection) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CollectionOpenHelper.TABLE_CHANNEL,
					CollectionOpenHelper.CUSTOM_ID + "= ? and "
							+ CollectionOpenHelper.STORE_ID + "= ? and "
							+ CollectionOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(collection.getCustomId()),
							String.valueOf(collection.getStoreId()),
							String.valueOf(collection.getProductId()) });
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	//根据storeId和customId删除storeId店中当前用户收藏的所有数据
	public void deleteByCustomId(String storeId, String customId) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CollectionOpenHelper.TABLE_CHANNEL,
					CollectionOpenHelper.STORE_ID + "= ? and "
							+ CollectionOpenHelper.CUSTOM_ID + "=?",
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
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			sqLiteDatabase.delete(CollectionOpenHelper.TABLE_CHANNEL,
					CollectionOpenHelper.CUSTOM_ID + "= ? ",
					new String[] { "0" });

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	@Override
	public void updata(Collection collection) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			sqLiteDatabase.update(CollectionOpenHelper.TABLE_CHANNEL, cv,
					CollectionOpenHelper.STORE_ID + "= ? and "
							+ CollectionOpenHelper.PRODUCT_ID + "=?",
					new String[] { String.valueOf(collection.getStoreId()),
							String.valueOf(collection.getProductId()) });

		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	@Override
	public List<Collection> find() {
		// Reads every row regardless of store or customer; the result is null if an exception
		// occurs before the list is created, and empty when the table has no rows.
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		List<Collection> collection = null;
		try {
			sqLiteDatabase = collectionOpenHelper.getReadableDatabase();
			cursor = sqLiteDatabase.query(CollectionOpenHelper.TABLE_CHANNEL,
					null, null, null, null, null, null);

			if (cursor != null) {
				collection = new ArrayList<Collection>();
				while (cursor.moveToNext()) {
					Collection collections = new Collection();

					String db_custom_id = cursor.getString(cursor
							.getColumnIndex(CollectionOpenHelper.CUSTOM_ID));
					String db_store_id = cursor.getString(cursor
							.getColumnIndex(CollectionOpenHelper.STORE_ID));
					String db_product_id = cursor.getString(cursor
							.getColumnIndex(CollectionOpenHelper.PRODUCT_ID));

					collections.setCustomId(db_custom_id);
					collections.setStoreId(db_store_id);
					collections.setProductId(db_product_id);
					collection.add(collections);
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
		return collection;
	}

	/**
	 * 获取当前店铺下收藏的数据信息
	 */
	public List<Collection> findCurrentData(Context context) {
		// Example: with store S, rows (0,S,p1), (u1,S,p2), (u2,S,p3), (0,T,p4) and user u1 logged
		// in, step 1 keeps p1 to p3, step 2 keeps p1 and p2, and if p2 is missing from productMap
		// step 3 deletes it and returns only p1.
		List<Collection> collectionAll = find();
		List<Collection> findCurrentData = new ArrayList<Collection>();
		List<Collection> fiscatCollectionData = new ArrayList<Collection>();
		List<Collection> saveTotalfindData = new ArrayList<Collection>();

		// Stays empty for a guest, so step 2 then keeps only rows whose customId is "0".
		String currentUserId = "";

		if (SPUtils.getCurrentUser(context) != null) {
			currentUserId = SPUtils.getCurrentUser(context).getId();
		}

		//1、找出当前店铺下收藏的数据
		for (Collection collection : collectionAll) {
			// Calling equals on GlobalParams.STORE_ID means a row with a null storeId simply does
			// not match.
			if (GlobalParams.STORE_ID.equals(collection.getStoreId())) {
				findCurrentData.add(collection);
			}
		}

		//2、在当前店铺的基础上找出未登陆用户和当前用户的数据
		for (Collection collectionFoot : findCurrentData) {
			//customId为0是未登陆的,当前用户地id为已登陆用户的id
			if (collectionFoot.getCustomId().equals("0")
					|| collectionFoot.getCustomId().equals(currentUserId)) {
				fiscatCollectionData.add(collectionFoot);
			}
		}

		//3、删除在正常数据中不存在的脏数据,存放到新的list中
		for (Collection collectionFoot : fiscatCollectionData) {
			String productId = collectionFoot.getProductId();

			// Deletion goes through delete(Collection), which matches store and product only, so a
			// stale product is removed for every customer in that store.
			if (!GlobalParams.productMap.containsKey(productId)) {
				delete(collectionFoot);
				continue;
			}

			saveTotalfindData.add(collectionFoot);
		}

		return saveTotalfindData;
	}

	/**
	 * 用户登陆后，将customId为0的数据改为当前用户的id
	 */
	public void getLoginFootMark(Context context) {
		// Requires a logged-in user: getCurrentUser(context) is dereferenced for each guest row
		// without a null check.
		List<Collection> collectionAll = findCurrentData(context);

		for (Collection footMark : collectionAll) {
			// findCurrentData already limits rows to the current store, so the customId "0" test
			// is what picks the guest rows.
			if (footMark.getStoreId().equals(GlobalParams.STORE_ID)
					&& footMark.getCustomId().equals("0")) {
				// The guest row is removed by its full key before re-adding under the user id; if
				// the user already had the same product, the insert hits the key and only the
				// user's existing row remains.
				deleteRow(footMark);
				footMark.setCustomId(SPUtils.getCurrentUser(context).getId());
				add(context, footMark);
			}
		}
	}

	/**
	 * Counts after findCurrentData's cleanup, so calling it can delete rows whose product left
	 * productMap.
	 */
	public int getCollectionTotalNumber(Context context) {
		List<Collection> collectionAll = findCurrentData(context);
		return collectionAll.size();

	}
}
