package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 首页数据 (home_page/index, old home): carousel, icons and the current seckill round.
 */
public class SlideImageIconSecKill {
    private List<SlideImage> carousel_list;
    private List<HomeIcon> icon_list;
    private SecKillRoundInfo sec_kill_round_info;

    public List<SlideImage> getCarousel_list() {
        return carousel_list;
    }

    public List<HomeIcon> getIcon_list() {
        return icon_list;
    }

    public SecKillRoundInfo getSec_kill_round_info() {
        return sec_kill_round_info;
    }

    /**
     * 当前场次秒杀. sec_kill_round_status "0" means the round has not started yet. The times are
     * server times, compared with server_now_time only.
     */
    public static class SecKillRoundInfo {
        private String server_now_time;
        private String sec_kill_round_title;
        private String sec_kill_round_status;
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

        /**
         * The same product entry as the top-level model.SecKillProduct, which declares its
         * members.
         */
        public static class SecKillProduct extends com.h2y.android.shop.activity.model.SecKillProduct {
        }
    }
}
