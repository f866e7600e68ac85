/*
 * Holds one favorite entry (a customer id, a store id and a product id) that CollectionDao writes
 * to and reads back from the COLLECTION table. copyProperty fills an entry from a Product, using
 * the global current store and the logged-in user, with "0" standing for a guest. A lazily created
 * shared instance is also available through getInstance.
 */
package com.h2y.android.shop.activity.db.favorite;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.SPUtils;

/**
 * 收藏的实体类
 */
public class Collection {

	static Collection collection;
	private String customId;
	private String storeId;
	private String productId;

	/**
	 * Lazy shared instance; the double-checked lock is taken on FootMark.class.
	 */
	public static Collection getInstance() {
		if (collection == null) {
			synchronized (FootMark.class) {
				if (collection == null) {
					collection = new Collection();
				}
			}
		}
		return collection;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		return "Collection{" + "customId='" + customId + '\'' + ", storeId='"
				+ storeId + '\'' + ", productId='" + productId + '\'' + '}';
	}

	/**
	 * Guest entries get customId "0", which CollectionDao.getLoginFootMark later rewrites to the
	 * user's id.
	 */
	public void copyProperty(Product product) {
		this.setStoreId(GlobalParams.STORE_ID);

		if (SPUtils.getCurrentUser(MagpieApplication.getApp()) == null) {//游客
			this.setCustomId("0");
		} else {
			this.setCustomId(SPUtils.getCurrentUser(MagpieApplication.getApp())
					.getId());
		}
		this.setProductId(product.getId());
	}

}
