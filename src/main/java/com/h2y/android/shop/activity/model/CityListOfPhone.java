/*
 * Holds the hot-city list and the full city list for phone-based selection. Each element is a
 * CityBean with a name, a hot flag and index letters. CityBean ordering compares names character
 * by character, and when one name is a prefix of another the longer name sorts first. Both lists
 * are null until set.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

public class CityListOfPhone {
    private List<CityBean> hot_city;
    private List<CityBean> city_list;

    public List<CityBean> getHot_city() {
        return hot_city;
    }

    public void setHot_city(List<CityBean> hot_city) {
        this.hot_city = hot_city;
    }

    public List<CityBean> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityBean> city_list) {
        this.city_list = city_list;
    }

    /**
     * Comparable by name only. sortLetters and is_hot_city play no part in ordering.
     */
    public static class CityBean implements Comparable<CityBean> {
        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        /**
         * name : 上海市,
         * is_hot_city : 1,
         */
        private String sortLetters;  //显示数据拼音的首字母
        private String name;
        private int is_hot_city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_hot_city() {
            return is_hot_city;
        }

        public void setIs_hot_city(int is_hot_city) {
            this.is_hot_city = is_hot_city;
        }



        /**
         * Delegates to Object's identity hash. Since equals is not overridden, two beans with the
         * same name are still different keys in hash collections.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Requires non-null, non-empty names. An empty name makes the first charAt(0) throw.
         * Example: "上海市" vs "上饶市" differs at index 1, so the result is the difference of those two
         * chars.
         */
        @Override
        public int compareTo(CityBean cityBean) {
            String lcityName = this.getName();
            String rcityName = cityBean.getName();
            int length1 = lcityName.length();
            int length2 = rcityName.length();
            int length_index = length1 > length2 ? length2 : length1;
            int diff = 0;
            int index = 0;
            do {
                if (diff != 0) {
                    return diff;
                }
                diff = lcityName.charAt(index) - rcityName.charAt(index);
            } while (++index < length_index);
            if (diff != 0) {
                return diff;
            }
            // Equal leading characters with unequal lengths: the longer name returns -1, so "ab"
            // sorts after "abc".
            if (length1 > length2) {
                return -1;
            } else if (length1 < length2) {
                return 1;
            }
            return 0;
        }
    }
}
