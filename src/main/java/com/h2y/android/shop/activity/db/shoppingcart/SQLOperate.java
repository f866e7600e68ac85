/*
 * Contract for storing cart entries: add, change, remove and list ShoppingCart records,
 * implemented over SQLite by ShoppingCartSQLOperateImpl.
 */
package com.h2y.android.shop.activity.db.shoppingcart;

import java.util.List;

public interface SQLOperate {

	/** 添加一个业务接口的方法 **/
	void add(ShoppingCart shoppingCart);

	/** 添加修改业务接口的方法 **/
	void updata(ShoppingCart shoppingCart);

	/** 删除一个业务接口的方法 **/
	void delete(ShoppingCart shoppingCart);

	/** 查找数据库接口的方法 **/
	List<ShoppingCart> find();
}
