package com.h2y.android.shop.activity.db.footmark;

import android.content.Context;

import java.util.List;

/**
 * FootMarkDao's add also trims the current store's visible history to its 20 newest entries.
 */
public interface FootMarkSQLOperate {
	/**
	 * 添加用户浏览数据到数据库中
	 * @param context
	 * @param footMark
	 */
	public void add(Context context ,FootMark footMark);
	
	/**
	 * 从数据库中删除用户浏览数据
	 * @param footMark
	 */
	public void delete(FootMark footMark);
	
	/**
	 * 更新用户浏览的数据
	 * @param footMark
	 */
	public void updata(FootMark footMark);
	
	/**
	 * 查询返回用户所有浏览记录
	 * @return
	 */
	public List<FootMark> find();
}
