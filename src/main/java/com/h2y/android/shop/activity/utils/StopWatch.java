package com.h2y.android.shop.activity.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时工具, 用来统计一段代码的耗时
 * <p>
 * begin(tag) notes the current time under tag; end(tag) logs the milliseconds since the matching
 * begin and forgets the tag. An end without a begin logs nothing.
 */
public class StopWatch {

    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static synchronized void begin(String tag) {
        startTimes.put(tag, System.currentTimeMillis());
    }

    public static synchronized void end(String tag) {
        Long start = startTimes.remove(tag);
        if (start != null) {
            L.d(tag, "耗时: " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
