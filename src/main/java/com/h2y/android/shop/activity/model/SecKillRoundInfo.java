/*
 * Describes one seckill round on the home screen: its title, status, start and end times, the
 * server's current time and its products, all read-only. It has the same fields as
 * SlideImageIconSecKill.SecKillRoundInfo but is a separate type, so one can't stand for the other.
 * Times stay as text and are neither parsed nor compared here.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 首页的秒杀场次
 */
public class SecKillRoundInfo {

    private String server_now_time;
    private String sec_kill_round_title;
    private String sec_kill_round_status;// 0 未开始, 1 抢购中, 其他 已结束
    private String sec_kill_round_start_time;
    private String sec_kill_round_end_time;
    private List<SecKillProduct> product_list;

    public String getServer_now_time() {
        return server_now_time;
    }

    public String getSec_kill_round_title() {
        return sec_kill_round_title;
    }

    public String getSec_kill_round_status() {
        return sec_kill_round_status;
    }

    public String getSec_kill_round_start_time() {
        return sec_kill_round_start_time;
    }

    public String getSec_kill_round_end_time() {
        return sec_kill_round_end_time;
    }

    public List<SecKillProduct> getProduct_list() {
        return product_list;
    }
}
