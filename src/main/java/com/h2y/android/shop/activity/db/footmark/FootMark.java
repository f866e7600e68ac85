/*
 * Holds one browsing-history entry (customer id, store id, product id, thumbnail URL and visit
 * time in milliseconds) as stored in the FOOTMARK table by FootMarkDao. copyProperty fills an
 * entry from a Product using the global current store, the logged-in user (or "0" for a guest) and
 * the current clock. compareTo orders entries newest first, and FootMarkDao's sorting and 20-entry
 * trimming depend on that order.
 */
package com.h2y.android.shop.activity.db.footmark;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.SPUtils;

/**
 * FootMark的实体类
 */
public class FootMark implements Comparable<FootMark>{

	static FootMark footMark;
	
	private String customId;
	private String storeId;
	private String productId;
	private String imgUrl;
	private long time;

	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Lazily created shared instance, guarded by double-checked locking on FootMark.class.
	 */
	public static FootMark getInstance() {
		if (footMark == null) {
			synchronized (FootMark.class) {
				if (footMark == null) {
					footMark = new FootMark();
				}
			}
		}
		return footMark;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public String toString() {
		return "FootMark{" +
				"customId='" + customId + '\'' +
				", storeId='" + storeId + '\'' +
				", productId='" + productId + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", time='" + time + '\'' +
				'}';
	}

	public void copyProperty(Product product){
		this.setStoreId(GlobalParams.STORE_ID);

		if (SPUtils.getCurrentUser(MagpieApplication.getApp()) == null) {//游客
			this.setCustomId("0");
		}else {
			this.setCustomId(SPUtils.getCurrentUser(MagpieApplication.getApp()).getId());
		}

		this.setProductId(product.getId());
		this.setImgUrl(product.getThumb_url());
		// The visit time is taken here, so each copy marks the moment of the visit and decides its
		// place in the newest-first history.
		this.setTime(System.currentTimeMillis());
	}


	/**
	 * Returns 1 when this entry is older, so it sorts later. Example: times 100 and 200 give 100 -
	 * 200 < 0, so the 100 entry returns 1 and the 200 entry goes first. Equal times return -1
	 * rather than 0.
	 */
	@Override
	public int compareTo(FootMark another) {
		long time = getTime() - another.getTime();
		if(time < 0){
			return 1;
		}
		return -1;

	}
}
