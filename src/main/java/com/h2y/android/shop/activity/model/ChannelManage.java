package com.h2y.android.shop.activity.model;

import com.h2y.android.shop.activity.dao.ChannelDao;
import com.h2y.android.shop.activity.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理: the news channels kept in SQLHelper's table. defaultUserChannels (selected 1) and
 * defaultOtherChannels (selected 0) are filled by FragmentHome2 from the server's category list,
 * and resetdata stores them.
 */
public class ChannelManage {
    public static ChannelManage channelManage;
    /**
     * 默认的用户选择频道列表
     */
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    /**
     * 默认的其他频道列表
     */
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
    private ChannelDao channelDao;

    private ChannelManage(SQLHelper paramDBHelper) {
        channelDao = new ChannelDao(paramDBHelper);
    }

    /**
     * One instance for the app; the helper passed the first time is the one used.
     */
    public static ChannelManage getManage(SQLHelper dbHelper) {
        if (channelManage == null) {
            channelManage = new ChannelManage(dbHelper);
        }
        return channelManage;
    }

    /**
     * The stored user channels (selected 1) in channel order; empty when none are stored.
     */
    public List<ChannelItem> getUserChannel() {
        List<Map<String, String>> cacheList = channelDao.listCache(SQLHelper.SELECTED + "= ?", new String[]{"1"});
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        for (Map<String, String> map : cacheList) {
            ChannelItem item = new ChannelItem();
            item.setId(map.get(SQLHelper.ID));
            item.setName(map.get(SQLHelper.NAME));
            item.setOrderId(Integer.valueOf(map.get(SQLHelper.ORDERID)));
            item.setSelected(Integer.valueOf(map.get(SQLHelper.SELECTED)));
            list.add(item);
        }
        return list;
    }

    /**
     * True when a channel with this id, name and selected flag is stored, e.g. {"12", "要闻", "1"}.
     */
    public boolean query(String[] args) {
        return channelDao.isExist(args);
    }

    /**
     * Replaces the stored channels with defaultUserChannels and defaultOtherChannels.
     */
    public void resetdata() {
        channelDao.clearFeedTable();
        for (ChannelItem item : defaultUserChannels) {
            channelDao.addCache(item);
        }
        for (ChannelItem item : defaultOtherChannels) {
            channelDao.addCache(item);
        }
    }
}
