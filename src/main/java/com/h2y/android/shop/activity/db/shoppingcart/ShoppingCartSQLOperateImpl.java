/*
 * Reads and writes SHOPPING_CART rows through a DBOpenHelper built at schema version 2. Each
 * method opens the database, runs one statement and closes the database in finally, so no
 * connection is held between calls and callers need no call order. Exceptions are caught inside
 * each method and not rethrown, so callers see only a missing effect or, from find, a null result.
 */
package com.h2y.android.shop.activity.db.shoppingcart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartSQLOperateImpl implements SQLOperate {

	private DBOpenHelper dbOpenHelper = null;

	public ShoppingCartSQLOperateImpl(Context context) {
		if (dbOpenHelper == null) {
			// Passing version 2 means a device holding an older version has its cart table dropped
			// and recreated on first open.
			dbOpenHelper = new DBOpenHelper(context, 2);
		}

	}

	@Override
	public void add(ShoppingCart shoppingCart) {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();

			ContentValues contentValues = new ContentValues();

			contentValues.put(DBOpenHelper.CUSTOM_ID,
					shoppingCart.getCustomId());

			contentValues.put(DBOpenHelper.STORE_ID, shoppingCart.getStoreId());
			contentValues.put(DBOpenHelper.PRODUCT_ID,
					shoppingCart.getProductId());
			contentValues.put(DBOpenHelper.COUNT, shoppingCart.getCount());

			// Because the primary key covers customId, storeId and productId, adding an existing
			// combination fails; insert reports this by returning -1 rather than throwing, and the
			// stored count stays as it was.
			database.insert(DBOpenHelper.TABLE_CHANNEL, null, contentValues);

		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	public void delete(ShoppingCart shoppingCart) {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Matches on storeId and productId only, so the product is removed from that store for
			// every customId at once.
			database.delete(DBOpenHelper.TABLE_CHANNEL, "storeId= ? and productId=?", new String[] {
					String.valueOf(shoppingCart.getStoreId()), String.valueOf(shoppingCart.getProductId())});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}

	public void deleteByCustomId(String storeId, String customId) {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			database.delete(DBOpenHelper.TABLE_CHANNEL, "storeId= ? and customId=?", new String[] { storeId, customId });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}

	public void deleteAllData() {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			database.delete(DBOpenHelper.TABLE_CHANNEL, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}
	/**
	 * Removes only rows whose customId is the string "0"; rows of other customers stay.
	 */
	public void deleteByZero( ) {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			database.delete(DBOpenHelper.TABLE_CHANNEL, "customId= ? ", new String[] { "0" });
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		
	}

	@Override
	public void updata(ShoppingCart shoppingCart) {
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// Only count is rewritten; as in delete, the match ignores customId, so every row with
			// this store and product gets the same count.
			contentValues.put(DBOpenHelper.COUNT, shoppingCart.getCount());
			database.update(DBOpenHelper.TABLE_CHANNEL, contentValues, "storeId= ? and productId=?", new String[] {
					String.valueOf(shoppingCart.getStoreId()), String.valueOf(shoppingCart.getProductId())});

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	public List<ShoppingCart> find() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<ShoppingCart> shoppingCarts = null;
		try {
			database = dbOpenHelper.getReadableDatabase();
			// The null arguments select every column of every row, in no guaranteed order.
			cursor = database.query(DBOpenHelper.TABLE_CHANNEL, null, null,
					null, null, null, null);
			if (cursor != null) {
				// The list is created only after the query succeeds: no rows gives an empty list,
				// while an exception during opening or querying leaves it null.
				shoppingCarts = new ArrayList<ShoppingCart>();
				while (cursor.moveToNext()) {
					ShoppingCart shoppingCart = new ShoppingCart();

					String customId = cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.CUSTOM_ID));
					String storeId = cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.STORE_ID));
					String productId = cursor.getString(cursor
							.getColumnIndex(DBOpenHelper.PRODUCT_ID));
					int count = cursor.getInt(cursor
							.getColumnIndex(DBOpenHelper.COUNT));

					shoppingCart.setCustomId(customId);
					shoppingCart.setStoreId(storeId);
					shoppingCart.setProductId(productId);
					shoppingCart.setCount(count);


					shoppingCarts.add(shoppingCart);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it reads from, and failures while closing
			// are caught here so the collected list is still returned.
			try {
				// 关闭游标
				if (cursor != null) {
					cursor.close();
				}
				// 关闭数据库
				if (database != null) {
					database.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return shoppingCarts;
	}

}
