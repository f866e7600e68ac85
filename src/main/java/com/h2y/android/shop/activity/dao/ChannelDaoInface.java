/*
 * Declares the cache operations for channel items: adding an item, deleting, updating, checking
 * whether a channel exists, listing rows and viewing a single row as string maps, and clearing the
 * table.
 */
package com.h2y.android.shop.activity.dao;

import android.content.ContentValues;

import com.h2y.android.shop.activity.model.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
    boolean addCache(ChannelItem channelItem);

    boolean deleteCache(String uid, String[] userChannel);

    /**
     * 判断频道是否存在
     *
     * @param qdname 频道名称
     */
    boolean isExist(String[] qdname);

    /**
     * The row values arrive as ContentValues, with a condition string and its argument array.
     */
    boolean updateCache(ContentValues v, String why, String[] uid);

    /**
     * 查询频道信息
     */
    List<Map<String, String>> listCache(String columns, String[] selection);

    Map<String, String> viewCache(String qdname, String[] osta);

    void clearFeedTable();

}
