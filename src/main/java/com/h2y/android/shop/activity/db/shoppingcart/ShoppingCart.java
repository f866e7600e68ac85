package com.h2y.android.shop.activity.db.shoppingcart;

/**
 * 购物车表的一行: how many of a product (count) a customer (customId, "0" for a guest) has in the
 * cart of a store (storeId).
 */
public class ShoppingCart {

	static ShoppingCart shoppingCart;
	private String customId;
	private String storeId;
	private String productId;
	private int count;

	/**
	 * Returns one shared instance, created on the first call. ShoppingCartSQLOperateImpl.find builds
	 * its rows with new.
	 */
	public static ShoppingCart getInstance() {
		if (shoppingCart == null) {
			synchronized (ShoppingCart.class) {
				if (shoppingCart == null) {
					shoppingCart = new ShoppingCart();
				}
			}
		}
		return shoppingCart;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
